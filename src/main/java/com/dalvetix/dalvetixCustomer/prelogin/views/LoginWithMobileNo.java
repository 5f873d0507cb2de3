/*
 * Runs a two-step OTP login. The first step takes an application ID and a mobile number and
 * requests an OTP. The second step sends that OTP with the stored ID and number; on success it
 * records a token and opens PostloginHome. Static fields on dalveTixCustomer carry the ID, number,
 * token and login flag between the steps. Shared preferences hold the API base URL, the
 * environment type and two flag keys. Each request shows one reused, non-cancellable progress
 * dialog, and every callback path dismisses it. Ten quick footer taps lead through a passphrase
 * check to an environment picker, and each onResume shows a dialog about an external app.
 */
package com.dalvetix.dalvetixCustomer.prelogin.views;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.dalvetix.dalvetixCustomer.R;
import com.dalvetix.dalvetixCustomer.dalveTixCustomer;
import com.dalvetix.dalvetixCustomer.postlogin.views.PostloginHome;
import com.dalvetix.dalvetixCustomer.utils.Helper;
import com.dalvetix.dalvetixCustomer.utils.PrefUtils;
import com.dalvetix.dalvetixCustomer.utils.networkutils.NetworkUtil;
import com.dalvetix.dalvetixCustomer.utils.networkutils.NoConnectivityException;
import com.dalvetix.dalvetixCustomer.webapi.ApiClient;
import com.dalvetix.dalvetixCustomer.webapi.apirequest.APIPreloginReqMetaData;
import com.dalvetix.dalvetixCustomer.webapi.apirequest.authenticatesubscriber.AuthenticateCredentials;
import com.dalvetix.dalvetixCustomer.webapi.apirequest.authenticatesubscriber.AuthenticateSubscriberReq;
import com.dalvetix.dalvetixCustomer.webapi.apirequest.common.DeviceDetails;
import com.dalvetix.dalvetixCustomer.webapi.apirequest.validatesubscriber.ValidateCredentials;
import com.dalvetix.dalvetixCustomer.webapi.apirequest.validatesubscriber.ValidateSubscriberReq;
import com.dalvetix.dalvetixCustomer.webapi.apiresponse.authenticatesubscriber.AuthenticateSubscriberResp;
import com.dalvetix.dalvetixCustomer.webapi.apiresponse.validatesubscriber.ValidateSubscriberResp;
import com.dalvetix.dalvetixCustomer.webapi.interfaces.ApiInterface;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Implements the bottom sheet's ItemClickListener, so the fragment opened from the clickable span
 * reports the tapped option through onItemClick.
 */
public class LoginWithMobileNo extends AppCompatActivity implements ContinueWithoutLoginDialogFragment.ItemClickListener {

