/*
 * Entry screen of the recording flow: it reads the caller's transaction details from the launching
 * Intent, applies the requested language and, when online, asks the server for that transaction's
 * recording setup. On a reply body it forwards the decoded questions, durations, instructions and
 * additional info to EmVideoRecording and finishes. On an empty body, a failure or an exception it
 * shows a toast and sends the user back to the caller's response activity with status "0". When
 * offline at start, a dialog offers Retry, which repeats the request, or Close, which returns to
 * the caller.
 */
package com.dalvetix.emvideorecordersdk.views;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.dalvetix.emvideorecordersdk.R;
import com.dalvetix.emvideorecordersdk.helper.Base64;
import com.dalvetix.emvideorecordersdk.helper.LocaleHelper;
import com.dalvetix.dalvetixCustomer.utils.networkutils.NetworkUtil;
import com.dalvetix.emvideorecordersdk.helper.networkutils.EmNoConnectivityException;
import com.dalvetix.emvideorecordersdk.helper.webapi.EmApiClient;
import com.dalvetix.emvideorecordersdk.helper.webapi.interfaces.EmApiInterface;
import com.dalvetix.emvideorecordersdk.models.AdditionalInfo;
import com.dalvetix.emvideorecordersdk.models.GetResponseCodeInfo;
import com.google.gson.Gson;

