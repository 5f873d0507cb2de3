/*
 * Previews a recorded video, uploads it with a transaction id and a response code, and then hands
 * the result to a caller-named activity. onCreate reads every setting from the launch extras,
 * applies the language, and shows a thumbnail. The play button runs PreviewVideoAsyncTask, which
 * passes the file's Uri to the VideoView. The upload button needs a prior preview and a network
 * connection, then opens the progress dialog and calls uploadFile. EmUploadProgressStatus moves
 * that dialog through onProgressUpdate and onFinish, and each path out of uploadFile ends in
 * returnToClientApp. Going back clears the Pictures folder and relaunches EmVideoRecording with
 * the same extras.
 */
package com.dalvetix.emvideorecordersdk.views;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.dalvetix.emvideorecordersdk.R;
import com.dalvetix.emvideorecordersdk.helper.EmEncryption;
import com.dalvetix.emvideorecordersdk.helper.EmUploadProgressStatus;
import com.dalvetix.emvideorecordersdk.helper.EmUtils;
import com.dalvetix.emvideorecordersdk.helper.LocaleHelper;
import com.dalvetix.dalvetixCustomer.utils.networkutils.NetworkUtil;
import com.dalvetix.emvideorecordersdk.helper.networkutils.EmNoConnectivityException;
import com.dalvetix.emvideorecordersdk.helper.webapi.EmApiClient;
import com.dalvetix.emvideorecordersdk.helper.webapi.interfaces.EmApiInterface;

