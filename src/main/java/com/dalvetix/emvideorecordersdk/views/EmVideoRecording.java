/*
 * Records a spoken video answer to a list of questions with the legacy Camera and MediaRecorder
 * APIs, then hands the file to EmSubmitVideoRecording. onCreate reads the intent extras, localizes
 * the screen, builds queNames from the questions JSON with a start message at index 0, and wires
 * up the buttons; onResume opens a camera and onPause releases it. The record button's dialog
 * leads to startRecordFunction, whose chronometer tick listener counts down minDuration, enables
 * Proceed and stops the take at maxDuration. The field counter indexes queNames and is shared by
 * the navigation methods, and enableProceedFunction makes Proceed clickable only when both
 * enableProceed and lastQuestion are true. Leaving through the back dialog, or a setup failure,
 * calls returnToClientApp, which opens the caller's activity with status "0".
 */
package com.dalvetix.emvideorecordersdk.views;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.res.ResourcesCompat;

import com.dalvetix.emvideorecordersdk.R;
import com.dalvetix.emvideorecordersdk.helper.EmCameraPreview;
import com.dalvetix.emvideorecordersdk.helper.EmUtils;
import com.dalvetix.emvideorecordersdk.helper.LocaleHelper;
import com.dalvetix.emvideorecordersdk.models.EmAdditionalInfo;
import com.dalvetix.emvideorecordersdk.views.dialog.EmAdditionalInfoFragment;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmVideoRecording extends AppCompatActivity {

    /**
     * Log tag for the recorder and focus messages, taken from the class's canonical name.
     */
    private final static String TAG = EmVideoRecording.class.getCanonicalName();

    /**
     * The open camera. It is opened in onResume or chooseCamera and set back to null by
     * releaseCamera, so it is null between a pause and the next resume; focusOnTouch checks for
     * that.
     */
    private Camera mCamera;
    /**
     * Output file chosen once in onCreate. Every take is written to this same path, so recording
     * again overwrites the previous take, and launchUploadActivity passes this path on.
     */
    public Uri fileUri;
    private EmCameraPreview mPreview;
    /**
     * Non-null only from prepareMediaRecorder until stopAndReleaseMediaRecorder sets it back to
     * null, which is how the stop method knows whether there is anything to release.
     */
    private MediaRecorder mediaRecorder;
    private Button btnRecord, btnProceed, btnCancel;
    /**
     * recording is true once startRecordFunction has run and false after any stop. enableProceed
     * and lastQuestion mark the minimum duration passed and the last question reached. reRecord
     * makes the next tick restart the countdown, and blinkImage alternates the red indicator on
     * each tick.
     */
    private boolean isFlashlightOn, recording, blinkImage, enableProceed, lastQuestion, reRecord, isCameraFlash;
    private Chronometer chronometer;
    /**
     * Time since the current take started, refreshed on every chronometer tick and read by
     * showPreviousQuestion.
     */
    private long elapsedMillis;
    /**
     * Camera parameters last read, either in onResume or by setFlashlightOn; setFlashlightOff
     * writes back this cached copy.
     */
    private Camera.Parameters params;
    private AppCompatImageButton btnNext;
    private AppCompatImageButton btnPrev;
    private AppCompatTextView tvQuestion;
    private AppCompatImageView imgBlink, ivVRAdditionalInfo, ivVRSwitchCamera, ivVRCameraFlash;
    /**
     * Values copied from the intent extras. maxDuration and minDuration are whole seconds kept as
     * strings and parsed with Integer.parseInt wherever they are compared. languageCode stays "en"
     * unless an extra overrides it.
     */
    private String responseCode, questions, additionalInfo, transactionId, videoApiURL,
            packageName, responseActivity, kycType, instructions, maxDuration, minDuration, languageCode = "en";
    /**
     * Index 0 holds the localized start message and indexes 1 and up hold the questions in JSON
     * order, so the number of real questions is queNames.length - 1.
     */
    private String[] queNames;
    /**
     * Index into queNames of the text shown now: 0 before recording, and 1 to queNames.length - 1
     * while a take runs.
     */
    private int counter = 0;
    private ArrayList<EmAdditionalInfo> emAdditionalInfo;
    private String deviceName;
    /**
     * Set as a side effect by findFrontFacingCamera and findBackFacingCamera, so it follows the
     * last camera looked up. It decides the flash, tap-to-focus and orientation-hint behaviour.
     */
    private boolean cameraFront = false;
    /**
     * Resources localized to languageCode. Every user-facing string after setup is read from here
     * rather than from getResources().
     */
    private Resources resources;

    /**
     * Side of the square focus area in the camera's focus coordinates, which span 2000 units on
     * each axis. 300 is therefore about 15% of the preview's width.
     */
    private static final int FOCUS_AREA_SIZE = 300;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {

            // When there are no extras, every field except languageCode stays null, and the
            // parsing below depends on questions, additionalInfo, kycType and the durations being
            // present.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                questions = extras.getString("questions");
                additionalInfo = extras.getString("additionalInfo");
                responseCode = extras.getString("responseCode");
                transactionId = extras.getString("transactionId");
                videoApiURL = extras.getString("videoApiURL");
                packageName = extras.getString("packageName");
                responseActivity = extras.getString("responseActivity");
                kycType = extras.getString("kycType");
                instructions = extras.getString("instructions");
                maxDuration = extras.getString("maxDuration");
                minDuration = extras.getString("minDuration");
                // The two-argument getString keeps "en" when the key is missing.
                languageCode = extras.getString("languageCode", languageCode);
            }

            // The default locale and the base context's configuration are updated before
            // setContentView, so the inflated layout's strings come out in the requested language.
            Locale locale = new Locale(languageCode);
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.setLocale(locale);
            getBaseContext().getResources().updateConfiguration(config,
                    getBaseContext().getResources().getDisplayMetrics());

            setContentView(R.layout.activity_em_video_recording);
            // The screen is held in portrait, turned only by the sensor between normal and
            // upside-down portrait, and the orientation hints in prepareMediaRecorder are chosen
            // for that position.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            // Keeps the display awake during a take, which can last up to maxDuration seconds
            // without a touch.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // resources is taken from the context that LocaleHelper.setLocale returns, so the
            // strings set in code match languageCode too.
            resources = LocaleHelper.setLocale(this, languageCode).getResources();
            deviceName = Build.MODEL;

            // The output path is fixed here, before any take, and reused by every later take and
            // upload.
            fileUri = getOutputMediaFileUri(EmUtils.MEDIA_TYPE_VIDEO);
            blinkImage = true;
            reRecord = false;
            recording = false;
            enableProceed = false;
            lastQuestion = false;

            LinearLayoutCompat linearLayout = findViewById(R.id.ll_vr_camera_preview);
            btnPrev = findViewById(R.id.btn_vr_show_previous);
            btnNext = findViewById(R.id.btn_vr_show_next);
            tvQuestion = findViewById(R.id.tv_vr_questionnaires);
            btnProceed = findViewById(R.id.btn_vr_proceed_to_upload);
            // mCamera is still null here; onResume opens the camera and hands it to the preview
            // through refreshCamera.
            mPreview = new EmCameraPreview(this, mCamera);

            linearLayout.addView(mPreview);
            // The controls layout is added over the preview with addContentView, so the
            // findViewById calls that follow can find the overlay's views.
            View mCustomView = LayoutInflater.from(getBaseContext())
                    .inflate(R.layout.component_em_camera_view, null);

            addContentView(mCustomView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            ivVRAdditionalInfo = findViewById(R.id.img_vv_menu);
            ivVRSwitchCamera = findViewById(R.id.img_vv_switch_camera);
            ivVRCameraFlash = findViewById(R.id.img_vv_camera_flash);
            chronometer = findViewById(R.id.chronometer_vv_time);
            chronometer.setText(String.format(resources.getString(R.string.em_title_max_duration_with_value), maxDuration));
            chronometer.setTextColor(getApplication().getResources().getColor(android.R.color.white));

            btnRecord = findViewById(R.id.btn_vr_start_recording);
            btnCancel = findViewById(R.id.btn_vr_cancel_recording);
            btnProceed.setVisibility(View.INVISIBLE);
            btnCancel.setVisibility(View.INVISIBLE);
            imgBlink = findViewById(R.id.img_vv_blink);

            // Without any camera, a dialog offers to finish the activity, but setup carries on
            // until the user answers it.
            if (!getApplicationContext().getPackageManager().
                    hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                showNoCameraAlert();
            }

            isCameraFlash = getApplicationContext().getPackageManager().
                    hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

            // Tap-to-focus runs only for the back camera and only on the first touch-down;
            // returning true consumes every touch event on the preview.
            mPreview.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (!cameraFront) {
                            focusOnTouch(event);
                        }
                    }
                    return true;
                }
            });

            // Moving back always leaves a later question to go to, so Next is shown again;
            // showPreviousQuestion keeps counter at 1 or above.
            btnPrev.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    btnNext.setVisibility(View.VISIBLE);
                    tvQuestion.setText(Html.fromHtml(queNames[showPreviousQuestion()]));
                }

            });

            // counter is never bounds-checked here; showNextQuestion hides Next once the last
            // question is reached, which stops further presses.
            btnNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    btnPrev.setVisibility(View.VISIBLE);
                    tvQuestion.setText(Html.fromHtml(queNames[showNextQuestion()]));
                }

            });

            // Stopping the recorder before launchUploadActivity lets the recorder finish writing
            // the file before its path is passed on.
            btnProceed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {

                        counter = 0;

                        tvQuestion.setText(resources.getString(R.string.em_title_video_recording_completed));
                        chronometer.stop();
                        // Chronometer formats take the elapsed time as %s, so with maxDuration
                        // "60" the label reads like "00:15/00:60".
                        chronometer.setFormat("%s/00:" + maxDuration);
                        chronometer.setText(String.format(resources.getString(R.string.em_title_max_duration_with_value), maxDuration));
                        stopAndReleaseMediaRecorder();
                        recording = false;
                        launchUploadActivity();

                    } catch (Exception e) {
                        Toast.makeText(EmVideoRecording.this, resources.
                                getString(R.string.em_msg_exception), Toast.LENGTH_LONG).show();
                    }
                }
            });

            // Recording starts only from the dialog's positive button. The dialog cannot be
            // dismissed by back or an outside touch, so the user must pick one of its buttons.
            btnRecord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(EmVideoRecording.this);
                    alertDialogBuilder.setTitle(resources.getString(R.string.em_title_important_note));
                    alertDialogBuilder.setMessage(resources.getString(R.string.em_title_important_msg));
                    alertDialogBuilder.setPositiveButton(resources.getString(R.string.em_title_proceed), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startRecordFunction();
                        }
                    });

                    alertDialogBuilder.setNegativeButton(resources.getString(R.string.em_title_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.setCancelable(false);
                    alertDialog.show();

                }
            });

            // Discards the running take and returns the screen to its before-recording state.
            // reRecord makes the next take's first tick restart the countdown instead of
            // decrementing it.
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        counter = 0;

                        chronometer.stop();
                        chronometer.setFormat("%s/00:" + maxDuration);
                        chronometer.setText(String.format(resources.getString(R.string.em_title_max_duration_with_value), maxDuration));
                        stopAndReleaseMediaRecorder();
                        recording = false;
                        reRecord = true;
                        enableProceed = false;
                        lastQuestion = false;

                        chronometer.setVisibility(View.VISIBLE);
                        imgBlink.setVisibility(View.VISIBLE);
                        tvQuestion.setText(Html.fromHtml(queNames[counter]));

                        btnNext.setVisibility(View.INVISIBLE);
                        btnPrev.setVisibility(View.INVISIBLE);
                        tvQuestion.setVisibility(View.INVISIBLE);
                        ivVRAdditionalInfo.setVisibility(View.VISIBLE);
                        ivVRSwitchCamera.setVisibility(View.VISIBLE);
                        ivVRCameraFlash.setVisibility(View.VISIBLE);

                        // Deletes the app's external Pictures folder through EmUtils.deleteDir
                        // after the recorder has been stopped.
                        EmUtils.deleteDir(new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator));
                        btnRecord.setVisibility(View.VISIBLE);
                        btnProceed.setVisibility(View.INVISIBLE);
                        btnCancel.setVisibility(View.INVISIBLE);
                        tvQuestion.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        Toast.makeText(EmVideoRecording.this, resources.
                                getString(R.string.em_msg_exception), Toast.LENGTH_LONG).show();
                    }

                }
            });

            // The dialog receives the key/value list parsed from additionalInfo at the end of
            // onCreate, along with languageCode.
            ivVRAdditionalInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    EmAdditionalInfoFragment dialogFragment = new EmAdditionalInfoFragment();

                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("additionalInfo", emAdditionalInfo);
                    bundle.putString("languageCode", languageCode);
                    dialogFragment.setArguments(bundle);

                    dialogFragment.show(getSupportFragmentManager(), "Addition Information");

                }
            });

            // Switching is ignored during a take. The current camera is released first so
            // chooseCamera can open the one facing the other way.
            ivVRSwitchCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!recording) {
                        if (Camera.getNumberOfCameras() > 1) {
                            releaseCamera();
                            chooseCamera();
                        } else {
                            Toast.makeText(EmVideoRecording.this, resources.
                                    getString(R.string.em_title_only_one_cam_available), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

            ivVRSwitchCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!recording) {
                        if (Camera.getNumberOfCameras() > 1) {
                            releaseCamera();
                            chooseCamera();
                        } else {
                            Toast.makeText(EmVideoRecording.this, resources.
                                    getString(R.string.em_title_only_one_cam_available), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

            // The torch is toggled only when the device reports a flash and the back camera is in
            // use; otherwise a toast explains why not.
            ivVRCameraFlash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isCameraFlash) {
                        if (cameraFront) {
                            Toast.makeText(EmVideoRecording.this, resources.
                                    getString(R.string.em_title_no_flash_light_in_font_cam), Toast.LENGTH_SHORT).show();
                        } else {
                            if (isFlashlightOn) {
                                setFlashlightOff();
                            } else {
                                setFlashlightOn();
                            }
                        }
                    } else {
                        Toast.makeText(EmVideoRecording.this, resources.
                                getString(R.string.em_title_no_flash_light), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Builds the question list with the start message first. For example, questions
            // ["A","B"] gives queNames [start message, "A", "B"], of length 3.
            List<String> quesArray = new ArrayList<>();
            emAdditionalInfo = new ArrayList<>();

            JSONArray jsonArray = new JSONArray(questions);
            JSONArray jsonInfoArray = new JSONArray(additionalInfo);

            quesArray.add(resources.getString(R.string.em_title_start_recording_msg));
            for (int i = 0; i < jsonArray.length(); i++) {
                quesArray.add(jsonArray.getString(i));
            }

            Object[] objectArray = quesArray.toArray();
            if (objectArray != null) {
                // Arrays.copyOf with String[].class turns the Object[] from toArray into the
                // String[] that the handlers index.
                queNames = Arrays.copyOf(objectArray, objectArray.length, String[].class);
            }

            // counter is 0, so the start message is shown, as plain text unlike the Html.fromHtml
            // rendering used for the questions.
            tvQuestion.setText(queNames[counter]);

            // Each entry must be an object with string fields "Key" and "Value"; a missing field
            // makes getString throw, which the catch below handles.
            for (int i = 0; i < jsonInfoArray.length(); i++) {
                JSONObject jsonObject = jsonInfoArray.getJSONObject(i);
                emAdditionalInfo.add(new EmAdditionalInfo(jsonObject.getString("Key"),
                        jsonObject.getString("Value")));
            }

            chronometer.setText(String.format(resources.getString(R.string.em_title_max_duration_with_value), maxDuration));
            chronometer.setTextColor(getApplication().getResources().getColor(android.R.color.white));

            // Runs last, after the lists are built. A null kycType throws in showInstructions, and
            // that ends the activity through the catch below.
            showInstructions();

        } catch (Exception e) {
            // Any setup failure ends this activity and reports status "0" back to the calling app.
            // The localized resources may not be assigned yet, so the activity's own are read.
            Toast.makeText(EmVideoRecording.this, getResources().
                    getString(R.string.em_msg_exception), Toast.LENGTH_LONG).show();
            returnToClientApp();
        }

    }

    /**
     * For kycType "1", "2" or "3", reads the matching HTML file from the app's assets and shows it
     * in a WebView inside a dialog with a Close button. Any other value shows nothing. JavaScript
     * is enabled for the page.
     */
    private void showInstructions() {
        if (kycType.equals("1") || kycType.equals("2") || kycType.equals("3")) {
            AlertDialog.Builder alert = new AlertDialog.Builder(EmVideoRecording.this);

            final View dialogView = getLayoutInflater().inflate(R.layout.component_em_instructions, null);
            alert.setView(dialogView);

            final WebView wv = new WebView(EmVideoRecording.this);
            WebSettings webSettings = wv.getSettings();
            webSettings.setJavaScriptEnabled(true);
            String fileName = "";

            switch (kycType) {
                case "1":
                    fileName = "AadhaarInstructions.html";
                    break;
                case "2":
                    fileName = "PANInstructions.html";
                    break;
                case "3":
                    fileName = "ForeignInstructions.html";
                    break;
                case "4":
                    fileName = "OrgInstructions.html";
                    break;
            }
            AssetManager am = getBaseContext().getAssets();
            try {
                // The asset is read whole as UTF-8 text and loaded with a null base URL. A read
                // failure is only logged, and the dialog still opens with an empty page.
                InputStream is = am.open(fileName, AssetManager.ACCESS_BUFFER);
                String target = streamToString(is);
                is.close();
                wv.loadDataWithBaseURL(null, target, "text/html", "utf-8", null);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Links tapped in the instructions load inside the same WebView instead of being
            // handed to another app.
            wv.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });

            alert.setView(wv);
            alert.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });

            alert.show();

        }
    }

    /**
     * Only logs whether the tap-to-focus attempt succeeded; the camera settings are not changed on
     * either outcome.
     */
    private Camera.AutoFocusCallback mAutoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            if (success) {
                Log.i("tap_to_focus", "success!");
            } else {
                Log.i("tap_to_focus", "fail!");
            }
        }
    };

    /**
     * If the camera supports metering areas, it switches to auto focus with a single focus area of
     * weight 800 (the API allows 1 to 1000) around the touch. autoFocus is then triggered either
     * way.
     */
    private void focusOnTouch(MotionEvent event) {
        if (mCamera != null) {

            Camera.Parameters parameters = mCamera.getParameters();
            if (parameters.getMaxNumMeteringAreas() > 0) {
                Log.i(TAG, "fancy !");
                Rect rect = calculateFocusArea(event.getX(), event.getY());

                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                List<Camera.Area> meteringAreas = new ArrayList<>();
                meteringAreas.add(new Camera.Area(rect, 800));
                parameters.setFocusAreas(meteringAreas);

                mCamera.setParameters(parameters);
            }

            mCamera.autoFocus(mAutoFocusCallback);
        }
    }

    /**
     * Maps a touch point into the camera's focus space, which spans -1000 to 1000 on both axes
     * whatever the preview size. For example, x = 0 on a 1080-pixel-wide preview maps to -1000,
     * which is clamped to -1000, giving an area from -1000 to -700. x = 540 maps to 0, giving an
     * area from -150 to 150.
     */
    private Rect calculateFocusArea(float x, float y) {
        int left = clamp((int) ((x / mPreview.getWidth()) * 2000 - 1000), FOCUS_AREA_SIZE);
        int top = clamp((int) ((y / mPreview.getHeight()) * 2000 - 1000), FOCUS_AREA_SIZE);
        return new Rect(left, top, left + FOCUS_AREA_SIZE, top + FOCUS_AREA_SIZE);
    }

    /**
     * Turns a centre coordinate into the left or top edge of a square of focusAreaSize. A centre
     * closer than half the size to either edge is pinned so that the square ends at that edge, so
     * with size 300 a value of -1000 becomes -1000 and 900 becomes 700.
     */
    private int clamp(int touchCoordinateInCameraReper, int focusAreaSize) {
        int result;
        if (Math.abs(touchCoordinateInCameraReper) + focusAreaSize / 2 > 1000) {
            if (touchCoordinateInCameraReper > 0) {
                result = 1000 - focusAreaSize;
            } else {
                result = -1000;
            }
        } else {
            result = touchCoordinateInCameraReper - focusAreaSize / 2;
        }
        return result;
    }

    /**
     * Returns "" for a null stream; otherwise decodes UTF-8 in 1024-character chunks until end of
     * stream. The reader is never closed here, so the caller closes the stream, as
     * showInstructions does.
     */
    public static String streamToString(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        Writer writer = new StringWriter();

        char[] buffer = new char[1024];
        Reader reader = new BufferedReader(
                new InputStreamReader(in, "UTF-8"));
        int n;
        while ((n = reader.read(buffer)) != -1) {
            writer.write(buffer, 0, n);
        }
        return writer.toString();
    }

    /**
     * super is not called, so back never closes the screen by itself. YES returns to the calling
     * app with status "0", and NO leaves everything as it was.
     */
    @Override
    public void onBackPressed() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(EmVideoRecording.this);
        alertDialogBuilder.setTitle("");
        alertDialogBuilder.setMessage(resources.getString(R.string.em_title_cancel_recording_msg));
        alertDialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                returnToClientApp();
            }
        });

        alertDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();

    }

    /**
     * Releasing the camera here lets other apps open it. onResume opens it again. A take running
     * when the screen pauses with no leave hint, as for an incoming call, is discarded first, as
     * onUserLeaveHint does, so the recorder lets go of the camera before it is released.
     */
    @Override
    protected void onPause() {
        try {
            super.onPause();
            // onUserLeaveHint is called directly so that a running take is stopped before
            // releaseCamera.
            onUserLeaveHint();
            releaseCamera();
        } catch (Exception e) {
            Toast.makeText(EmVideoRecording.this, resources.
                    getString(R.string.em_msg_exception), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens the front camera when there is one and otherwise the back one, so each resume goes
     * back to the front camera whatever was selected before the pause. This happens only while
     * mCamera is null. A failure to open is caught and shown as a toast.
     */
    @Override
    public void onResume() {
        try {
            super.onResume();

            if (!hasCamera(EmVideoRecording.this)) {
                Toast toast = Toast.makeText(EmVideoRecording.this, resources.
                        getString(R.string.em_title_cam_not_available), Toast.LENGTH_SHORT);
                toast.show();
            }
            if (mCamera == null) {
                if (findFrontFacingCamera() < 0) {
                    Toast.makeText(this, resources.
                            getString(R.string.em_title_front_cam_not_available), Toast.LENGTH_SHORT).show();
                    mCamera = Camera.open(findBackFacingCamera());
                    mPreview.refreshCamera(mCamera);
                    params = mCamera.getParameters();

                } else {
                    mCamera = Camera.open(findFrontFacingCamera());
                    mPreview.refreshCamera(mCamera);
                    params = mCamera.getParameters();
                }

                // Continuous video focus is used when the camera lists it; otherwise the camera
                // keeps its default focus mode.
                if (params.getSupportedFocusModes().contains(
                        Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                }

                mCamera.setParameters(params);
            }

        } catch (Exception e) {
            Toast.makeText(EmVideoRecording.this, resources.
                    getString(R.string.em_msg_exception), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Prepares the recorder, switches the screen into recording mode, shows question 1, starts
     * recording and the chronometer, and installs the tick listener that enforces the minimum and
     * maximum durations. If preparing fails, the activity finishes without returning a result to
     * the calling app.
     */
    public void startRecordFunction() {

        try {
            if (!prepareMediaRecorder()) {
                Toast.makeText(EmVideoRecording.this, resources.
                        getString(R.string.em_title_cam_service_not_available), Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

            btnRecord.setVisibility(View.INVISIBLE);
            btnCancel.setVisibility(View.VISIBLE);
            // Proceed is disabled and greyed out at the start of every take; enableProceedFunction
            // re-enables it later.
            btnProceed.setClickable(false);
            btnProceed.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.em_btn_neutral, null));

            chronometer.setVisibility(View.VISIBLE);
            imgBlink.setVisibility(View.VISIBLE);
            ivVRAdditionalInfo.setVisibility(View.GONE);
            ivVRSwitchCamera.setVisibility(View.GONE);
            ivVRCameraFlash.setVisibility(View.GONE);

            // showNextQuestion moves counter from 0 to 1. With no questions, queNames has only the
            // start message, so index 1 throws and the catch below shows a toast before the
            // recorder is started.
            tvQuestion.setText(Html.fromHtml(queNames[showNextQuestion()]));

            // With exactly one question, queNames has length 2, so neither navigation button is
            // shown; with more, only Next is shown to begin with.
            if (queNames.length - 1 == 1) {
                btnNext.setVisibility(View.INVISIBLE);
                btnPrev.setVisibility(View.INVISIBLE);
            } else {
                btnNext.setVisibility(View.VISIBLE);
                btnPrev.setVisibility(View.INVISIBLE);
            }

            // The chronometer base is set right after start so that elapsedMillis tracks the
            // recording's own length.
            mediaRecorder.start();
            chronometer.setBase(SystemClock.elapsedRealtime());
            chronometer.start();
            chronometer.setText(String.format(resources.getString(R.string.em_title_max_duration_with_value), maxDuration));
            chronometer.setFormat("%s/00:" + maxDuration);
            chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {

                // Per-take countdown shown on Proceed. A new listener is installed for each take,
                // so it always starts at minDuration.
                int proceedCount = Integer.parseInt(minDuration);

                @Override
                public void onChronometerTick(Chronometer chronometer) {

                    // The tick is registered on the activity's chronometer, so the field is read
                    // through EmVideoRecording.this instead of the parameter of the same name.
                    elapsedMillis = SystemClock.elapsedRealtime() - EmVideoRecording.this.chronometer.getBase();

                    if (blinkImage) {
                        imgBlink.setVisibility(View.VISIBLE);
                        blinkImage = false;
                    } else {
                        imgBlink.setVisibility(View.INVISIBLE);
                        blinkImage = true;
                    }

                    // The label shows the count before this tick's update. With minDuration "3",
                    // the ticks at 1, 2 and 3 seconds show 3, 2 and 1; at 4 seconds the elapsed
                    // time exceeds 3, so enableProceed is set and the label changes to Proceed.
                    btnProceed.setText(String.format(resources.getString(R.string.em_title_proceed_with_value), String.valueOf(proceedCount)));
                    if (elapsedMillis / 1000 <= Integer.parseInt(minDuration)) {

                        if (reRecord) {
                            proceedCount = Integer.parseInt(minDuration);
                            reRecord = false;
                        } else {
                            proceedCount = proceedCount - 1;
                        }

                    } else {

                        enableProceed = true;
                        enableProceedFunction();
                        btnProceed.setText(resources.getString(R.string.em_title_proceed));
                        proceedCount = Integer.parseInt(minDuration);
                    }

                    // Cancel becomes clickable only once two whole seconds of the take have
                    // elapsed.
                    btnCancel.setClickable(elapsedMillis / 1000 >= 2);

                    // At maxDuration, the take is stopped and the screen reset, then a dialog
                    // offers to upload it or record again; with "60", this happens on the tick
                    // where 60 seconds have elapsed.
                    if (elapsedMillis / 1000 >= Integer.parseInt(maxDuration)) {

                        chronometer.stop();
                        stopAndReleaseMediaRecorder();
                        recording = false;
                        reRecord = true;
                        enableProceed = false;
                        counter = 0;

                        tvQuestion.setText(resources.getString(R.string.em_title_video_recording_completed));
                        chronometer.setVisibility(View.GONE);
                        imgBlink.setVisibility(View.GONE);
                        btnNext.setVisibility(View.INVISIBLE);
                        btnPrev.setVisibility(View.INVISIBLE);
                        tvQuestion.setVisibility(View.INVISIBLE);
                        btnRecord.setVisibility(View.VISIBLE);
                        btnProceed.setVisibility(View.INVISIBLE);
                        btnCancel.setVisibility(View.INVISIBLE);
                        tvQuestion.setVisibility(View.VISIBLE);

                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(EmVideoRecording.this);
                        alertDialogBuilder.setTitle("");
                        // set dialog message
                        alertDialogBuilder.setMessage(String.format(resources.getString(R.string.em_title_time_done_with_value), maxDuration));
                        alertDialogBuilder.setPositiveButton(resources.getString(R.string.em_title_proceed), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                launchUploadActivity();
                            }
                        });

                        alertDialogBuilder.setNegativeButton(resources.getString(R.string.em_title_record_again), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Recording again deletes the Pictures folder and restarts with
                                // the camera already held; counter was reset to 0 above, so the
                                // new take starts at question 1.
                                EmUtils.deleteDir(new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator));
                                startRecordFunction();
                            }
                        });

                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.setCancelable(false);
                        alertDialog.show();
                    }
                }
            });

        } catch (Exception e) {
            Toast.makeText(EmVideoRecording.this, resources.
                    getString(R.string.em_msg_exception), Toast.LENGTH_LONG).show();
        }
        // Set after the try block whether or not recording actually started; onUserLeaveHint, the
        // camera switch and the stop paths read this flag.
        recording = true;
    }

    /**
     * Called when the user leaves with Home, and also from onPause. A running take is discarded
     * and the screen reset, just as Cancel does; when no take is running, nothing changes.
     */
    @Override
    protected void onUserLeaveHint() {

        try {
            super.onUserLeaveHint();

            if (recording) {

                counter = 0;

                tvQuestion.setText(Html.fromHtml(queNames[counter]));
                btnNext.setVisibility(View.INVISIBLE);
                btnPrev.setVisibility(View.INVISIBLE);
                tvQuestion.setVisibility(View.INVISIBLE);

                chronometer.stop();
                chronometer.setFormat("%s/00:" + maxDuration);
                chronometer.setText(String.format(resources.getString(R.string.em_title_max_duration_with_value), maxDuration));
                stopAndReleaseMediaRecorder();
                recording = false;
                reRecord = true;
                enableProceed = false;
                lastQuestion = false;

                EmUtils.deleteDir(new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator));
                btnRecord.setVisibility(View.VISIBLE);
                btnProceed.setVisibility(View.INVISIBLE);
                btnCancel.setVisibility(View.INVISIBLE);
                tvQuestion.setVisibility(View.VISIBLE);
                chronometer.setVisibility(View.VISIBLE);
                imgBlink.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
        }
    }

    /**
     * Wraps the file that EmUtils.getOutputMediaFile picks for the given media type in a file URI.
     */
    public Uri getOutputMediaFileUri(int type) {
        return Uri.fromFile(EmUtils.getOutputMediaFile(type, this));
    }

    /**
     * Advances counter and returns it for the caller to index queNames. Reaching the last index
     * hides Next, shows Proceed and sets lastQuestion; for example, with three questions, counter
     * 3 is the last index.
     */
    public int showNextQuestion() {

        counter++;

        if (counter >= queNames.length - 1) {
            btnNext.setVisibility(View.INVISIBLE);
            btnProceed.setVisibility(View.VISIBLE);
            lastQuestion = true;
            // Proceed becomes clickable here if the minimum duration has already passed; otherwise
            // a later tick enables it.
            enableProceedFunction();

        }

        return counter;

    }

    /**
     * Called from both showNextQuestion and the tick listener, so Proceed is enabled by whichever
     * of the two conditions becomes true later. This method never disables it.
     */
    public void enableProceedFunction() {

        if (enableProceed && lastQuestion) {

            btnProceed.setClickable(true);
            btnProceed.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.em_btn_positive, null));
        }

    }

    /**
     * Steps counter back but never below 1, so the start message is not shown again during a take;
     * from counter 2 or less it hides Prev. For example, 3 goes to 2, and 2 goes to 1.
     */
    public int showPreviousQuestion() {

        if (counter <= 2) {
            btnPrev.setVisibility(View.INVISIBLE);
            counter = 1;
        } else {
            counter--;
        }

        // Only stays at the last index when there is a single question, where counter remains 1.
        if (counter >= queNames.length - 1) {
            btnProceed.setVisibility(View.VISIBLE);
            btnProceed.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            btnProceed.setVisibility(View.INVISIBLE);
        }

        System.out.println(elapsedMillis / 1000);
        // Once the maximum duration has been reached, Proceed stays visible on any question.
        if (elapsedMillis / 1000 >= Integer.parseInt(maxDuration)) {
            btnProceed.setVisibility(View.VISIBLE);
        }

        return counter;

    }

    /**
     * Reads fresh parameters before setting torch mode, and stores them in params for
     * setFlashlightOff.
     */
    private void setFlashlightOn() {

        params = mCamera.getParameters();
        params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        mCamera.setParameters(params);
        isFlashlightOn = true;
        ivVRCameraFlash.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.em_ic_flash_on, null));
    }

    private void setFlashlightOff() {

        params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        mCamera.setParameters(params);
        isFlashlightOn = false;
        ivVRCameraFlash.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.em_ic_flash_off, null));
    }

    /**
     * Returns the index of the first front-facing camera, or -1 if there is none, and sets
     * cameraFront only when one is found.
     */
    private int findFrontFacingCamera() {
        int cameraId = -1;
        // Search for the front facing camera
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                cameraFront = true;
                break;
            }
        }
        return cameraId;
    }

    /**
     * Mirror of findFrontFacingCamera for the back camera: returns the first back-facing index or
     * -1, and clears cameraFront only when one is found.
     */
    private int findBackFacingCamera() {
        int cameraId = -1;
        //Search for the back facing camera
        //get the number of cameras
        int numberOfCameras = Camera.getNumberOfCameras();
        //for every camera check
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
                cameraFront = false;
                break;
            }
        }
        return cameraId;
    }

    /**
     * Opens the camera facing the other way from cameraFront; callers release the current camera
     * first. If no such camera exists, mCamera is left as it was, which is null after
     * releaseCamera.
     */
    public void chooseCamera() {
        //if the camera preview is the front
        int cameraId = -1;
        if (cameraFront) {
            cameraId = findBackFacingCamera();
        } else {
            cameraId = findFrontFacingCamera();
        }
        if (cameraId >= 0) {
            mCamera = Camera.open(cameraId);
            //refresh the preview

            mPreview.refreshCamera(mCamera);
        }
    }

    /**
     * True when the package manager reports any camera, front or back.
     */
    private boolean hasCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA_ANY);
    }

    /*Stop and Release Media Recorder*/

    private void stopAndReleaseMediaRecorder() {

        try {

            // A null recorder means nothing is running, so repeated calls after a stop do nothing.
            if (mediaRecorder != null) {
                try {
                    mediaRecorder.stop();
                } finally {
                    // The finally block releases the recorder and locks the camera again even when
                    // stop throws, which returns the camera from the recorder to this activity.
                    mediaRecorder.reset();
                    mediaRecorder.release();
                    mediaRecorder = null;
                    mCamera.lock();
                }
            }

        } catch (Exception e) {
            // stop() throws a RuntimeException when no data was recorded, or when the recorder was
            // never started; the recorder is released and the camera locked all the same. Logging
            // it here lets the callers carry on resetting the screen.
            Log.e(TAG, String.valueOf(e.getMessage()));
        }

    }

    /**
     * Builds a recorder on the open camera and returns true once prepare succeeds. The calls
     * follow the order MediaRecorder requires: camera and sources first, then output format, then
     * encoders and sizes, then the output file and prepare.
     */
    private boolean prepareMediaRecorder() {

        mediaRecorder = new MediaRecorder();
        // The camera must be unlocked before setCamera so the recorder can use it;
        // stopAndReleaseMediaRecorder locks it again.
        mCamera.unlock();
        mediaRecorder.setCamera(mCamera);
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setVideoSize(640, 480);

        // Orientation hints are 270 for the front camera and 90 for the back, with the two values
        // swapped when Build.MODEL equals this one model string.
        if (deviceName.equals("TPOS7")) {
            if (cameraFront) {
                mediaRecorder.setOrientationHint(90);
            } else {
                mediaRecorder.setOrientationHint(270);
            }
        } else {
            if (cameraFront) {
                mediaRecorder.setOrientationHint(270);
            } else {
                mediaRecorder.setOrientationHint(90);
            }
        }

        // 640x480 H.264 video at 2,500,000 bits per second with AAC audio in an MPEG-4 container.
        mediaRecorder.setVideoEncodingBitRate(2500000);
        mediaRecorder.setOutputFile(fileUri.getPath());

        try {
            mediaRecorder.prepare();
        } catch (IllegalStateException e) {
            Toast.makeText(EmVideoRecording.this, resources.
                    getString(R.string.em_msg_exception), Toast.LENGTH_LONG).show();
            // A failed prepare releases the recorder and re-locks the camera before reporting
            // false to startRecordFunction.
            stopAndReleaseMediaRecorder();
            return false;
        } catch (IOException e) {
            Toast.makeText(EmVideoRecording.this, resources.
                    getString(R.string.em_msg_exception), Toast.LENGTH_LONG).show();
            stopAndReleaseMediaRecorder();
            return false;
        }
        return true;
    }

    /**
     * Releasing frees the camera for other apps; mCamera is set to null so that onResume opens it
     * again.
     */
    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Forwards every received extra plus filePath to the upload screen, then finishes so back does
     * not return here. packageName is sent as this context's own package name, not the received
     * extra.
     */
    private void launchUploadActivity() {

        Intent intent = new Intent(EmVideoRecording.this, EmSubmitVideoRecording.class);
        intent.putExtra("filePath", fileUri.getPath());
        intent.putExtra("transactionId", transactionId);
        intent.putExtra("responseCode", responseCode);
        intent.putExtra("questions", questions);
        intent.putExtra("additionalInfo", additionalInfo);
        intent.putExtra("minDuration", minDuration);
        intent.putExtra("maxDuration", maxDuration);
        intent.putExtra("videoApiURL", videoApiURL);
        intent.putExtra("packageName", getPackageName());
        intent.putExtra("responseActivity", responseActivity);
        intent.putExtra("kycType", kycType);
        intent.putExtra("instructions", instructions);
        intent.putExtra("languageCode", languageCode);
        EmVideoRecording.this.startActivity(intent);
        finish();

    }

    /**
     * The dialog's only button finishes this activity.
     */
    private void showNoCameraAlert() {

        new AlertDialog.Builder(this)
                .setTitle("")
                .setMessage(resources.getString(R.string.em_title_cam_not_available))
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();

    }

    /**
     * Opens the caller's activity by explicit component, with an empty videoId and status "0". For
     * example, packageName "a.b" and responseActivity "Result" give the class name "a.b.Result".
     * This activity then finishes.
     */
    private void returnToClientApp() {

        Intent intent = new Intent();
        intent.putExtra("videoId", "");
        intent.putExtra("status", "0");
        String classPath = packageName + "." + responseActivity;
        intent.setComponent(new ComponentName(packageName, classPath));
        startActivity(intent);
        finish();
    }
}
