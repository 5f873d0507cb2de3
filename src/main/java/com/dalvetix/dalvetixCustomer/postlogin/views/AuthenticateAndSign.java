/*
 * Runs a two-step signing screen: the user asks for an OTP, then submits the eKYC PIN and that
 * OTP. Each step is an asynchronous Retrofit call built from dalveTixCustomer's static session
 * fields and two values read from preferences. onCreate wires the views, the two agreement
 * checkboxes with clickable spans, and the click handlers; Get OTP calls
 * doCallGetOTPForAuthAndSignAPI and Submit calls doCallAuthenticateForeSignAPI. Both requests
 * build the same kind of signed metadata and share one non-cancelable progress dialog that every
 * callback path dismisses, and only a successful submit closes the activity.
 */
package com.dalvetix.dalvetixCustomer.postlogin.views;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.dalvetix.dalvetixCustomer.R;
import com.dalvetix.dalvetixCustomer.dalveTixCustomer;
import com.dalvetix.dalvetixCustomer.utils.Helper;
import com.dalvetix.dalvetixCustomer.utils.PrefUtils;
import com.dalvetix.dalvetixCustomer.utils.networkutils.NetworkUtil;
import com.dalvetix.dalvetixCustomer.utils.networkutils.NoConnectivityException;
import com.dalvetix.dalvetixCustomer.webapi.ApiClient;
import com.dalvetix.dalvetixCustomer.webapi.apirequest.APIPostloginReqMetaData;
import com.dalvetix.dalvetixCustomer.webapi.apirequest.authenticateandesign.AuthenticateAndeSignInfoReq;
import com.dalvetix.dalvetixCustomer.webapi.apirequest.authenticateandesign.AuthenticateAndeSignReq;
import com.dalvetix.dalvetixCustomer.webapi.apirequest.otpforesign.OTPForESignInfoReq;
import com.dalvetix.dalvetixCustomer.webapi.apirequest.otpforesign.OTPForESignReq;
import com.dalvetix.dalvetixCustomer.webapi.apiresponse.authenticateandesign.AuthenticateAndeSignResp;
import com.dalvetix.dalvetixCustomer.webapi.apiresponse.otpforesign.OTPForESignResp;
import com.dalvetix.dalvetixCustomer.webapi.interfaces.ApiInterface;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;

import java.net.URLEncoder;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Screen that asks for an OTP against the eKYC PIN and then submits the PIN and OTP together. It
 * reads dalveTixCustomer's static fields, so kycType, applicationID, token, clientAppCode and
 * clientAccessKey must be set before it opens.
 */
