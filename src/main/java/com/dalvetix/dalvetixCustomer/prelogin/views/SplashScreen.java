package com.dalvetix.dalvetixCustomer.prelogin.views;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import com.dalvetix.dalvetixCustomer.R;
import com.dalvetix.dalvetixCustomer.dalveTixCustomer;
import com.dalvetix.dalvetixCustomer.utils.Helper;
import com.dalvetix.dalvetixCustomer.utils.PrefUtils;
import com.dalvetix.dalvetixCustomer.utils.networkutils.NetworkUtil;
import com.dalvetix.dalvetixCustomer.utils.networkutils.NoConnectivityException;
import com.dalvetix.dalvetixCustomer.webapi.ApiClient;
import com.dalvetix.dalvetixCustomer.webapi.apirequest.APIPreloginReqMetaData;
import com.dalvetix.dalvetixCustomer.webapi.apirequest.checkappversion.CheckAppVersionReq;
import com.dalvetix.dalvetixCustomer.webapi.apirequest.common.DeviceDetails;
import com.dalvetix.dalvetixCustomer.webapi.apiresponse.checkappversion.CheckAppVersionResp;
import com.dalvetix.dalvetixCustomer.webapi.interfaces.ApiInterface;
import com.google.android.material.button.MaterialButton;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SplashScreen extends AppCompatActivity {

    /* start: Common Declaration Part */
    private ProgressBar pbSplashScreen;
    private ConstraintLayout clSsMain;
    private RelativeLayout rlSsErrorMsg;
    private AppCompatImageView ivSsErrorMsg;
    private AppCompatTextView tvSsErrorMsg;
    /* end: Common Declaration Part */


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /* start: Making the activity screen as full screen mode and set Activity Content View*/
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_screen);
        /* end: Making the activity screen as full screen mode and set Activity Content View*/

        try {
            /* start: Assigning Views */
            clSsMain = findViewById(R.id.cl_ss_main);
            pbSplashScreen = findViewById(R.id.pb_splash_screen);
            rlSsErrorMsg = findViewById(R.id.rl_ss_error_msg);
            ivSsErrorMsg = findViewById(R.id.iv_ss_error_msg);
            tvSsErrorMsg = findViewById(R.id.tv_ss_error_msg);
            MaterialButton btnSsRetry = findViewById(R.id.btn_ss_retry);
            /* end: Assigning Views */

            /* start: Handling Events */
            btnSsRetry.setOnClickListener(v -> {
                if (NetworkUtil.isOnline(getApplicationContext())) {
                    toggleUI(true, "", false);
                    doCallVersionCheckAPI();
                } else {
                    toggleUI(false, getResources().getString(R.string.title_no_internet_found), true);
                }
            });

            if (NetworkUtil.isOnline(getApplicationContext())) {
                toggleUI(true, "", false);
                doCallVersionCheckAPI();
            } else {
                toggleUI(false, getResources().getString(R.string.title_no_internet_found), true);
            }
            /* end: Handling Events */
        } catch (Exception ex) {
            toggleUI(false, getResources().getString(R.string.title_exception), false);
        }
    }

    private void doCallVersionCheckAPI() {
        try {
            /* start: Preparing for API Call related details */

            // -- checking Production, UAT or Staging environment from SP and according to that flag need to enable the environment --
            if (PrefUtils.getDataFromPrefs(this, "__APIURLTYPE__", "").equalsIgnoreCase("1")) {
                Helper.enableProductionEnv(SplashScreen.this); // enabling the Production related params and keys
            } else if (PrefUtils.getDataFromPrefs(this, "__APIURLTYPE__", "").equalsIgnoreCase("2")) {
                Helper.enableUATEnv(SplashScreen.this); // enabling the UAT related params and keys
            } else if (PrefUtils.getDataFromPrefs(this, "__APIURLTYPE__", "").equalsIgnoreCase("3")) {
                Helper.enableStagingEnv(SplashScreen.this); // enabling the Staging related params and keys
            } else {
                Helper.enableProductionEnv(SplashScreen.this); // enabling the Production related params and keys
            }

            String androidIdStr = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            String requestTimestampStr = Helper.getCurrentDateTimeISOFormat();
            String requestTransactionIdStr = Helper.generateTransactionID();

            /* start: Preparing Request Metadata for API Call */
            APIPreloginReqMetaData apiPreloginReqMetaData = new APIPreloginReqMetaData(Helper.apiVersion, requestTimestampStr, requestTransactionIdStr, dalveTixCustomer.clientAppCode, Helper.sha256hash(dalveTixCustomer.clientAccessKey + requestTimestampStr + requestTransactionIdStr));
            /* end: Preparing Request Metadata for API Call */

            /* start: Preparing Device Metadata for API Call */
            DeviceDetails deviceDetails = new DeviceDetails(Helper.deviceType, androidIdStr, "3.1.2");
            /* end: Preparing Device Metadata for API Call */

            /* start: Preparing Request Object for API call*/
            CheckAppVersionReq checkAppVersionReq = new CheckAppVersionReq(apiPreloginReqMetaData, deviceDetails);
            Retrofit retrofit = Objects.requireNonNull(ApiClient.getClient(Helper.generateJsonString(checkAppVersionReq), PrefUtils.getDataFromPrefs(SplashScreen.this, "__APIURL__", "")));
            /* end: Preparing Request Object for API call*/
            /* end: Preparing for API Call*/

            /* start: Calling the API */
            ApiInterface apiInterface = retrofit.create(ApiInterface.class);

            Call<CheckAppVersionResp> call = apiInterface.doCheckAppVersion(checkAppVersionReq);
            call.enqueue(new Callback<CheckAppVersionResp>() {
                @Override
                public void onResponse(@NonNull Call<CheckAppVersionResp> call, @NonNull Response<CheckAppVersionResp> response) {
                    try {
                        if (response.body() != null) {
                            if (response.body().getAPICommonRespMetaData().getStatus().equalsIgnoreCase("1")) {
                                initApplication();
                            } else {
                                try {
                                    pbSplashScreen.setVisibility(View.GONE);
                                    LayoutInflater inflater = LayoutInflater.from(SplashScreen.this);
                                    @SuppressLint("InflateParams") View viewPopUp = inflater.inflate(R.layout.component_alert_message, null);

                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SplashScreen.this);
                                    alertDialogBuilder.setView(viewPopUp);

                                    /* start: Assigning Views for Dialog */
                                    AppCompatTextView appCompatTextView = viewPopUp.findViewById(R.id.tv_alert_msg);
                                    /* end: Assigning Views for Dialog */

                                    /* start: Handling Events and Performing the Operations for Dialog */
                                    appCompatTextView.setText(response.body().getAppVersionDetails().getMessage());
                                    alertDialogBuilder.setCancelable(false).setPositiveButton("Update",
                                            (dialog, id) -> {
                                                // If user click 'Update', need to redirect the Users to PlayStore
                                                redirectToPlayStoreForUpdate();
                                                dialog.dismiss();
                                            }).setNegativeButton("Close",
                                            (dialog, id) -> {
                                                dialog.dismiss();
                                                finish();
                                            });

                                    AlertDialog alertDialog = alertDialogBuilder.create();
                                    alertDialog.show();

                                    /* end: Handling Events and Performing the Operations for Dialog */
                                } catch (Exception ex) {
                                    pbSplashScreen.setVisibility(View.GONE);
                                    redirectToPlayStoreForUpdate();
                                    Helper.showToastMsg(SplashScreen.this, response.body().getAppVersionDetails().getMessage());
                                }
                            }
                        } else {
                            toggleUI(false, getResources().getString(R.string.title_server_error), false);
                        }
                    } catch (Exception ex) {
                        toggleUI(false, getResources().getString(R.string.title_exception), false);
                    }
                }

                /* start: API Call failure handling */
                @Override
                public void onFailure(@NonNull Call<CheckAppVersionResp> call, @NonNull Throwable ex) {
                    try {
                        if (ex instanceof NoConnectivityException) {
                            /* start: If API call failed due to No Internet Found */
                            toggleUI(false, getResources().getString(R.string.title_no_internet_found), true);
                            /* end: If API call failed due to No Internet Found */
                        } else {
                            /* start: If API call failed due to other reason than No Internet Found */
                            toggleUI(false, getResources().getString(R.string.title_server_error), false);
                            /* end: If API call failed due to other reason than No Internet Found */
                        }
                    } catch (Exception exc) {
                        toggleUI(false, getResources().getString(R.string.title_exception), false);
                    }
                }
                /* end: API Call failure handling */
            });
            /* end: Calling the API */
        } catch (Exception ex) {
            toggleUI(false, getResources().getString(R.string.title_exception), false);
        }
    }

    private void initApplication() {
        try {
            if (PrefUtils.getIntDataFromPrefs(this, "__APPLAUNCHCOUNT__") == 0) {
                PrefUtils.saveIntDataToPrefs(this, "__APPLAUNCHCOUNT__", 3);
            }

            dalveTixCustomer.isFromSplashScreen = true;

            // this is to check the first time launch of the app
            if (PrefUtils.getDataFromPrefs(this, "__ISFIRSTTIMELAUNCH__", "").equalsIgnoreCase("1")) {
                if (PrefUtils.getIntDataFromPrefs(this, "__APPLAUNCHCOUNT__") == 1) {
                    PrefUtils.saveIntDataToPrefs(this, "__APPLAUNCHCOUNT__", 3);
                } else {
                    PrefUtils.saveIntDataToPrefs(this, "__APPLAUNCHCOUNT__", (PrefUtils.getIntDataFromPrefs(this, "__APPLAUNCHCOUNT__") - 1));
                }

                startActivity(new Intent(this, LoginWithMobileNo.class));
            } else {
                startActivity(new Intent(this, Welcome.class));
            }

            finish();
        } catch (Exception ex) {
            toggleUI(false, getResources().getString(R.string.title_exception), false);
        }
    }

    /**
     * Below method will help to redirect the user to google play store for app update
     */
    private void redirectToPlayStoreForUpdate() {
        final String appPackageName = getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * Below method will help to toggle the visibility of UI based on the parameters passed
     *
     * @param toToggle     true shows the main content, false shows the error message
     * @param msg          error message to display
     * @param isNoInternet true shows the no-internet icon instead of the generic error icon
     */
    private void toggleUI(boolean toToggle, String msg, boolean isNoInternet) {
        if (toToggle) {
            rlSsErrorMsg.setVisibility(View.GONE);
            clSsMain.setVisibility(View.VISIBLE);
        } else {
            clSsMain.setVisibility(View.GONE);
            tvSsErrorMsg.setText(msg);
            if (isNoInternet) {
                ivSsErrorMsg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_lan_switch, null));
            } else {
                ivSsErrorMsg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_error, null));
            }
            rlSsErrorMsg.setVisibility(View.VISIBLE);
        }
    }
}
