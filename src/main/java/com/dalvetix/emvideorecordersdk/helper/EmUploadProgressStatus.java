/*
 * Streams a file as an OkHttp request body in 2048-byte chunks and turns the bytes written into a
 * whole percentage, posting each change to the listener on the main looper. contentLength and
 * writeTo both read the same file, so they expect it unchanged between them. On success onFinish
 * follows the last progress; on an I/O failure onError is posted and the exception rethrown.
 */
package com.dalvetix.emvideorecordersdk.helper;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * Request body that sends a file and reports how much of it was written, as a percentage, to
 * UploadCallbacks on the main thread: onProgressUpdate while writing, onFinish when the whole
 * file was written, onError when writing failed.
 */
public class EmUploadProgressStatus extends RequestBody {

    private static final int DEFAULT_BUFFER_SIZE = 2048;

    private final File mFile;
    private final String mContentType;
    private final UploadCallbacks mListener;
    /**
     * writeTo runs on OkHttp's writing thread; this handler moves every callback to the main
     * thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public interface UploadCallbacks {
        void onProgressUpdate(int percentage);

        void onError();

        void onFinish();
    }

    public EmUploadProgressStatus(File file, String contentType, UploadCallbacks listener) {
        mFile = file;
        mContentType = contentType;
        mListener = listener;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse(mContentType);
    }

    @Override
    public long contentLength() {
        return mFile.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long fileLength = mFile.length();
        byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
        long uploaded = 0;
        // Starts at -1 so the first chunk always posts, even at 0%; after that only a change of
        // the whole percentage posts.
        int lastPercent = -1;

        try (FileInputStream in = new FileInputStream(mFile)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                sink.write(buffer, 0, read);
                uploaded += read;
                // Computed in long before the cast: a 9000-byte file after its first 2048 bytes
                // gives 204800 / 9000 = 22. An empty file never enters the loop, so only onFinish
                // is posted.
                int percent = (int) (100 * uploaded / fileLength);
                if (percent != lastPercent) {
                    lastPercent = percent;
                    postProgress(percent);
                }
            }
        } catch (IOException e) {
            // Catches failures of both the file read and the sink write; the rethrow lets OkHttp
            // still fail the call.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onError();
                }
            });
            throw e;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onFinish();
            }
        });
    }

    private void postProgress(final int percent) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onProgressUpdate(percent);
            }
        });
    }
}