    /**
     * Only one of these two layouts is visible at a time. A successful first OTP send hides the
     * authentication layout and shows the OTP layout, and Cancel switches them back.
     */
    private LinearLayoutCompat llLwmAuthenticationInfo, llLwmOTPInfo;
    private TextInputEditText tieLwmApplicationID, tieLwmMobileNo, tieLwmOTP;
    private AppCompatTextView tvLwmApplicationIDResult, tvLwmMobileNumberResult, tvLwmCurrentEnv, tvLwmOTPMsg;
    private ProgressDialog pdLoginWithMobileNo;
    /**
     * Set by the first back press and cleared by a delayed post 2000 ms later, so only a second
     * press inside that window exits.
     */
    private boolean doubleBackToExitPressedOnce = false;
    /**
     * Kept as a field because the environment options' click listeners, created after it is shown,
     * must dismiss it.
     */
    private Dialog mBottomSheetDialog;
    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult to route the result
     * back to this screen's handling.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 1024;
    /**
     * Filled by a field initializer when the activity is constructed, so the SDK check in
     * getPermissionsArray runs once per instance.
     */
    private final String[] permissions = getPermissionsArray();
    /**
     * Replaced on each footer tap; cancelled either by the next tap or when the tenth tap opens
     * the passphrase dialog.
     */
    private CountDownTimer clickTimer;
    /**
     * Footer tap counter, reset to 0 after the tenth tap or when the three-minute timer finishes.
     */
    private int ivClickCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_login_with_mobile_no);
        try {

            // Clears the signatory flag to an empty string on every creation; onItemClick clears
            // it again before leaving this screen.
            PrefUtils.saveDataToPrefs(LoginWithMobileNo.this, "__ISAUTHSIGNATORY__", "");

            // One dialog instance serves every request. Each caller calls show() and then
            // setContentView with the custom progress layout.
            pdLoginWithMobileNo = new ProgressDialog(LoginWithMobileNo.this, R.style.dalveTixProgressDialogStyle);
            llLwmAuthenticationInfo = findViewById(R.id.ll_lwm_authentication_info);
            tieLwmApplicationID = findViewById(R.id.tie_lwm_application_id);
            tieLwmMobileNo = findViewById(R.id.tie_lwm_mobile_number);
            Button btnLwmLoginWithOTP = findViewById(R.id.btn_lwm_login_with_otp);
            llLwmOTPInfo = findViewById(R.id.ll_lwm_otp_info);
            tvLwmOTPMsg = findViewById(R.id.tv_lwm_otp_msg);
            tvLwmApplicationIDResult = findViewById(R.id.tv_lwm_application_id_result);
            tvLwmMobileNumberResult = findViewById(R.id.tv_lwm_mobile_no_result);
            tieLwmOTP = findViewById(R.id.tie_lwm_otp);
            MaterialButton buttonLwmResendOTP = findViewById(R.id.btn_lwm_resend_otp);
            Button btnLwmLogin = findViewById(R.id.btn_lwm_login);
            Button btnLwmCancel = findViewById(R.id.btn_lwm_cancel);

            final AppCompatTextView tvLwmContWithoutLogin = findViewById(R.id.tv_lwm_continue_without_login);
            tvLwmCurrentEnv = findViewById(R.id.tv_lwm_current_env);
            final AppCompatImageView ivLwmFooter = findViewById(R.id.iv_lwm_footer);

            String contWithoutLoginMenu = getResources().getString(R.string.title_other_options_menu);
            // The clickable range uses fixed offsets 27 to 37 (end exclusive) into the string
            // resource. The resource text must keep the link words at those positions.
            SpannableString spannableString = new SpannableString(contWithoutLoginMenu);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    showContinueWithoutLoginBottomSheet();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // Keeps the link colour that super applies but removes the underline.
                    ds.setUnderlineText(false);
                }
            };
            // If the resource string were shorter than 37 characters, setSpan would throw. The
            // outer catch would then show the exception toast, and none of the button listeners
            // below would be attached.
            spannableString.setSpan(clickableSpan, 27, 37, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvLwmContWithoutLogin.setText(spannableString);
            // LinkMovementMethod makes the ClickableSpan receive taps. The transparent highlight
            // hides the tap background.
            tvLwmContWithoutLogin.setMovementMethod(LinkMovementMethod.getInstance());
            tvLwmContWithoutLogin.setHighlightColor(Color.TRANSPARENT);

            // The application ID is checked before the mobile number, and the first field that is
            // empty after trimming stops the flow.
            btnLwmLoginWithOTP.setOnClickListener(v -> {

                Editable applicationID = tieLwmApplicationID.getText();
                assert applicationID != null;
                // The check trims first, so input made only of spaces counts as empty and the
                // mobile number is not checked.
                if (tieLwmApplicationID.getText().toString().trim().equals("")) {
                    tieLwmApplicationID.requestFocus();
                    Helper.showToastMsg(LoginWithMobileNo.this, "Please enter the Application ID");
                } else {

                    Editable mobileNo = tieLwmMobileNo.getText();
                    assert mobileNo != null;
                    if (tieLwmMobileNo.getText().toString().trim().equals("")) {
                        tieLwmMobileNo.requestFocus();
                        Helper.showToastMsg(LoginWithMobileNo.this, "Please enter the Mobile Number");
                    } else {
                        // When offline, no progress dialog is shown and no request is made; only
                        // the connectivity toast appears.
                        if (NetworkUtil.isOnline(getApplicationContext())) {
                            pdLoginWithMobileNo.show();
                            pdLoginWithMobileNo.setContentView(R.layout.component_progress_dialog);
                            pdLoginWithMobileNo.setCancelable(false);
                            // False marks a first send, so doCallAuthenticateSubscriberAPI stores
                            // the values typed now.
                            doCallAuthenticateSubscriberAPI(false);
                        } else {
                            Helper.showToastMsg(LoginWithMobileNo.this, getResources().getString(R.string.title_connect_to_internet));
                        }
                    }
                }
            });

            // Resend sends again the ID and number that the first send stored.
            buttonLwmResendOTP.setOnClickListener(v -> {
                if (NetworkUtil.isOnline(getApplicationContext())) {
                    pdLoginWithMobileNo.show();
                    pdLoginWithMobileNo.setContentView(R.layout.component_progress_dialog);
                    pdLoginWithMobileNo.setCancelable(false);
                    // True makes the request reuse the ID and number stored by the earlier send
                    // and only update the OTP message on success.
                    doCallAuthenticateSubscriberAPI(true);
                } else {
                    Helper.showToastMsg(LoginWithMobileNo.this, getResources().getString(R.string.title_connect_to_internet));
                }
            });

            // Cancel returns to the first step. The ID and number already stored on
            // dalveTixCustomer are left as they are.
            btnLwmCancel.setOnClickListener(v -> {
                tieLwmApplicationID.setText("");
                tieLwmMobileNo.setText("");
                tieLwmOTP.setText("");
                llLwmOTPInfo.setVisibility(View.GONE);
                llLwmAuthenticationInfo.setVisibility(View.VISIBLE);
            });

            btnLwmLogin.setOnClickListener(v -> {
                Editable otp = tieLwmOTP.getText();
                assert otp != null;
                // Unlike the ID and number checks, this one does not trim. doCallValidateLoginAPI
                // trims the OTP before encrypting it.
                if (tieLwmOTP.getText().toString().equals("")) {
                    tieLwmOTP.requestFocus();
                    Helper.showToastMsg(LoginWithMobileNo.this, "Please enter the OTP");
                } else {
                    if (NetworkUtil.isOnline(getApplicationContext())) {
                        pdLoginWithMobileNo.show();
                        pdLoginWithMobileNo.setContentView(R.layout.component_progress_dialog);
                        pdLoginWithMobileNo.setCancelable(false);
                        // Progress dialog set-up is the same as for the OTP request; the validate
                        // callbacks dismiss it.
                        doCallValidateLoginAPI();
                    } else {
                        Helper.showToastMsg(LoginWithMobileNo.this, getResources().getString(R.string.title_connect_to_internet));
                    }
                }
            });

            // Ten taps on the footer within the timer window open the passphrase dialog
            ivLwmFooter.setOnClickListener(view -> {
                // Sets the clickable flag to "1" on every tap. The timer's onFinish and every
                // onResume set it back to "0".
                PrefUtils.saveDataToPrefs(LoginWithMobileNo.this, "__ISCLICKABLE__", "1");
                // The timer restarts before the count increments, so the three-minute window runs
                // from the latest tap, not the first.
                startClickTimer();
                this.ivClickCount = this.ivClickCount + 1;
                // On the tenth tap the passphrase dialog opens, the count returns to 0 and the
                // timer is cancelled, so its onFinish does not run and the flag stays "1" until
                // the next onResume.
                if (this.ivClickCount == 10) {
                    showPassPhraseValidationDialog();
                    this.ivClickCount = 0;
                    clickTimer.cancel();
                }
            });

        } catch (Exception e) {
            // Any exception during set-up shows this toast. Views and listeners after the failing
            // line stay unset.
            Helper.showToastMsg(LoginWithMobileNo.this, getResources().getString(R.string.title_exception));
        }
    }

    @Override
    public void onItemClick(int vId) {
        try {
            PrefUtils.saveDataToPrefs(LoginWithMobileNo.this, "__ISAUTHSIGNATORY__", "");
            if (vId == R.id.ll_fd_cwl_video_recording) {
                Intent videoRecordingIntent = new Intent(LoginWithMobileNo.this, ValidateApplication.class);
                videoRecordingIntent.putExtra("fromScreen", "Video Recording");
                startActivity(videoRecordingIntent);
                finish();
            } else if (vId == R.id.ll_fd_cwl_track_status) {
                Intent trackStatusIntent = new Intent(LoginWithMobileNo.this, ValidateApplication.class);
                trackStatusIntent.putExtra("fromScreen", "Track Status");
                startActivity(trackStatusIntent);
                finish();
            }
        } catch (Exception e) {
            Helper.showToastMsg(LoginWithMobileNo.this, getResources().getString(R.string.title_exception));
        }
    }

    /**
     * Opened from the clickable span; the fragment reports the chosen option back through
     * onItemClick.
     */
    public void showContinueWithoutLoginBottomSheet() {
        ContinueWithoutLoginDialogFragment continueWithoutLoginDialogFragment = ContinueWithoutLoginDialogFragment.newInstance();
        continueWithoutLoginDialogFragment.show(getSupportFragmentManager(), "ContinueWithoutLoginDialogFragment");
    }

    /**
     * Requests an OTP for the entered application ID and mobile number. isOTPResend keeps the ID
     * and number stored by the first send and changes how a successful response updates the
     * screen. Every failure path clears both inputs and refocuses the application ID.
     */
    private void doCallAuthenticateSubscriberAPI(boolean isOTPResend) {
        try {
            Editable applicationID = tieLwmApplicationID.getText();
            assert applicationID != null;
            // A first send puts the trimmed ID and number into static fields on dalveTixCustomer
            // before the request is sent; a resend sends the ones stored then, as a failed resend
            // clears the hidden inputs. They stay set even when the request fails, and
            // doCallValidateLoginAPI reads them rather than the input fields.
            dalveTixCustomer.applicationID = isOTPResend ? dalveTixCustomer.applicationID : applicationID.toString().trim();
            Editable mobileNo = tieLwmMobileNo.getText();
            assert mobileNo != null;
            dalveTixCustomer.mobileNo = isOTPResend ? dalveTixCustomer.mobileNo : mobileNo.toString().trim();

            // The timestamp and transaction ID are created once and used both in the metadata and
            // in the hash input, so the two always match.
            String currentDateTimeISOFormat = Helper.getCurrentDateTimeISOFormat();
            String transactionID = Helper.generateTransactionID();

            String apiVersion = Helper.apiVersion;
            String strAppCode = dalveTixCustomer.clientAppCode;
            // For example, access key K, time T and transaction X give the input K+T+X,
            // concatenated with no separator, and strAuth is its SHA-256 hash.
            String strSecret = dalveTixCustomer.clientAccessKey + currentDateTimeISOFormat + transactionID;
            String strAuth = Helper.sha256hash(strSecret);

            APIPreloginReqMetaData mobileReqMetaData = new APIPreloginReqMetaData(apiVersion, currentDateTimeISOFormat, transactionID, strAppCode, strAuth);
            AuthenticateCredentials authenticateCredentials = new AuthenticateCredentials(dalveTixCustomer.applicationID, dalveTixCustomer.mobileNo);
            AuthenticateSubscriberReq authenticateSubscriberReq = new AuthenticateSubscriberReq(mobileReqMetaData, authenticateCredentials);

            // The request is serialised to JSON and passed to ApiClient.getClient with the base
            // URL from "__APIURL__" (empty if unset). The typed request object is then sent
            // through doAuthenticateSubscriber.
            String input = Helper.generateJsonString(authenticateSubscriberReq);
            Retrofit retrofit = ApiClient.getClient(input, PrefUtils.getDataFromPrefs(LoginWithMobileNo.this, "__APIURL__", ""));
            assert retrofit != null;
            ApiInterface apiInterface = retrofit.create(ApiInterface.class);
            // enqueue runs the call asynchronously; Retrofit on Android delivers these callbacks
            // on the main thread, so they can touch views directly.
            apiInterface.doAuthenticateSubscriber(authenticateSubscriberReq).enqueue(new Callback<AuthenticateSubscriberResp>() {
                @Override
                public void onResponse(@NonNull Call<AuthenticateSubscriberResp> call, @NonNull Response<AuthenticateSubscriberResp> response) {
                    try {
                        pdLoginWithMobileNo.dismiss();
                        if (response.body() != null) {
                            // Only status "1", compared ignoring case, is success. Any other
                            // status shows the server's error message in an alert.
                            if (response.body().getAPICommonRespMetaData().getStatus().equalsIgnoreCase("1")) {

                                // On a resend the OTP layout is already visible, so only the
                                // message text changes.
                                if (isOTPResend) {

                                    tvLwmOTPMsg.setText(String.format(getResources().getString(R.string.title_otp_resent_with_mobile_no), dalveTixCustomer.mobileNo));

                                } else {
                                    // The result views show the stored static values, which are
                                    // the trimmed inputs, not the raw field text.
                                    llLwmAuthenticationInfo.setVisibility(View.GONE);
                                    tvLwmApplicationIDResult.setText(dalveTixCustomer.applicationID);
                                    tvLwmMobileNumberResult.setText(dalveTixCustomer.mobileNo);
                                    tvLwmOTPMsg.setText(String.format(getResources().getString(R.string.title_otp_sent_with_mobile_no), dalveTixCustomer.mobileNo));
                                    llLwmOTPInfo.setVisibility(View.VISIBLE);
                                }

                            } else {
                                // Clearing the inputs does not clear
                                // dalveTixCustomer.applicationID or mobileNo; they keep the values
                                // sent.
                                tieLwmMobileNo.setText("");
                                tieLwmApplicationID.setText("");
                                tieLwmApplicationID.requestFocus();
                                Helper.showAlertDialog(LoginWithMobileNo.this, response.body().getAPICommonRespMetaData().getErrorMessage());
                            }
                        } else {
                            tieLwmMobileNo.setText("");
                            tieLwmApplicationID.setText("");
                            tieLwmApplicationID.requestFocus();
                            Helper.showToastMsg(LoginWithMobileNo.this, getResources().getString(R.string.title_server_error));
                        }

                    } catch (Exception e) {
                        pdLoginWithMobileNo.dismiss();
                        tieLwmMobileNo.setText("");
                        tieLwmApplicationID.setText("");
                        tieLwmApplicationID.requestFocus();
                        Helper.showToastMsg(LoginWithMobileNo.this, getResources().getString(R.string.title_exception));
                    }
                }

                @Override
                public void onFailure(@NonNull Call<AuthenticateSubscriberResp> call, @NonNull Throwable t) {
                    try {
                        pdLoginWithMobileNo.dismiss();
                        tieLwmMobileNo.setText("");
                        tieLwmApplicationID.setText("");
                        tieLwmApplicationID.requestFocus();
                        // NoConnectivityException gets its own message; every other failure is
                        // reported as a server error.
                        if (t instanceof NoConnectivityException) {
                            Helper.showToastMsg(LoginWithMobileNo.this, getResources().getString(R.string.title_no_internet_found));
                        } else {
                            Helper.showToastMsg(LoginWithMobileNo.this, getResources().getString(R.string.title_server_error));
                        }
                    } catch (Exception e) {
                        pdLoginWithMobileNo.dismiss();
                        tieLwmMobileNo.setText("");
                        tieLwmApplicationID.setText("");
                        tieLwmApplicationID.requestFocus();
                        Helper.showToastMsg(LoginWithMobileNo.this, getResources().getString(R.string.title_exception));
                    }
                }
            });
        } catch (Exception e) {
            // Reached when building or enqueuing the request throws, before any callback exists.
            pdLoginWithMobileNo.dismiss();
            tieLwmMobileNo.setText("");
            tieLwmApplicationID.setText("");
            tieLwmApplicationID.requestFocus();
            Helper.showToastMsg(LoginWithMobileNo.this, getResources().getString(R.string.title_exception));
        }
    }

    /**
     * Sends the stored ID and number with the encrypted OTP and device details. On status "1" it
     * records the token and opens PostloginHome. Every failure clears only the OTP field, leaving
     * the user on the OTP step.
     */
    private void doCallValidateLoginAPI() {
        try {

            // ANDROID_ID is sent in DeviceDetails as the device identifier.
            String androidID = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);

            String currentDateTimeISOFormat = Helper.getCurrentDateTimeISOFormat();
            String transactionID = Helper.generateTransactionID();

            // Metadata follows the same scheme as the OTP request: the SHA-256 of access key +
            // timestamp + transaction ID, computed from the same timestamp and transaction ID that
            // are sent.
            APIPreloginReqMetaData mobileReqMetaData = new APIPreloginReqMetaData(Helper.apiVersion, currentDateTimeISOFormat, transactionID, dalveTixCustomer.clientAppCode, Helper.sha256hash(dalveTixCustomer.clientAccessKey + currentDateTimeISOFormat + transactionID));

            String strApplicationID = dalveTixCustomer.applicationID;
            String strMobileNo = dalveTixCustomer.mobileNo;
            String strOTP;
            Editable otp = tieLwmOTP.getText();
            assert otp != null;
            // The OTP is trimmed and then passed through Helper.encrypt, so the credentials carry
            // only the encrypted form.
            strOTP = Helper.encrypt(tieLwmOTP.getText().toString().trim());

            ValidateCredentials validateCredentials = new ValidateCredentials(strApplicationID, strMobileNo, strOTP);
            String deviceType = Helper.deviceType;
            // A fixed literal, not read from the package, is sent as the device version.
            String deviceVersion = "3.1.2";
            DeviceDetails deviceDetails = new DeviceDetails(deviceType, androidID, deviceVersion);

            ValidateSubscriberReq validateSubscriberReq = new ValidateSubscriberReq(mobileReqMetaData, validateCredentials, deviceDetails);

            String input = Helper.generateJsonString(validateSubscriberReq);
            Retrofit retrofit = ApiClient.getClient(input, PrefUtils.getDataFromPrefs(LoginWithMobileNo.this, "__APIURL__", ""));
            assert retrofit != null;
            ApiInterface apiInterface = retrofit.create(ApiInterface.class);
            // Unlike the OTP request, this call sends a raw body: the JSON string URL-encoded with
            // the one-argument URLEncoder.encode (platform default charset) and labelled
            // application/json. getClient receives the unencoded JSON.
            RequestBody body = RequestBody.create(URLEncoder.encode(input), MediaType.parse("application/json"));
            apiInterface.doValidateLogin(body).enqueue(new Callback<ValidateSubscriberResp>() {
                @Override
                public void onResponse(@NonNull Call<ValidateSubscriberResp> call, @NonNull Response<ValidateSubscriberResp> response) {
                    try {
                        pdLoginWithMobileNo.dismiss();
                        if (response.body() != null) {
                            // Status "1", compared ignoring case, is success; any other status
                            // shows the server's error message as a toast.
                            if (response.body().getValidateSubscriberMetaResp().getStatus().equalsIgnoreCase("1")) {

                                // The response code field of the metadata is stored as the session
                                // token, and the logged-in flag is set, before PostloginHome
                                // starts.
                                dalveTixCustomer.token = response.body().getValidateSubscriberMetaResp().getResponseCode();
                                dalveTixCustomer.isUserLoggedIn = true;

                                Intent dashboardIntent = new Intent(LoginWithMobileNo.this, PostloginHome.class);
                                startActivity(dashboardIntent);
                                // finish() removes the login screen, so back from the home screen
                                // does not return here.
                                finish();

                            } else {
                                // Only the OTP is cleared, so the user can type a new one or
                                // resend while the stored ID and number stay.
                                tieLwmOTP.setText("");
                                Helper.showToastMsg(LoginWithMobileNo.this, response.body().getValidateSubscriberMetaResp().getErrorMessage());
                            }
                        } else {
                            tieLwmOTP.setText("");
                            Helper.showToastMsg(LoginWithMobileNo.this, getResources().getString(R.string.title_server_error));
                        }
                    } catch (Exception e) {
                        pdLoginWithMobileNo.dismiss();
                        tieLwmOTP.setText("");
                        Helper.showToastMsg(LoginWithMobileNo.this, getResources().getString(R.string.title_exception));
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ValidateSubscriberResp> call, @NonNull Throwable t) {
                    try {
                        pdLoginWithMobileNo.dismiss();
                        tieLwmOTP.setText("");
                        if (t instanceof NoConnectivityException) {
                            Helper.showToastMsg(LoginWithMobileNo.this, getResources().getString(R.string.title_no_internet_found));
                        } else {
                            Helper.showToastMsg(LoginWithMobileNo.this, getResources().getString(R.string.title_server_error));
                        }
                    } catch (Exception e) {
                        pdLoginWithMobileNo.dismiss();
                        Helper.showToastMsg(LoginWithMobileNo.this, getResources().getString(R.string.title_exception));
                    }
                }
            });
        } catch (Exception e) {
            pdLoginWithMobileNo.dismiss();
            tieLwmOTP.setText("");
            Helper.showToastMsg(LoginWithMobileNo.this, getResources().getString(R.string.title_exception));
        }
    }

    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Helper.showToastMsg(LoginWithMobileNo.this, "Press again to exit from dalveTix Customer");
        // The no-argument Handler binds to the calling thread's looper, here the main thread.
        new Handler().postDelayed(() -> doubleBackToExitPressedOnce = false, 2000);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // grantResults and the permissions parameter, which hides the field of the same name, are
        // aligned by index. One denial or more shows the non-cancellable dialog; none leads to
        // showUseDalvetixAppDialog.
        if (requestCode == PERMISSIONS_REQUEST_CODE) {
            try {
                HashMap<String, Integer> hashMap = new HashMap<>();
                int deniedCount = 0;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        hashMap.put(permissions[i], grantResults[i]);
                        deniedCount++;
                    }
                }

                if (deniedCount != 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(LoginWithMobileNo.this);
                    builder.setTitle("");
                    builder.setCancelable(false)
                            .setMessage("You have denied some permissions. Allow all permissions at [Setting] > [Apps] > [Select dalveTix Customer] > [Permissions] > [Enable all Permissions]")
                            .setPositiveButton("Go to settings", (dialog, which) -> {
                                dialog.dismiss();
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                // Request code 1 is matched in onActivityResult, which checks
                                // permissions again when the user returns from the settings
                                // screen.
                                startActivityForResult(intent, 1);
                            })
                            .setNegativeButton("No, Exit app", (dialog, which) -> {
                                dialog.dismiss();
                                finish();
                            });
                    builder.create().show();
                } else {
                    showUseDalvetixAppDialog();
                }
            } catch (Exception e) {
                Helper.showToastMsg(LoginWithMobileNo.this, getResources().getString(R.string.title_exception));
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // resultCode is not checked; the permission state is read again instead.
            if (requestCode == 1) {
                checkAndRequestPermissions();
            }
        } catch (Exception e) {
            Helper.showToastMsg(LoginWithMobileNo.this, getResources().getString(R.string.title_exception));
            finish();
        }
    }

    /**
     * Collects every permission from the field array that is not yet granted. If none is missing
     * it goes straight to showUseDalvetixAppDialog; otherwise it explains and then requests.
     */
    private void checkAndRequestPermissions() {
        try {
            List<String> permissionRequests = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionRequests.add(permission);
                }
            }
            if (!permissionRequests.isEmpty()) {
                showPermissionInformation(permissionRequests);
            } else {
                showUseDalvetixAppDialog();
            }
        } catch (Exception e) {
            Helper.showToastMsg(LoginWithMobileNo.this, getResources().getString(R.string.title_exception));
            finish();
        }
    }

    private void showPermissionInformation(List<String> permissionsList) {
        try {
            final View v = LayoutInflater.from(LoginWithMobileNo.this).inflate(R.layout.component_permission_information, null);

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LoginWithMobileNo.this);
            alertDialogBuilder.setView(v);

            alertDialogBuilder.setCancelable(false).setPositiveButton("Proceed", (dialog, which) -> {
                dialog.dismiss();
                // Only the missing permissions are requested, under PERMISSIONS_REQUEST_CODE, so
                // the result reaches onRequestPermissionsResult.
                ActivityCompat.requestPermissions(LoginWithMobileNo.this, permissionsList.toArray(new String[permissionsList.size()]), PERMISSIONS_REQUEST_CODE);
            });
            final AlertDialog dialog = alertDialogBuilder.create();
            dialog.show();
        } catch (Exception e) {
            // If the explanation dialog cannot be built, the permissions are requested without it.
            ActivityCompat.requestPermissions(LoginWithMobileNo.this, permissionsList.toArray(new String[permissionsList.size()]), PERMISSIONS_REQUEST_CODE);
        }
    }

    /**
     * Non-cancellable dialog shown on every onResume and after permissions are granted. The
     * positive button launches the external package if it is installed, else opens its store
     * listing; the negative button finishes this activity.
     */
    private void showUseDalvetixAppDialog() {
        try {

            final View v = LayoutInflater.from(LoginWithMobileNo.this).inflate(R.layout.component_dialog_common, null);

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LoginWithMobileNo.this);
            alertDialogBuilder.setView(v);

            TextView tvMessage = v.findViewById(R.id.tv_popup_message);
            tvMessage.setText(getResources().getString(R.string.title_dalvetix_app_msg));
            alertDialogBuilder.setCancelable(false)
                    .setPositiveButton("DOWNLOAD DALVETIX APP", (dialog, which) -> {
                        if (checkIfDalveTixAppAvailable()) {
                            startActivity(getPackageManager().getLaunchIntentForPackage("com.dalvetix.esignpdf"));
                        } else {
                            redirectToPlayStoreForeMudhraApp();
                        }
                    })
                    .setNegativeButton("CLOSE", (dialog, which) -> {
                        finish();
                        dialog.dismiss();
                    });
            final AlertDialog dialog = alertDialogBuilder.create();
            dialog.show();
        } catch (Exception e) {
            // If the dialog cannot be built, its message is shown as a toast instead.
            Helper.showToastMsg(LoginWithMobileNo.this, getResources().getString(R.string.title_dalvetix_app_msg));
        }
    }

    /**
     * Each tap cancels the running timer and starts a new one of 180 * 1000 = 180000 ms, or three
     * minutes, with ticks unused. When it finishes, it resets the tap count and sets the clickable
     * flag back to "0".
     */
    private void startClickTimer() {
        try {
            if (clickTimer != null) {
                clickTimer.cancel();
            }
            clickTimer = new CountDownTimer(180 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    ivClickCount = 0;
                    PrefUtils.saveDataToPrefs(LoginWithMobileNo.this, "__ISCLICKABLE__", "0");
                }
            }.start();

        } catch (Exception e) {
            Helper.showToastMsg(LoginWithMobileNo.this, getResources().getString(R.string.title_exception));
        }
    }

    /**
     * The "login" fromScreen argument tells the fragment where it was opened from;
     * authenticationSuccess below opens the environment picker when called.
     */
    private void showPassPhraseValidationDialog() {
        PassphraseAuthenticationFragment passphraseAuthenticationFragment = new PassphraseAuthenticationFragment();
        Bundle bundle = new Bundle();
        bundle.putString("fromScreen", "login");
        passphraseAuthenticationFragment.setArguments(bundle);
        passphraseAuthenticationFragment.show(getSupportFragmentManager(), passphraseAuthenticationFragment.getTag());
    }

    public void authenticationSuccess() {
        showChangeEnvironmentDialog();
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void showChangeEnvironmentDialog() {
        try {
            final View v = getLayoutInflater().inflate(R.layout.component_environments, null);

            mBottomSheetDialog = new Dialog(LoginWithMobileNo.this, R.style.dalveTixDialogSheet);
            mBottomSheetDialog.setContentView(v);
            mBottomSheetDialog.setCancelable(true);
            // getWindow is used after show(), and the width, height and bottom gravity give the
            // dialog its sheet-like placement.
            mBottomSheetDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
            mBottomSheetDialog.show();

            AppCompatTextView tvEnvProduction = v.findViewById(R.id.tv_ce_env_production);
            AppCompatTextView tvEnvUAT = v.findViewById(R.id.tv_ce_env_uat);
            AppCompatTextView tvEnvStaging = v.findViewById(R.id.tv_ce_env_staging);

            if (PrefUtils.getDataFromPrefs(LoginWithMobileNo.this, "__APIURLTYPE__", "").equalsIgnoreCase("1")) {
                tvEnvProduction.setCompoundDrawablesWithIntrinsicBounds(null, null, ResourcesCompat.getDrawable(getResources(), R.drawable.ic_selected, null), null);
                tvEnvUAT.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                tvEnvStaging.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else if (PrefUtils.getDataFromPrefs(LoginWithMobileNo.this, "__APIURLTYPE__", "").equalsIgnoreCase("2")) {
                tvEnvProduction.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                tvEnvUAT.setCompoundDrawablesWithIntrinsicBounds(null, null, ResourcesCompat.getDrawable(getResources(), R.drawable.ic_selected, null), null);
                tvEnvStaging.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else if (PrefUtils.getDataFromPrefs(LoginWithMobileNo.this, "__APIURLTYPE__", "").equalsIgnoreCase("3")) {
                tvEnvProduction.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                tvEnvUAT.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                tvEnvStaging.setCompoundDrawablesWithIntrinsicBounds(null, null, ResourcesCompat.getDrawable(getResources(), R.drawable.ic_selected, null), null);
            } else if (PrefUtils.getDataFromPrefs(LoginWithMobileNo.this, "__APIURLTYPE__", "").equalsIgnoreCase("4")) {
                tvEnvProduction.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                tvEnvUAT.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                tvEnvStaging.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }

            // Production hides the banner without checking the boolean from enableProductionEnv,
            // unlike onResume.
            tvEnvProduction.setOnClickListener(view -> {
                tvLwmCurrentEnv.setVisibility(View.GONE);
                Helper.enableProductionEnv(LoginWithMobileNo.this);
                mBottomSheetDialog.dismiss();
            });

            tvEnvUAT.setOnClickListener(view -> {
                tvLwmCurrentEnv.setVisibility(View.VISIBLE);
                // The banner text depends on whether Helper.enableUATEnv reports the switch as
                // done; the dialog closes either way.
                if (!Helper.enableUATEnv(LoginWithMobileNo.this)) {
                    tvLwmCurrentEnv.setText("Currently UAT environment is not available.");
                } else {
                    tvLwmCurrentEnv.setText("You are currently connected to UAT environment.");
                }
                mBottomSheetDialog.dismiss();
            });

            tvEnvStaging.setOnClickListener(view -> {
                tvLwmCurrentEnv.setVisibility(View.VISIBLE);
                // Same pattern as UAT, using the boolean from Helper.enableStagingEnv.
                if (!Helper.enableStagingEnv(LoginWithMobileNo.this)) {
                    tvLwmCurrentEnv.setText("Currently Staging environment is not available.");
                } else {
                    tvLwmCurrentEnv.setText("You are currently connected to Staging environment.");
                }
                mBottomSheetDialog.dismiss();
            });

        } catch (Exception e) {
            Helper.showToastMsg(LoginWithMobileNo.this, getResources().getString(R.string.title_exception));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        showUseDalvetixAppDialog();
        PrefUtils.getDataFromPrefs(LoginWithMobileNo.this, "__ISAUTHSIGNATORY__", "");
        PrefUtils.saveDataToPrefs(LoginWithMobileNo.this, "__ISCLICKABLE__", "0");

        if (PrefUtils.getDataFromPrefs(LoginWithMobileNo.this, "__APIURLTYPE__", "").equalsIgnoreCase("2")) {
            tvLwmCurrentEnv.setVisibility(View.VISIBLE);
            tvLwmCurrentEnv.setText("Your are currently connected to UAT environment.");
        } else if (PrefUtils.getDataFromPrefs(LoginWithMobileNo.this, "__APIURLTYPE__", "").equalsIgnoreCase("3")) {
            tvLwmCurrentEnv.setVisibility(View.VISIBLE);
            tvLwmCurrentEnv.setText("Your are currently connected to Staging environment.");
        } else {
            if (!Helper.enableProductionEnv(LoginWithMobileNo.this)) {
                tvLwmCurrentEnv.setText("Currently Production environment is not available.");
                tvLwmCurrentEnv.setVisibility(View.VISIBLE);
            }
        }
    }

    private void redirectToPlayStoreForeMudhraApp() {
        try {
            // The market: URI needs a store app. When none handles it, ActivityNotFoundException
            // falls back to the https listing URL.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.dalvetix.esignpdf")));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.dalvetix.esignpdf")));
        }
    }

    private boolean checkIfDalveTixAppAvailable() {
        PackageManager pm = getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed, which
            // maps to false.
            pm.getPackageInfo("com.dalvetix.esignpdf", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Exception", e.getMessage());
            return false;
        }
    }

    private String[] getPermissionsArray() {
        // Up to API 32 (S_V2) the storage permission is READ_EXTERNAL_STORAGE; from API 33 it is
        // READ_MEDIA_IMAGES. Camera and audio are requested on both.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
            return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        } else {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        }
    }
}
