/*
 * Shows the outcome of a video recording step and, when that step reported success, saves the
 * recording's details to the server. onCreate reads the video id, timestamp and status from the
 * launching intent, then either starts the save call or shows the failure panel straight away. The
 * progress bar, error panel (with its retry button), success panel and failure panel share the
 * screen, and each path makes one of them visible and hides the rest. doCallSaveVideoRecordingAPI
 * builds a signed request from the app-wide session fields and updates the panels from its
 * asynchronous callbacks. Going back opens the mobile login screen if the user is not logged in,
 * then closes this screen.
 */
package com.dalvetix.dalvetixCustomer.common.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.dalvetix.dalvetixCustomer.R;
import com.dalvetix.dalvetixCustomer.dalveTixCustomer;
import com.dalvetix.dalvetixCustomer.prelogin.views.LoginWithMobileNo;
import com.dalvetix.dalvetixCustomer.utils.Helper;
import com.dalvetix.dalvetixCustomer.utils.PrefUtils;
import com.dalvetix.dalvetixCustomer.utils.networkutils.NetworkUtil;
import com.dalvetix.dalvetixCustomer.utils.networkutils.NoConnectivityException;
import com.dalvetix.dalvetixCustomer.webapi.ApiClient;
import com.dalvetix.dalvetixCustomer.webapi.apirequest.APIPostloginReqMetaData;
import com.dalvetix.dalvetixCustomer.webapi.apirequest.savevideorecording.SaveVideoRecordingInfoReq;
import com.dalvetix.dalvetixCustomer.webapi.apirequest.savevideorecording.SaveVideoRecordingReq;
import com.dalvetix.dalvetixCustomer.webapi.apiresponse.savevideorecording.SaveVideoRecordingResp;
import com.dalvetix.dalvetixCustomer.webapi.interfaces.ApiInterface;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoRecordingStatus extends AppCompatActivity {

    private ProgressBar pbVideoRecordingStatus;
    private LinearLayout llVrsErrorMsg,llVrsSuccess,llVrsFailure;
    private TextView tvVrsErrorMsg,tvVrsSuccess,tvVrsFailure;
    /**
     * Filled from the intent extras in onCreate; each stays null if there are no extras or the key
     * is absent.
     */
    private String status,videoId,videoTimeStamp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_recording_status);

        // Without extras all three fields remain null, so the status check below fails and the
        // failure panel is shown.
        Bundle extras = getIntent().getExtras();
        if(extras!=null)
        {
            videoId=extras.getString("videoId");
            videoTimeStamp=extras.getString("timestampData");
            status=extras.getString("status");
        }

        Toolbar toolbar = findViewById(R.id.toolbar_video_recording_status);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
            AppCompatTextView toolbarTitle= findViewById(R.id.tv_toolbar_title);
            toolbarTitle.setText(R.string.title_video_recording);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        pbVideoRecordingStatus=findViewById(R.id.pb_video_recording_status);
        llVrsErrorMsg=findViewById(R.id.ll_vrs_error_msg);
        tvVrsErrorMsg=findViewById(R.id.tv_vrs_error_msg);
        Button btnVrsRetry=findViewById(R.id.btn_vrs_retry);
        llVrsSuccess=findViewById(R.id.ll_vrs_success);
        llVrsFailure=findViewById(R.id.ll_vrs_failure);
        tvVrsSuccess=findViewById(R.id.tv_vrs_success_application_id);
        tvVrsFailure=findViewById(R.id.tv_vrs_failure_application_id);
        // The constant is the receiver, so a null status simply fails the check. A save is
        // attempted only for status "1" with a non-empty video id; for example status "1" with
        // videoId "" falls to the failure panel.
        if("1".equalsIgnoreCase(status) && (videoId!=null && !videoId.equals("")))
        {
            if(NetworkUtil.isOnline(VideoRecordingStatus.this))
            {
                pbVideoRecordingStatus.setVisibility(View.VISIBLE);
                llVrsErrorMsg.setVisibility(View.GONE);
                llVrsSuccess.setVisibility(View.GONE);
                llVrsFailure.setVisibility(View.GONE);
                doCallSaveVideoRecordingAPI();
            }
            else
            {
                pbVideoRecordingStatus.setVisibility(View.GONE);
                llVrsSuccess.setVisibility(View.GONE);
                llVrsFailure.setVisibility(View.GONE);
                llVrsErrorMsg.setVisibility(View.VISIBLE);
                tvVrsErrorMsg.setText(getResources().getString(R.string.title_connect_to_internet));
            }
        }
        else
        {
            pbVideoRecordingStatus.setVisibility(View.GONE);
            llVrsErrorMsg.setVisibility(View.GONE);
            llVrsSuccess.setVisibility(View.GONE);
            llVrsFailure.setVisibility(View.VISIBLE);
            // The format string takes the application id from the shared session object.
            tvVrsFailure.setText(String.format(getResources().getString(R.string.title_vr_failure_with_application_id), dalveTixCustomer.applicationID));
        }
        // Retry does not recheck status or videoId; it reuses the values read in onCreate and
        // repeats the online check before calling the server again.
        btnVrsRetry.setOnClickListener(v -> {
            if(NetworkUtil.isOnline(VideoRecordingStatus.this))
            {
                pbVideoRecordingStatus.setVisibility(View.VISIBLE);
                llVrsErrorMsg.setVisibility(View.GONE);
                llVrsSuccess.setVisibility(View.GONE);
                llVrsFailure.setVisibility(View.GONE);
                doCallSaveVideoRecordingAPI();
            }
            else
            {
                pbVideoRecordingStatus.setVisibility(View.GONE);
                llVrsSuccess.setVisibility(View.GONE);
                llVrsFailure.setVisibility(View.GONE);
                llVrsErrorMsg.setVisibility(View.VISIBLE);
                tvVrsErrorMsg.setText(getResources().getString(R.string.title_connect_to_internet));
            }
        });

    }

    /**
     * Creates new request metadata on each call, so every retry gets a fresh timestamp and
     * transaction id. Any exception thrown while building or enqueuing the request lands in the
     * outer catch.
     */
    private void doCallSaveVideoRecordingAPI() {
        try {
            /* calling save video recording API */
            String timeStamp = Helper.getCurrentDateTimeISOFormat();
            String transactionId= Helper.generateTransactionID();
            // The hash is computed from the client access key plus the same timeStamp and
            // transactionId passed as metadata fields, so both sides of the signature come from
            // one local value each.
            APIPostloginReqMetaData apiPostloginReqMetaData=new APIPostloginReqMetaData(Helper.apiVersion,
                    timeStamp,
                    transactionId,
                    dalveTixCustomer.clientAppCode,
                    Helper.sha256hash(dalveTixCustomer.clientAccessKey+timeStamp+transactionId),
                    dalveTixCustomer.token);
            SaveVideoRecordingInfoReq saveVideoRecordingInfoReq=new SaveVideoRecordingInfoReq(dalveTixCustomer.applicationID,
                    dalveTixCustomer.dob,videoId,videoTimeStamp);
            SaveVideoRecordingReq saveVideoRecordingReq=new SaveVideoRecordingReq(apiPostloginReqMetaData,saveVideoRecordingInfoReq);

            // The client is built from the request's JSON and a base URL stored in preferences
            // (empty string if unset). If getClient returns null, requireNonNull throws and the
            // outer catch shows the generic exception message.
            ApiInterface apiInterface=Objects.requireNonNull(ApiClient.getClient(Helper.generateJsonString(saveVideoRecordingReq),
                    PrefUtils.getDataFromPrefs(VideoRecordingStatus.this,"__APIURL__",""))).create(ApiInterface.class);
            Call<SaveVideoRecordingResp> saveVideoRecordingRespCall;
            // The stored authorised-signatory flag picks the endpoint; a missing preference
            // defaults to "" and so uses the regular endpoint.
            if(PrefUtils.getDataFromPrefs(VideoRecordingStatus.this,"__ISAUTHSIGNATORY__","").equalsIgnoreCase("1"))
            {
                saveVideoRecordingRespCall= apiInterface.doSaveVideoRecordingAuthSignatory(saveVideoRecordingReq);
            }
            else
            {
                saveVideoRecordingRespCall=apiInterface.doSaveVideoRecording(saveVideoRecordingReq);
            }
            // The call runs asynchronously; Retrofit on Android delivers these callbacks on the
            // main thread, which lets them change views directly.
            saveVideoRecordingRespCall.enqueue(new Callback<SaveVideoRecordingResp>() {
                @Override
                public void onResponse(Call<SaveVideoRecordingResp> call, Response<SaveVideoRecordingResp> response) {
                    try {
                        // Retrofit leaves the body null for non-success HTTP responses or an empty
                        // body; that case shows the generic exception message.
                        if(response.body()!=null)
                        {
                            // Only a metadata status of "1" counts as success; a missing metadata
                            // object or status throws here and is handled by the catch below.
                            if(response.body().getAPICommonRespMetaData().getStatus().equalsIgnoreCase("1"))
                            {
                                llVrsErrorMsg.setVisibility(View.GONE);
                                llVrsFailure.setVisibility(View.GONE);
                                pbVideoRecordingStatus.setVisibility(View.GONE);
                                llVrsSuccess.setVisibility(View.VISIBLE);
                                tvVrsSuccess.setText(String.format(getResources().getString(R.string.title_vr_successful_with_application_id), dalveTixCustomer.applicationID));
                            }
                            else
                            {
                                pbVideoRecordingStatus.setVisibility(View.GONE);
                                llVrsSuccess.setVisibility(View.GONE);
                                llVrsFailure.setVisibility(View.GONE);
                                llVrsErrorMsg.setVisibility(View.VISIBLE);
                                // Any other status shows the error message the server returned,
                                // with the retry button available.
                                tvVrsErrorMsg.setText(response.body().getAPICommonRespMetaData().getErrorMessage());
                            }
                        }
                        else
                        {
                            pbVideoRecordingStatus.setVisibility(View.GONE);
                            llVrsSuccess.setVisibility(View.GONE);
                            llVrsFailure.setVisibility(View.GONE);
                            llVrsErrorMsg.setVisibility(View.VISIBLE);
                            tvVrsErrorMsg.setText(getResources().getString(R.string.title_exception));
                        }
                    }catch (Exception ex)
                    {
                        pbVideoRecordingStatus.setVisibility(View.GONE);
                        llVrsSuccess.setVisibility(View.GONE);
                        llVrsFailure.setVisibility(View.GONE);
                        llVrsErrorMsg.setVisibility(View.VISIBLE);
                        tvVrsErrorMsg.setText(getResources().getString(R.string.title_exception));
                    }
                }

                @Override
                public void onFailure(Call<SaveVideoRecordingResp> call, Throwable t) {
                    pbVideoRecordingStatus.setVisibility(View.GONE);
                    llVrsSuccess.setVisibility(View.GONE);
                    llVrsFailure.setVisibility(View.GONE);
                    llVrsErrorMsg.setVisibility(View.VISIBLE);
                    // Connectivity failures get the connect-to-internet message; every other
                    // transport failure gets the server error message.
                    if(t instanceof NoConnectivityException)
                    {
                        tvVrsErrorMsg.setText(getResources().getString(R.string.title_connect_to_internet));
                    }
                    else
                    {
                        tvVrsErrorMsg.setText(getResources().getString(R.string.title_server_error));
                    }
                }
            });

        }catch (Exception ex)
        {
            pbVideoRecordingStatus.setVisibility(View.GONE);
            llVrsSuccess.setVisibility(View.GONE);
            llVrsFailure.setVisibility(View.GONE);
            llVrsErrorMsg.setVisibility(View.VISIBLE);
            tvVrsErrorMsg.setText(getResources().getString(R.string.title_exception));
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and is routed through the same back
        // handling as the system back key.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // When no user is logged in, the login screen is started first; this screen finishes in
        // both cases, so back never returns to it.
        if (!dalveTixCustomer.isUserLoggedIn)
            startActivity(new Intent(VideoRecordingStatus.this, LoginWithMobileNo.class));
        finish();
    }
}