import java.io.File;
import java.util.Locale;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class EmSubmitVideoRecording extends AppCompatActivity implements
        EmUploadProgressStatus.UploadCallbacks {

    /**
     * Tag for the Log.e calls in the preview task; the canonical name includes the package.
     */
    private static final String TAG = EmSubmitVideoRecording.class.getCanonicalName();
    /**
     * Becomes true only when play is tapped with a non-null filePath, and the upload button
     * refuses to upload until then.
     */
    private boolean isPreviewed = false;
    private VideoView vvPreview;
    private AppCompatImageView imgPlay;
    private Resources resources;
    /**
     * One dialog is shared by the upload click, the upload progress callbacks and every response
     * handler, each of which dismisses it before leaving the screen.
     */
    private ProgressDialog pdVideoRecordingStatus;
    /**
     * Copied from the launch extras; most are only passed on to EmVideoRecording on back, while
     * transactionId, responseCode, videoApiURL, packageName and responseActivity drive the upload
     * and the reply.
     */
    private String filePath, transactionId, questions, additionalInfo, minDuration, maxDuration,
            videoApiURL, packageName, responseActivity, responseCode, kycType,languageCode,instructions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();

        // Without extras every field stays null, including filePath and languageCode used just
        // below.
        if (extras != null) {
            filePath = extras.getString("filePath");
            transactionId = extras.getString("transactionId");
            responseCode = extras.getString("responseCode");
            questions = extras.getString("questions");
            additionalInfo = extras.getString("additionalInfo");
            minDuration = extras.getString("minDuration");
            maxDuration = extras.getString("maxDuration");
            videoApiURL = extras.getString("videoApiURL");
            packageName = extras.getString("packageName");
            responseActivity = extras.getString("responseActivity");
            kycType = extras.getString("kycType");
            instructions = extras.getString("instructions");
            languageCode = extras.getString("languageCode");
       }

        // The locale is set on the base context before setContentView, so the inflated layout and
        // R.string lookups use the chosen language.
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.setLocale(locale);
        this.getBaseContext().getResources().updateConfiguration(configuration,
                this.getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.activity_em_submit_video_recording);
        // These localized resources supply every toast and alert message shown later by this
        // activity.
        resources = LocaleHelper.setLocale(this, languageCode).getResources();
        Toolbar toolbar = findViewById(R.id.toolbar_submit_video_recording);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ((AppCompatTextView) findViewById(R.id.tv_toolbar_title)).setText(R.string.em_title_preview_recording);
        }

        Button btnPreivewUpload = findViewById(R.id.btn_preview_upload);
        Button btnPreviewRecordAgain = findViewById(R.id.btn_preview_record_again);
        vvPreview = findViewById(R.id.videoview_preview);
        imgPlay = findViewById(R.id.img_preview_play_video);
        pdVideoRecordingStatus = new ProgressDialog(this);
        // A MINI_KIND frame from the recorded file is used as the VideoView background, covering
        // it until the user presses play.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(filePath,
                MediaStore.Images.Thumbnails.MINI_KIND);
        Drawable drawable = new BitmapDrawable(bitmap);
        vvPreview.setBackground(drawable);
        imgPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (filePath != null) {
                    imgPlay.setVisibility(View.INVISIBLE);
                    // Clearing the background uncovers the video surface, otherwise the thumbnail
                    // would hide playback.
                    vvPreview.setBackgroundResource(0);
                    // Recorded before playback starts, so pressing play once is enough to allow
                    // upload even if playback fails.
                    isPreviewed = true;
                    new PreviewVideoAsyncTask().execute(filePath);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(),
                                    resources.getString(R.string.em_msg_exception),
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });

        btnPreivewUpload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The upload order is fixed: preview first, then a connectivity check, and only
                // then the dialog and uploadFile.
                if (isPreviewed) {
                    boolean internetAvailableStatus = NetworkUtil
                            .isOnline(getApplicationContext());

                    if (internetAvailableStatus) {
                        // Horizontal style makes the setProgress percentages visible, and it
                        // cannot be cancelled, so the dialog stays until a response handler
                        // dismisses it.
                        pdVideoRecordingStatus.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        pdVideoRecordingStatus.setCancelable(false);
                        pdVideoRecordingStatus.show();
                        uploadFile();
                    } else {
                        EmUtils.showAlertDialog(EmSubmitVideoRecording.this,resources.getString
                                (R.string.em_msg_connect_to_internet));
                    }
                } else {
                    EmUtils.showAlertDialog(EmSubmitVideoRecording.this, resources.
                            getString(R.string.em_title_error_preview_msg));
                }
            }
        });

        btnPreviewRecordAgain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Record again follows the same path as the back button: delete the saved files
                // and return to the recorder.
                onBackPressed();
            }
        });
    }

    /**
     * doInBackground only turns the path into a Uri and publishes it, so all VideoView work
     * happens in onProgressUpdate on the UI thread.
     */
    public class PreviewVideoAsyncTask extends AsyncTask<String, Uri, Void> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(String... filePath) {

            try {
                // Only the first argument is used, and Uri.parse receives a plain file path.
                publishProgress(Uri.parse(filePath[0]));
            } catch (Exception ex) {
                Log.e(TAG, ex.getMessage());
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Uri... fileUri) {

            try {
                MediaController mc = new
                        MediaController(EmSubmitVideoRecording.this);

                    vvPreview.setVisibility(View.VISIBLE);
                    vvPreview.setMediaController(mc);
                    mc.setPrevNextListeners(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    // The controls stay visible for 10000 ms, which is 10 seconds, before
                    // auto-hiding.
                    mc.show(10000);
                    // set the video path
                    vvPreview.setVideoURI(fileUri[0]);
                    vvPreview.requestFocus();

                    // Playback begins only once the player is prepared, since setVideoURI loads
                    // asynchronously.
                    vvPreview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        public void onPrepared(MediaPlayer mp) {

                            vvPreview.start();
                        }
                    });

            } catch (Exception ex) {
                Log.e(TAG, ex.getMessage());
            }
        }
    }

    private void uploadFile() {
     try {
         // The file is wrapped in EmUploadProgressStatus, which reports byte progress back to this
         // activity through its onProgressUpdate and onFinish methods.
         File file = new File(filePath);

         // create RequestBody instance from file
         EmUploadProgressStatus requestBody = new EmUploadProgressStatus(
                 file, "video/mp4", EmSubmitVideoRecording.this);

         // MultipartBody.Part is used to send also the actual file name
         MultipartBody.Part body = MultipartBody.Part.createFormData("videoFile", file.getName(), requestBody);

         //creating request bodies for transaction id and response code
         RequestBody requestTrnsId = RequestBody.create(MultipartBody.FORM, transactionId);
         // Both ids are sent as plain form parts next to the "videoFile" part, which carries the
         // file's own name.
         RequestBody requestRandomNo = RequestBody.create(MultipartBody.FORM, responseCode);

         // The Retrofit client is built per upload with videoApiURL as its base URL.
         Retrofit retrofit = EmApiClient
                 .getClient(EmSubmitVideoRecording.this, videoApiURL);
         // create upload service client
         EmApiInterface service = retrofit.create(EmApiInterface.class);
         // finally, execute the request
         Call<ResponseBody> call = service.doCallUploadVideoAPI(requestTrnsId,
                 requestRandomNo, body);
         // enqueue runs the call asynchronously, and Retrofit on Android delivers onResponse and
         // onFailure on the main thread, so toasts and startActivity are allowed there.
         call.enqueue(new Callback<ResponseBody>() {
             @Override
             public void onResponse(Call<ResponseBody> call,
                                    Response<ResponseBody> response) {
                 // Dismissed first, so the dialog closes on every branch below, including
                 // exceptions.
                 pdVideoRecordingStatus.dismiss();
                 JSONObject jsonResponse = null;

                 // Retrofit returns a null body for non-2xx replies, so server errors go to the
                 // else branch.
                 if(response.body() != null) {
                     String videoId;

                     try {
                         // The reply is a JSON wrapper whose "x" field holds an encrypted string,
                         // which EmEncryption.AESdecrypt decodes into a second JSON object with
                         // the real fields.
                         jsonResponse = new JSONObject(response.body().string());
                         JSONObject json = new JSONObject(EmEncryption.AESdecrypt(jsonResponse.getString
                                 ("x")));
                         int status = json.getInt("status");
                         // errorMessage is read for every reply, so a payload without it throws
                         // and goes to the catch, reporting status "0" even when status is 1.
                         String errorMessage = json.getString(
                                 "errorMessage");

                         // For example, {"status":1,"videoID":"v7","timeStamp":""} takes the else
                         // branch and calls returnToClientApp("v7", "", "1").
                         if (status == 1) {
                             videoId = json.getString(
                                     "videoID");
                             if(json.getString("timeStamp")!=null &&
                                     !json.getString("timeStamp").equalsIgnoreCase("")){
                                 returnToClientApp(videoId, json.
                                         getString("timeStamp"), "1");
                             }
                             else {
                                 returnToClientApp(videoId, "", "1");
                             }
                         } else {
                             // Any status other than 1 shows the server's own errorMessage, then
                             // reports failure with empty id and timestamp.
                             Toast.makeText(EmSubmitVideoRecording.this,
                                     errorMessage,Toast.LENGTH_LONG).show();
                             returnToClientApp("", "", "0");
                         }
                     } catch (Exception ex) {
                         Toast.makeText(EmSubmitVideoRecording.this, resources.
                                 getString(R.string.em_msg_exception),
                                 Toast.LENGTH_LONG).show();
                         // Malformed JSON, decryption errors or missing keys all end here as a
                         // generic failure.
                         returnToClientApp("", "", "0");
                     }
                 }
                 else {
                     Toast.makeText(EmSubmitVideoRecording.this, resources.
                             getString(R.string.em_msg_exception),Toast.LENGTH_LONG).show();
                     returnToClientApp("", "", "0");
                 }
             }

             @Override
             public void onFailure(Call<ResponseBody> call, Throwable error) {
                 pdVideoRecordingStatus.dismiss();

                 try {
                     // The connectivity case gets its own message; either way a generic exception
                     // toast is queued right after it.
                     if(error instanceof EmNoConnectivityException) {
                         Toast.makeText(EmSubmitVideoRecording.this, resources.
                                 getString(R.string.em_msg_connect_to_internet),Toast.LENGTH_LONG).show();
                     }
                     else {
                         Toast.makeText(EmSubmitVideoRecording.this, resources.
                                 getString(R.string.em_msg_server_unavailable),Toast.LENGTH_LONG).show();
                     }
                     Toast.makeText(EmSubmitVideoRecording.this, resources.
                             getString(R.string.em_msg_exception),Toast.LENGTH_LONG).show();
                     returnToClientApp("", "", "0");
                 }
                 catch (Exception ex){
                     Toast.makeText(EmSubmitVideoRecording.this, resources.
                             getString(R.string.em_msg_exception),Toast.LENGTH_LONG).show();
                     returnToClientApp("", "", "0");
                 }
             }
         });
     }
     catch (Exception ex){
         // Catches errors thrown while building the request, before enqueue, so the dialog already
         // shown by the click handler is closed.
         pdVideoRecordingStatus.dismiss();
         Toast.makeText(EmSubmitVideoRecording.this, resources.
                 getString(R.string.em_msg_exception),Toast.LENGTH_LONG).show();
         returnToClientApp("", "", "0");
     }
    }

    /**
     * Called by EmUploadProgressStatus with a percentage, for example 45 moves the bar to 45 of
     * the dialog's default maximum of 100.
     */
    @Override
    public void onProgressUpdate(int percentage) {
        //set current progress to progress bar
        pdVideoRecordingStatus.setProgress(percentage);
    }

    @Override
    public void onError() {

    }

    /**
     * Forces the bar to full once the request body has been written.
     */
    @Override
    public void onFinish() {

        pdVideoRecordingStatus.setProgress(100);
    }

    @Override
    public void onBackPressed() {
        // Everything under the app's external Pictures folder is removed before re-recording.
        EmUtils.deleteDir(new File(getExternalFilesDir(Environment.
                DIRECTORY_PICTURES) +File.separator));
        // Every extra except filePath is forwarded, so the recorder starts again with the same
        // settings.
        Intent videoRecordingActivity = new Intent(this, EmVideoRecording.class);
        videoRecordingActivity.putExtra("questions", questions);
        videoRecordingActivity.putExtra("additionalInfo", additionalInfo);
        videoRecordingActivity.putExtra("transactionId", transactionId);
        videoRecordingActivity.putExtra("responseCode", responseCode);
        videoRecordingActivity.putExtra("videoApiURL", videoApiURL);
        videoRecordingActivity.putExtra("packageName", packageName);
        videoRecordingActivity.putExtra("responseActivity", responseActivity);
        videoRecordingActivity.putExtra("kycType", kycType);
        videoRecordingActivity.putExtra("instructions", instructions);
        videoRecordingActivity.putExtra("maxDuration",maxDuration);
        videoRecordingActivity.putExtra("minDuration",minDuration);
        videoRecordingActivity.putExtra("languageCode", languageCode);
        startActivity(videoRecordingActivity);
        // finish removes this preview screen from the back stack.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar up arrow runs the same clean-up and return as the back button.
            case android.R.id.home:
                onBackPressed();
                return true;

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * status is "1" on success and "0" on any failure; videoId and timestampData are empty on
     * failure.
     */
    private void returnToClientApp(String videoId,String timestampData,String status){
        Intent sdkResponseIntent =new Intent();
        sdkResponseIntent.putExtra("videoId", videoId);
        sdkResponseIntent.putExtra("timestampData", timestampData);
        sdkResponseIntent.putExtra("status", status);

        // The target class name is the package name joined to responseActivity, for example "pkg"
        // and "Done" give "pkg.Done".
        String responeActivityName = packageName+"."+responseActivity;
        sdkResponseIntent.setComponent(new ComponentName(packageName, responeActivityName));

        // The caller's activity is launched with startActivity rather than returned via a result,
        // and finish closes this screen.
        startActivity(sdkResponseIntent);
        finish();
    }
}