public class AuthenticateAndSign extends AppCompatActivity {
    /**
     * One dialog reused by both requests; the click handlers show it and the response, failure and
     * exception paths of both methods each dismiss it, so it stays up only while a call is
     * pending.
     */
    private ProgressDialog pdAuthenticateAndSign;
    private TextInputEditText tieAASPin,tieAASOtp;
    private MaterialCheckBox chkboxAASSubscriberAgreement,chkboxAASAadhaarAgreement;
    /**
     * Kept as a field because its label doubles as state: once it reads the resend text, later OTP
     * successes are reported as resends.
     */
    private MaterialButton btnAASGetOTP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authenticate_and_esign);

        try {
            Toolbar mToolBar = findViewById(R.id.toolbar_authenticate_and_esign);
            setSupportActionBar(mToolBar);

            // The action bar title is blanked so that only the custom tv_toolbar_title text shows
            // in the toolbar.
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle("");
                AppCompatTextView tvTitle = findViewById(R.id.tv_toolbar_title);
                tvTitle.setText(getResources().getString(R.string.title_auth_and_sign));
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }

            pdAuthenticateAndSign = new ProgressDialog(this, R.style.dalveTixProgressDialogStyle);

            AppCompatTextView tvCommonName = findViewById(R.id.tv_aas_common_name);
            tieAASPin = findViewById(R.id.tie_aas_pin);
            tieAASOtp = findViewById(R.id.tie_aas_otp);
            btnAASGetOTP = findViewById(R.id.btn_aas_get_otp);
            chkboxAASSubscriberAgreement = findViewById(R.id.chkbox_aas_subscriber_agreement);
            chkboxAASAadhaarAgreement = findViewById(R.id.chkbox_aas_aadhaar_agreement);
            Button btnAASSubmit = findViewById(R.id.btn_aas_submit);

            // When commonName is null the text view keeps whatever its layout gives it.
            if (dalveTixCustomer.commonName != null) {
                tvCommonName.setText(dalveTixCustomer.commonName);
            }

            // The Aadhaar checkbox is only ever made visible here; for any other kycType it keeps
            // its layout visibility. A null kycType throws at this call and lands in the catch at
            // the end of onCreate, so none of the spans or click handlers below get wired.
            if (dalveTixCustomer.kycType.equalsIgnoreCase("AADHAAR")){
                chkboxAASAadhaarAgreement.setVisibility(View.VISIBLE);
            }

            // The character range marks the agreement link inside the checkbox text
            SpannableString spannableESignAgreementText = new SpannableString(getResources().getString(R.string.title_esign_agreement));
            // The click opens the linked document in whatever app handles ACTION_VIEW. If the
            // string resource is shorter than 199 characters, setSpan throws
            // IndexOutOfBoundsException and the setup falls into the outer catch.
            spannableESignAgreementText.setSpan(
                    new ClickableSpan() {
                        @Override
                        public void onClick(View textView) {
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse("http://docs.example/Repository/cps/eKYC-Subscriber-Agreement.pdf"));
                            startActivity(i);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            // The link keeps the colour set by super.updateDrawState but drops the
                            // underline.
                            ds.setUnderlineText(false);
                        }
                    },
                    179, 199, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            chkboxAASSubscriberAgreement.setText(spannableESignAgreementText);
            // Without LinkMovementMethod the ClickableSpan never receives taps; the transparent
            // highlight hides the selection tint left on the text after tapping.
            chkboxAASSubscriberAgreement.setMovementMethod(LinkMovementMethod.getInstance());
            chkboxAASSubscriberAgreement.setHighlightColor(Color.TRANSPARENT);

            SpannableString spannableAadhaarAgreementText = new SpannableString(getResources().getString(R.string.title_aadhaar_agreement_title));
            spannableAadhaarAgreementText.setSpan(
                    new ClickableSpan() {
                        @Override
                        public void onClick(View textView) {
                            // The inflated layout gets a null parent because the dialog supplies
                            // its own container.
                            View dialogLayout = LayoutInflater.from(AuthenticateAndSign.this).inflate(R.layout.dialog_aadhaar_consent,null);

                            AlertDialog.Builder builder = new AlertDialog.Builder(AuthenticateAndSign.this);
                            builder.setView(dialogLayout);
                            // Because the dialog is not cancelable, the CLOSE button is the only
                            // way to dismiss it; back presses and outside taps do nothing.
                            builder.setCancelable(false)
                                    .setPositiveButton("CLOSE", (dialog, id) -> dialog.dismiss());
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setUnderlineText(false);
                        }
                    },
                    15, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            chkboxAASAadhaarAgreement.setText(spannableAadhaarAgreementText);
            chkboxAASAadhaarAgreement.setMovementMethod(LinkMovementMethod.getInstance());
            chkboxAASAadhaarAgreement.setHighlightColor(Color.TRANSPARENT);

            // Only the PIN field is checked here, and only for emptiness after trimming, so "   "
            // counts as empty. The PIN itself is not part of the OTP request built in
            // doCallGetOTPForAuthAndSignAPI.
            btnAASGetOTP.setOnClickListener(v -> {
                if (Objects.requireNonNull(tieAASPin.getText()).toString().trim().equalsIgnoreCase("")) {
                    Helper.showToastMsg(AuthenticateAndSign.this, "Please enter the eKYC account PIN.");
                } else if (NetworkUtil.isOnline(getApplicationContext())) {
                    // show() is called first so the dialog's own layout setup runs before
                    // setContentView swaps in the custom progress layout; setting it earlier would
                    // be replaced when the dialog is first shown.
                    pdAuthenticateAndSign.show();
                    pdAuthenticateAndSign.setContentView(R.layout.component_progress_dialog);
                    pdAuthenticateAndSign.setCancelable(false);
                    doCallGetOTPForAuthAndSignAPI();
                } else {
                    Helper.showToastMsg(AuthenticateAndSign.this, getResources().getString(R.string.title_connect_to_internet));
                }
            });

            // Checks run in order and stop at the first failure with its toast: PIN, OTP,
            // subscriber agreement, then the Aadhaar agreement only when kycType equals "AADHAAR"
            // ignoring case, and finally connectivity.
            btnAASSubmit.setOnClickListener(v -> {
                if (Objects.requireNonNull(tieAASPin.getText()).toString().trim().equalsIgnoreCase("")) {
                    Helper.showToastMsg(AuthenticateAndSign.this, "Please enter the PIN");
                } else if (Objects.requireNonNull(tieAASOtp.getText()).toString().trim().equalsIgnoreCase("")) {
                    Helper.showToastMsg(AuthenticateAndSign.this, "Please enter the OTP");
                } else if (!chkboxAASSubscriberAgreement.isChecked()) {
                    Helper.showToastMsg(AuthenticateAndSign.this, "Please agree to the Subscriber Agreement");
                } else if (dalveTixCustomer.kycType.equalsIgnoreCase("AADHAAR") && !chkboxAASAadhaarAgreement.isChecked()) {
                    Helper.showToastMsg(AuthenticateAndSign.this, "Please agree to the Aadhaar Agreement");
                } else if (NetworkUtil.isOnline(getApplicationContext())) {
                    pdAuthenticateAndSign.show();
                    pdAuthenticateAndSign.setContentView(R.layout.component_progress_dialog);
                    pdAuthenticateAndSign.setCancelable(false);
                    doCallAuthenticateForeSignAPI();
                } else {
                    Helper.showToastMsg(AuthenticateAndSign.this, getResources().getString(R.string.title_connect_to_internet));
                }
            });
        } catch (Exception e) {
            Helper.showToastMsg(AuthenticateAndSign.this, getResources().getString(R.string.title_exception));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow goes through onBackPressed, so both paths just finish the activity.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // finish() is called directly instead of super.onBackPressed(), so back always closes this
        // screen.
        finish();
    }

    private void doCallGetOTPForAuthAndSignAPI() {
        try {
            // A fresh timestamp and transaction ID are made on every call, so the signature below
            // changes per request. The access key is never sent itself, only the SHA-256 of key
            // plus timestamp plus transaction ID.
            String timestamp = Helper.getCurrentDateTimeISOFormat();
            String transactionID = Helper.generateTransactionID();

            APIPostloginReqMetaData objAPIPostloginReqMetaData = new APIPostloginReqMetaData(
                    Helper.apiVersion,
                    timestamp,
                    transactionID,
                    dalveTixCustomer.clientAppCode,
                    Helper.sha256hash(dalveTixCustomer.clientAccessKey + timestamp + transactionID),
                    dalveTixCustomer.token);

            // The OTP request carries the application ID, the fixed text "eSign Authentication"
            // and the value stored under __ISAUTHSIGNATORY__, which falls back to an empty string
            // when nothing is stored.
            OTPForESignInfoReq objOTPForESignInfoReq = new OTPForESignInfoReq(dalveTixCustomer.applicationID,
                    "eSign Authentication",
                    PrefUtils.getDataFromPrefs(AuthenticateAndSign.this, "__ISAUTHSIGNATORY__", ""));

            OTPForESignReq objOTPForESignReq = new OTPForESignReq(objAPIPostloginReqMetaData, objOTPForESignInfoReq);

            // The client is given the request's JSON string and the base URL stored under
            // __APIURL__, again with an empty string as the fallback.
            Retrofit retrofit = ApiClient.getClient(Helper.generateJsonString(objOTPForESignReq),
                    PrefUtils.getDataFromPrefs(AuthenticateAndSign.this, "__APIURL__", ""));


            // Unlike the submit call, this request object is handed to Retrofit as is. A null
            // client becomes a NullPointerException that the outer catch handles by dismissing the
            // dialog.
            Call<OTPForESignResp> call = Objects.requireNonNull(retrofit).create(ApiInterface.class).doGetOTPForAuthAndSign(objOTPForESignReq);

            call.enqueue(new Callback<OTPForESignResp>() {
                @Override
                public void onResponse(@NonNull Call<OTPForESignResp> call, @NonNull Response<OTPForESignResp> response) {
                    try {
                        // The dialog is dismissed before the body is checked so that every outcome
                        // below leaves it closed.
                        pdAuthenticateAndSign.dismiss();
                        if (response.body() != null) {
                            // Status "1" is the only value treated as success; any other status
                            // shows the server's error message.
                            if (response.body().getAPICommonRespMetaData().getStatus().equalsIgnoreCase("1")) {
                                // Example: on the first success the button still shows its initial
                                // label, which differs from title_resend_otp, so it is relabelled
                                // and the "sent" toast shows. On the second success the label
                                // already matches, so only the "resent" toast shows and the label
                                // stays.
                                if (btnAASGetOTP.getText().toString().equalsIgnoreCase(getResources().getString(R.string.title_resend_otp))) {
                                    Helper.showToastMsg(AuthenticateAndSign.this, getResources().getString(R.string.title_otp_resent_successfully));
                                } else {
                                    btnAASGetOTP.setText(getResources().getString(R.string.title_resend_otp));
                                    Helper.showToastMsg(AuthenticateAndSign.this, getResources().getString(R.string.title_otp_sent_successfully));
                                }
                            } else {
                                Helper.showToastMsg(AuthenticateAndSign.this, response.body().getAPICommonRespMetaData().getErrorMessage());
                            }
                        } else {
                            // A null body (for example from a non-2xx HTTP response) is reported
                            // as a server error.
                            Helper.showToastMsg(AuthenticateAndSign.this, getResources().getString(R.string.title_server_error));
                        }
                    } catch (Exception ex) {
                        pdAuthenticateAndSign.dismiss();
                        Helper.showToastMsg(AuthenticateAndSign.this, getResources().getString(R.string.title_exception));
                    }
                }

                @Override
                public void onFailure(@NonNull Call<OTPForESignResp> call, @NonNull Throwable t) {
                    try {
                        pdAuthenticateAndSign.dismiss();
                        // NoConnectivityException gets its own message; every other failure, such
                        // as a timeout or parse error, is shown as a server error.
                        if (t instanceof NoConnectivityException) {
                            Helper.showToastMsg(AuthenticateAndSign.this, getResources().getString(R.string.title_no_internet_found));
                        } else {
                            Helper.showToastMsg(AuthenticateAndSign.this, getResources().getString(R.string.title_server_error));
                        }
                    } catch (Exception ex) {
                        // Showing a toast can itself fail here, so this catch dismisses again and
                        // falls back to the generic exception message.
                        pdAuthenticateAndSign.dismiss();
                        Helper.showToastMsg(AuthenticateAndSign.this, getResources().getString(R.string.title_exception));
                    }
                }
            });
        } catch (Exception ex) {
            // This catch covers only synchronous errors while building or enqueuing the request;
            // errors during the call arrive in onFailure.
            pdAuthenticateAndSign.dismiss();
            Helper.showToastMsg(AuthenticateAndSign.this, getResources().getString(R.string.title_exception));
        }
    }

    /**
     * Builds the final request from the same kind of signed metadata as the OTP call plus the
     * entered PIN and OTP, and sends it as a raw request body instead of a Retrofit-serialized
     * object.
     */
    private void doCallAuthenticateForeSignAPI() {
        try {
            String timestamp = Helper.getCurrentDateTimeISOFormat();
            String transactionID = Helper.generateTransactionID();
            APIPostloginReqMetaData objAPIPostloginReqMetaData = new APIPostloginReqMetaData(
                    Helper.apiVersion,
                    timestamp,
                    transactionID,
                    dalveTixCustomer.clientAppCode,
                    Helper.sha256hash(dalveTixCustomer.clientAccessKey + timestamp + transactionID),
                    dalveTixCustomer.token);
            // The PIN is sent hashed and the OTP encrypted
            AuthenticateAndeSignInfoReq objAuthenticateAndeSignInfoReq = new AuthenticateAndeSignInfoReq(dalveTixCustomer.applicationID,
                    Helper.sha256hash(Objects.requireNonNull(tieAASPin.getText()).toString().trim()),
                    Helper.encrypt(Objects.requireNonNull(tieAASOtp.getText()).toString().trim()),
                    PrefUtils.getDataFromPrefs(AuthenticateAndSign.this, "__ISAUTHSIGNATORY__", ""));
            AuthenticateAndeSignReq objAuthenticateAndeSignReq = new AuthenticateAndeSignReq(objAPIPostloginReqMetaData, objAuthenticateAndeSignInfoReq);

            // The JSON string is built once and used both to create the client and as the
            // URL-encoded body below, so both see identical content.
            String apiRequestString = Helper.generateJsonString(objAuthenticateAndeSignReq);
            Retrofit retrofit = ApiClient.getClient(apiRequestString,
                    PrefUtils.getDataFromPrefs(AuthenticateAndSign.this, "__APIURL__", ""));

            // The request body is the URL-encoded JSON string
            Call<AuthenticateAndeSignResp> call = Objects.requireNonNull(retrofit).create(ApiInterface.class)
                    .doAuthenticateAndSign(RequestBody.create(URLEncoder.encode(apiRequestString),
                            MediaType.parse("application/json")));
            call.enqueue(new Callback<AuthenticateAndeSignResp>() {
                @Override
                public void onResponse(@NonNull Call<AuthenticateAndeSignResp> call, @NonNull Response<AuthenticateAndeSignResp> response) {
                    try {
                        pdAuthenticateAndSign.dismiss();
                        if (response.body() != null) {
                            // Only success closes the screen; on an error status the entered PIN
                            // and OTP stay in place so the user can correct them and submit again.
                            if (response.body().getAPICommonRespMetaData().getStatus().equalsIgnoreCase("1")) {
                                Helper.showToastMsg(AuthenticateAndSign.this, "eSign Verification Completed Successfully.");
                                finish();
                            } else {
                                Helper.showToastMsg(AuthenticateAndSign.this, response.body().getAPICommonRespMetaData().getErrorMessage());
                            }
                        } else {
                            // As with the OTP call, a missing body is shown as a server error and
                            // the screen stays open.
                            Helper.showToastMsg(AuthenticateAndSign.this, getResources().getString(R.string.title_server_error));
                        }
                    } catch (Exception ex) {
                        pdAuthenticateAndSign.dismiss();
                        Helper.showToastMsg(AuthenticateAndSign.this, getResources().getString(R.string.title_exception));
                    }
                }

                @Override
                public void onFailure(@NonNull Call<AuthenticateAndeSignResp> call, @NonNull Throwable t) {
                    try {
                        pdAuthenticateAndSign.dismiss();
                        // The same failure split as the OTP call: a connectivity error gets its
                        // own message and anything else is reported as a server error.
                        if (t instanceof NoConnectivityException) {
                            Helper.showToastMsg(AuthenticateAndSign.this, getResources().getString(R.string.title_no_internet_found));
                        } else {
                            Helper.showToastMsg(AuthenticateAndSign.this, getResources().getString(R.string.title_server_error));
                        }
                    } catch (Exception ex) {
                        pdAuthenticateAndSign.dismiss();
                        Helper.showToastMsg(AuthenticateAndSign.this, getResources().getString(R.string.title_exception));
                    }
                }
            });
        } catch (Exception ex) {
            // Errors from hashing, encrypting or JSON building land here before any call is made,
            // and the dialog opened by the Submit handler is closed.
            pdAuthenticateAndSign.dismiss();
            Helper.showToastMsg(AuthenticateAndSign.this, getResources().getString(R.string.title_exception));
        }
    }
}