import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class EmInitializeVideoRecording extends AppCompatActivity {

    /**
     * These values come from the launching Intent and are either passed on unchanged to the next
     * screen or used to build the return target.
     */
    private String responseCode;
    private String transactionId;
    private String videoApiURL;
    private String packageName;
    /**
     * languageCode keeps "en" when there are no extras or the extra is absent.
     */
    private String responseActivity, kycType, languageCode = "en";
    /**
     * Bound to the chosen locale in onCreate; every message in this class is read from it, so it
     * must be set before any request or dialog.
     */
    private Resources resources;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        if(extras !=null) {
            responseCode = extras.getString("responseCode");
            transactionId = extras.getString("transactionId");
            videoApiURL = extras.getString("videoApiURL");
            packageName = extras.getString("packageName");
            responseActivity = extras.getString("responseActivity");
            kycType = extras.getString("kycType");
            languageCode = extras.getString("languageCode", languageCode);
        }

        // Sets the process-wide default locale and updates the base context's resources so that
        // the layout set next is shown in the chosen language.
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.setLocale(locale);
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        setContentView(R.layout.activity_em_initialize_video_recording);
        // A locale-specific context is made for string lookups, and its resources serve every
        // toast and dialog below.
        Context context = LocaleHelper.setLocale(this, languageCode);
        resources = context.getResources();

        // Only this startup check leads to the retry dialog; an offline failure found later
        // reaches onFailure and ends the flow with a toast.
        if (NetworkUtil.isOnline(getApplicationContext())) {
            doCallGetResponseCodeInfo();
        }
        else {
            showAlertDialog(this, resources.getString(R.string.em_msg_connect_to_internet));
        }
    }

    /**
     * Builds a fresh Retrofit client for videoApiURL and enqueues the setup request, so control
     * returns at once; Retrofit delivers the callback on the main thread on Android, which lets it
     * show toasts and start activities.
     */
    public void doCallGetResponseCodeInfo() {

        Call<GetResponseCodeInfo> call;
        try {

            Retrofit retrofit = EmApiClient.getClient(EmInitializeVideoRecording.this, videoApiURL);
            EmApiInterface apiInterface = retrofit.create(EmApiInterface.class);
            call = apiInterface.doCallGetResponseCodeInfoAPI(transactionId, responseCode);
            call.enqueue(new Callback<GetResponseCodeInfo>() {
                @Override
                public void onResponse(Call<GetResponseCodeInfo> call, Response<GetResponseCodeInfo> response) {

                    try {
                        // Retrofit gives a null body both for non-2xx replies and for empty ones,
                        // and both are treated as the server being unavailable.
                        if (response.body() != null) {
                            String decodedString;
                            // The questions arrive Base64-encoded and are turned into text with
                            // the platform default charset.
                            byte[] decodedBytes = Base64.decode(response.body().getQuestionsBase64());
                            decodedString = new String(decodedBytes);
                            String instruction, maxDuration, minDuration;
                            instruction = response.body().getInstruction();
                            maxDuration = response.body().getMaxDuration();
                            minDuration = response.body().getMinDuration();
                            List<AdditionalInfo> additionalInfoList = response.body().getAdditionalInfo();
                            // The additional info list is serialized to a JSON string so it fits
                            // in a String extra; the recording screen has to parse the same shape
                            // back.
                            Gson gson = new Gson();
                            String additionalInfoListData = gson.toJson(additionalInfoList);

                            // Every value the recording screen needs, including the caller's
                            // return target and language, is copied into extras because this
                            // activity finishes right after starting it.
                            Intent intent = new Intent(EmInitializeVideoRecording.this, EmVideoRecording.class);
                            intent.putExtra("questions", decodedString);
                            intent.putExtra("additionalInfo", additionalInfoListData);
                            intent.putExtra("responseCode", responseCode);
                            intent.putExtra("transactionId", transactionId);
                            intent.putExtra("videoApiURL", videoApiURL);
                            intent.putExtra("packageName", packageName);
                            intent.putExtra("responseActivity", responseActivity);
                            intent.putExtra("instructions", instruction);
                            intent.putExtra("maxDuration", maxDuration);
                            intent.putExtra("minDuration", minDuration);
                            intent.putExtra("kycType", kycType);
                            intent.putExtra("languageCode", languageCode);
                            startActivity(intent);

                            // Finishing removes this screen from the back stack, so Back from the
                            // recorder does not return here.
                            finish();
                        }
                        else {
                            Toast.makeText(EmInitializeVideoRecording.this, resources.getString(R.string.em_msg_server_unavailable), Toast.LENGTH_LONG).show();
                            returnToClientApp();
                        }
                    }
                    catch (Exception ex) {
                        // Any exception while decoding or reading the body ends the flow with a
                        // generic error toast and a return to the caller.
                        Toast.makeText(EmInitializeVideoRecording.this, resources.getString(R.string.em_msg_exception), Toast.LENGTH_LONG).show();
                        returnToClientApp();
                    }
                }

                @Override
                public void onFailure(Call<GetResponseCodeInfo> call, Throwable t) {
                    try {
                        // The no-connectivity exception is told apart from every other failure so
                        // the user sees a connection message instead of a server one.
                        if (t instanceof EmNoConnectivityException) // No Internet Connection
                        {
                            Toast.makeText(EmInitializeVideoRecording.this, resources.getString(R.string.em_msg_connect_to_internet), Toast.LENGTH_LONG).show();
                        } else // Server error
                        {
                            Toast.makeText(EmInitializeVideoRecording.this, resources.getString(R.string.em_msg_server_unavailable), Toast.LENGTH_LONG).show();
                        }
                        // Both failure kinds end the flow; nothing is retried from here.
                        returnToClientApp();
                    }
                    catch (Exception ex) {
                        Toast.makeText(EmInitializeVideoRecording.this, resources.getString(R.string.em_msg_exception), Toast.LENGTH_LONG).show();
                        returnToClientApp();
                    }
                }
            });
        }
        catch (Exception ex) {
            // Reached when building the client or enqueuing throws at once, for example when
            // Retrofit rejects the base URL.
            Toast.makeText(EmInitializeVideoRecording.this, resources.getString(R.string.em_msg_exception), Toast.LENGTH_LONG).show();
            returnToClientApp();
        }
    }

    /**
     * Returns to the caller by explicit component, with an empty videoId and status "0" as the
     * result.
     */
    private void returnToClientApp(){
        Intent intent = new Intent();
        intent.putExtra("videoId", "");
        intent.putExtra("status", "0");
        // The class name is packageName, a dot, then responseActivity, so responseActivity must be
        // relative to the package: package "com.a" with "ui.Result" gives "com.a.ui.Result".
        String responseDataResponseActivityPath = packageName+"."+responseActivity;
        ComponentName componentName = new ComponentName(packageName, responseDataResponseActivityPath);
        intent.setComponent(componentName);
        // The caller's activity receives these values as the extras of a launch Intent, not as an
        // activity result.
        startActivity(intent);
        finish();
    }

    /**
     * Shows a non-cancelable dialog with the message in a custom layout, so the user has to choose
     * Retry or Close.
     */
    public void showAlertDialog(Context context, String errorMessage) {
        try {

            // Inflated with a null parent because the dialog provides the container.
            View alertView = LayoutInflater.from(context).inflate(R.layout.component_em_alert_message, null);
            AlertDialog.Builder alert = new AlertDialog.Builder(context);
            alert.setView(alertView);
            AppCompatTextView txtAlertMessage  = alertView.findViewById(R.id.tv_alert_msg);
            txtAlertMessage.setText(errorMessage);

            alert.setCancelable(false)
                    .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            // Retry does not check connectivity again; if still offline, the
                            // request fails in the callback and the flow returns to the caller.
                            doCallGetResponseCodeInfo();
                        }
                    })
                    .setNegativeButton("Close", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            returnToClientApp();
                        }
                    });

            AlertDialog alertDialog = alert.create();
            alertDialog.show();
        }
        catch (Exception ex) {
            // If the dialog cannot be built, the message is shown as a toast and the request is
            // sent anyway.
            Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
            doCallGetResponseCodeInfo();
        }
    }
}
