package com.dalvetix.emvideorecordersdk.helper;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Shows the live picture of a Camera. The camera may be null at first (the activity opens one in
 * onResume) and is handed over, or replaced, through refreshCamera. The activity opens and
 * releases the camera; this view only starts and stops its preview.
 */
public class EmCameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = EmCameraPreview.class.getCanonicalName();

    /* The recording screen is fixed to portrait. */
    private static final int DISPLAY_ORIENTATION = 90;

    private final SurfaceHolder mHolder;
    private Camera mCamera;

    public EmCameraPreview(Context context, Camera camera) {
        super(context);
        mCamera = camera;
        mHolder = getHolder();
        mHolder.addCallback(this);
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * Stops the preview of the camera held so far (if it is still usable), keeps the given one
     * and starts its preview on this surface once the surface exists.
     */
    public void refreshCamera(Camera camera) {
        if (mCamera != null && mCamera != camera) {
            try {
                mCamera.stopPreview();
            } catch (Exception e) {
                // The previous camera may already be released.
            }
        }
        mCamera = camera;
        startPreview();
    }

    private void startPreview() {
        if (mCamera == null || mHolder.getSurface() == null || !mHolder.getSurface().isValid()) {
            // surfaceCreated starts it later.
            return;
        }
        try {
            mCamera.stopPreview();
        } catch (Exception e) {
            // Not previewing yet.
        }
        try {
            mCamera.setDisplayOrientation(DISPLAY_ORIENTATION);
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "Error starting camera preview: " + e.getMessage());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mCamera != null) {
            try {
                mCamera.stopPreview();
            } catch (Exception e) {
                // The activity may have released the camera already.
            }
        }
    }
}
