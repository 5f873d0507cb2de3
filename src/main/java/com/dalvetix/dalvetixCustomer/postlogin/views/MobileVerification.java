/*
 * Verifies the customer's mobile number with a one-time code and, when the user skipped login,
 * also collects a desired username and a 6-digit PIN. The Get OTP button checks the number and the
 * network, shows the shared progress dialog and calls doCallGetMobileOTPAPI. The Submit button
 * runs a chain of checks and then calls doCallCompleteVerificationAPI. Both requests read static
 * session values from dalveTixCustomer (token, application ID, ISD code, client code and access
 * key) and the API base URL from preferences. Their callbacks dismiss the same dialog, and a
 * successful completion sets dalveTixCustomer.isMobileVerificationCompleted and closes the screen.
 */
package com.dalvetix.dalvetixCustomer.postlogin.views;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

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
import com.dalvetix.dalvetixCustomer.webapi.apirequest.completeverification.CompleteVerificationInfoReq;
import com.dalvetix.dalvetixCustomer.webapi.apirequest.completeverification.CompleteVerificationReq;
import com.dalvetix.dalvetixCustomer.webapi.apirequest.mobileotp.MobileOTPInfoReq;
import com.dalvetix.dalvetixCustomer.webapi.apirequest.mobileotp.MobileOTPReq;
import com.dalvetix.dalvetixCustomer.webapi.apiresponse.completeverification.CompleteVerificationResp;
import com.dalvetix.dalvetixCustomer.webapi.apiresponse.mobileotp.MobileOTPResp;
import com.dalvetix.dalvetixCustomer.webapi.interfaces.ApiInterface;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.net.URLEncoder;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class MobileVerification extends AppCompatActivity {

    /**
     * Kept as fields because the two API methods read their text when a request is built, not only
     * in onCreate. The username and PIN fields are read even when hidden, so the completion
     * request then carries whatever text they hold.
     */
    private TextInputEditText tieMVMobileNo, tieMVMobileOTP, tieMvUsername, tieMvPIN, tieMvCPIN;
    /**
     * The button's label doubles as state: after the first successful OTP request it becomes the
     * resend title, and later responses compare against that title to pick the toast.
     */
    private MaterialButton btnMVGetOTP;
    /**
     * One dialog is shared by both requests; it is shown before a call is enqueued and dismissed
     * on every callback path and in every catch block.
     */
    private ProgressDialog pdMobileVerification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_verification);

        // All setup runs inside this try, so an exception here shows the generic toast and skips
        // the remaining lookups and listener wiring after the failing line.
        try {
            //tool-bar configurations
            Toolbar toolbar = findViewById(R.id.toolbar_mobile_verification);
            setSupportActionBar(toolbar);
            // The action bar title is blanked and a custom TextView in the toolbar shows the
            // screen title instead; the Up arrow enabled here is handled in onOptionsItemSelected.
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle("");
                AppCompatTextView tv_toolbar_title = findViewById(R.id.tv_toolbar_title);
                tv_toolbar_title.setText(getResources().getString(R.string.title_mobile_verification));
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }

            //hooks
            pdMobileVerification = new ProgressDialog(this, R.style.dalveTixProgressDialogStyle);
            AppCompatTextView tv_mv_common_name = findViewById(R.id.tv_mv_common_name);
            TextInputLayout til_mv_username = findViewById(R.id.til_mv_username);
            tieMvUsername = findViewById(R.id.tie_mv_username);
            TextInputLayout til_mv_pin = findViewById(R.id.til_mv_pin);
            tieMvPIN = findViewById(R.id.tie_mv_pin);
            TextInputLayout til_mv_confirm_pin = findViewById(R.id.til_mv_confirm_pin);
            tieMvCPIN = findViewById(R.id.tie_mv_confirm_pin);
            tieMVMobileNo = findViewById(R.id.tie_mv_mobile_number);
            tieMVMobileOTP = findViewById(R.id.tie_mv_mobile_otp);
            btnMVGetOTP = findViewById(R.id.btn_mv_get_otp);
            Button btnMVSubmit = findViewById(R.id.btn_mv_submit);

            if (dalveTixCustomer.commonName != null) {
                tv_mv_common_name.setText(dalveTixCustomer.commonName);
            }

            // The session number prefills the field and is also the baseline both API methods
            // compare against to set isChanged.
            if (dalveTixCustomer.mobileNo != null) {
                tieMVMobileNo.setText(dalveTixCustomer.mobileNo);
            }

            // The same isSkipLogin flag that shows or hides the account fields here gates the
            // username and PIN checks on Submit.
            if (dalveTixCustomer.isSkipLogin) {
                til_mv_username.setVisibility(View.VISIBLE);
                til_mv_pin.setVisibility(View.VISIBLE);
                til_mv_confirm_pin.setVisibility(View.VISIBLE);
            } else {
                til_mv_username.setVisibility(View.GONE);
                til_mv_pin.setVisibility(View.GONE);
                til_mv_confirm_pin.setVisibility(View.GONE);
            }

            //on click listeners
            btnMVGetOTP.setOnClickListener(view -> {
                // The empty test is exact, so a whitespace-only number passes here, while the API
                // method sends the trimmed value.
                if (tieMVMobileNo.getText().toString().equalsIgnoreCase("")) {
                    Helper.showToastMsg(MobileVerification.this, "Please enter the Mobile Number");
                } else {
                    //currently checking network
                    boolean isNetworkAvailable = NetworkUtil.isOnline(getApplicationContext());
                    if (isNetworkAvailable) {
                        // The dialog gets the custom progress layout and is made non-cancelable,
                        // so only the request callbacks or the catch blocks close it.
                        pdMobileVerification.show();
                        pdMobileVerification.setContentView(R.layout.component_progress_dialog);
                        pdMobileVerification.setCancelable(false);
                        doCallGetMobileOTPAPI();
                    } else {
                        Helper.showToastMsg(MobileVerification.this, getResources().getString(R.string.title_connect_to_internet));
                    }
                }
            });

            // Checks run in a fixed order and each failure shows a toast and returns, so only the
            // first problem is reported: username empty, username format and length, PIN empty,
            // confirm PIN empty, PIN length, confirm PIN length, PIN match, then mobile number and
            // OTP.
            btnMVSubmit.setOnClickListener(view -> {
                if (dalveTixCustomer.isSkipLogin) {
                    if (tieMvUsername.getText().toString().equalsIgnoreCase("")) {
                        Helper.showToastMsg(MobileVerification.this, "Please enter the Desired Username");
                        return;
                    }
                }
                if (dalveTixCustomer.isSkipLogin) {
                    // After Helper.isValidUsername passes, the trimmed length must also be 6 to
                    // 25; for example "abc12" (5 characters) is rejected and a 25-character name
                    // is accepted.
                    if (!Helper.isValidUsername(tieMvUsername.getText().toString().trim())) {
                        Helper.showToastMsg(MobileVerification.this, "Please select valid desired Username with atleast 6 and not more than 25 alphanumeric characters.");
                        return;
                    } else {
                        if (tieMvUsername.getText().toString().trim().length() < 6 || tieMvUsername.getText().toString().trim().length() > 25) {
                            Helper.showToastMsg(MobileVerification.this, "Please select valid desired Username with atleast 6 and not more than 25 alphanumeric characters.");
                            return;
                        }
                    }
                }
                if (dalveTixCustomer.isSkipLogin) {
                    if (tieMvPIN.getText().toString().equalsIgnoreCase("")) {
                        Helper.showToastMsg(MobileVerification.this, "Please enter the Desired PIN");
                        return;
                    }
                }
                if (dalveTixCustomer.isSkipLogin) {
                    if (tieMvCPIN.getText().toString().equalsIgnoreCase("")) {
                        Helper.showToastMsg(MobileVerification.this, "Please enter the Confirm PIN");
                        return;
                    }
                }
                if (dalveTixCustomer.isSkipLogin) {
                    // The trimmed-length-zero test catches a PIN of only spaces, which passed the
                    // exact empty check above; the next test accepts only a trimmed length of
                    // exactly 6, so "12345" and "1234567" are both rejected.
                    if (tieMvPIN.getText().toString().trim().length() == 0) {
                        Helper.showToastMsg(MobileVerification.this, "Desired PIN can contain only numbers and should be 6 digits. Please enter a valid Desired PIN.");
                        return;
                    } else {
                        if (tieMvPIN.getText().toString().trim().length() < 6 || tieMvPIN.getText().toString().trim().length() > 6) {
                            Helper.showToastMsg(MobileVerification.this, "Desired PIN can contain only numbers and should be 6 digits. Please enter a valid Desired PIN.");
                            return;
                        }
                    }
                }
                if (dalveTixCustomer.isSkipLogin) {
                    // Same rule as the desired PIN: only spaces gives trimmed length 0, and any
                    // trimmed length other than 6 is rejected.
                    if (tieMvCPIN.getText().toString().trim().length() == 0) {
                        Helper.showToastMsg(MobileVerification.this, "Confirm PIN can contain only numbers and should be 6 digits. Please enter a valid Confirm PIN.");
                        return;
                    } else {
                        if (tieMvCPIN.getText().toString().trim().length() < 6 || tieMvCPIN.getText().toString().trim().length() > 6) {
                            Helper.showToastMsg(MobileVerification.this, "Confirm PIN can contain only numbers and should be 6 digits. Please enter a valid Confirm PIN.");
                            return;
                        }
                    }
                }
                if (dalveTixCustomer.isSkipLogin) {
                    // The match test compares the untrimmed texts ignoring case, while the lengths
                    // above were checked on trimmed text; the request later hashes the trimmed
                    // confirm PIN.
                    if (!tieMvCPIN.getText().toString().equalsIgnoreCase(tieMvPIN.getText().toString())) {
                        Helper.showToastMsg(MobileVerification.this, "Desired PIN and Confirm PIN doesn't match.");
                        return;
                    }

                }
                // Mobile number and OTP are checked for every user, whether or not the account
                // fields are shown.
                if (tieMVMobileNo.getText().toString().equalsIgnoreCase("")) {
                    Helper.showToastMsg(MobileVerification.this, "Please enter the Mobile Number");
                } else if (tieMVMobileOTP.getText().toString().equalsIgnoreCase("")) {
                    Helper.showToastMsg(MobileVerification.this, "Please enter the Mobile OTP");
                } else {
                    // The two bounds together demand exactly 4 untrimmed characters: "1234"
                    // proceeds, while "123" or "12345" gets the 4-digit toast.
                    if (tieMVMobileOTP.getText().toString().length() >= 4 && tieMVMobileOTP.getText().toString().length() <= 4) {
                        //currently checking network
                        boolean isNetworkAvailable = NetworkUtil.isOnline(getApplicationContext());
                        if (isNetworkAvailable) {
                            pdMobileVerification.show();
                            pdMobileVerification.setContentView(R.layout.component_progress_dialog);
                            pdMobileVerification.setCancelable(false);
                            doCallCompleteVerificationAPI();
                        } else {
                            Helper.showToastMsg(MobileVerification.this, getResources().getString(R.string.title_connect_to_internet));
                        }
                    } else {
                        Helper.showToastMsg(MobileVerification.this, "Please enter the valid Mobile OTP. OTP should be of 4 digits.");
                    }
                }
            });
        } catch (Exception e) {
            // This handler covers only setup; the click lambdas run later, outside this try.
            Helper.showToastMsg(MobileVerification.this, getResources().getString(R.string.title_exception));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar Up arrow goes through onBackPressed, so both exits behave the same.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The activity just finishes without setting a result, returning to the previous screen.
        finish();
    }

    /**
     * Builds the post-login metadata and the OTP info request, sends them, and on success switches
     * the button label to the resend title.
     */
    private void doCallGetMobileOTPAPI() {
        try {
            //gathering required data
            String isChanged = "0";
            // isChanged is "1" when the trimmed entered number differs, ignoring case, from the
            // session number; if the session number is null, equalsIgnoreCase returns false and
            // isChanged is "1".
            if (!tieMVMobileNo.getText().toString().trim().equalsIgnoreCase(dalveTixCustomer.mobileNo)) {
                isChanged = "1";
            }
            String TIMESTAMP = Helper.getCurrentDateTimeISOFormat();
            String TRANSACTIONID = Helper.generateTransactionID();
            String API_VERSION = Helper.apiVersion;
            String CLIENT_CODE = dalveTixCustomer.clientAppCode;
            // The hash covers the access key plus this exact TIMESTAMP and TRANSACTIONID, and the
            // same two values go into the metadata, so each must be generated once and reused.
            String HASHCODE = Helper.sha256hash(dalveTixCustomer.clientAccessKey + TIMESTAMP + TRANSACTIONID);
            String AUTHTOKEN = dalveTixCustomer.token;
            APIPostloginReqMetaData apiPostloginReqMetaData = new APIPostloginReqMetaData(API_VERSION, TIMESTAMP, TRANSACTIONID, CLIENT_CODE, HASHCODE, AUTHTOKEN);
            String APPLICATION_ID = dalveTixCustomer.applicationID;
            String ISDCODE = dalveTixCustomer.isdCode;
            String MOBILENO = tieMVMobileNo.getText().toString().trim();

            //preparing information request
            MobileOTPInfoReq mobileOTPInfoReq = new MobileOTPInfoReq(APPLICATION_ID, ISDCODE, MOBILENO, isChanged);

            //preparing request payload
            MobileOTPReq mobileOTPReq = new MobileOTPReq(apiPostloginReqMetaData, mobileOTPInfoReq);

            // The client is built from the serialized request and the base URL stored under
            // "__APIURL__", defaulting to "" when none is saved.
            Retrofit retrofit = ApiClient.getClient(Helper.generateJsonString(mobileOTPReq), PrefUtils.getDataFromPrefs(MobileVerification.this, "__APIURL__", ""));
            assert retrofit != null;
            ApiInterface apiInterface = retrofit.create(ApiInterface.class);
            Call<MobileOTPResp> respCall = apiInterface.doGetMobileOTP(mobileOTPReq);
            // The call runs asynchronously; Retrofit on Android delivers these callbacks on the
            // main thread, so they can touch views and the dialog directly.
            respCall.enqueue(new Callback<MobileOTPResp>() {
                @Override
                public void onResponse(Call<MobileOTPResp> call, Response<MobileOTPResp> response) {
                    try {
                        // Dismissing first means every outcome below leaves the dialog closed.
                        pdMobileVerification.dismiss();
                        if (response.body() != null) {
                            //status == 1 success
                            if (response.body().getAPICommonRespMetaData().getStatus().equalsIgnoreCase("1")) {
                                // A label already equal to the resend title means an OTP was sent
                                // earlier on this screen, so only the resent toast is shown;
                                // otherwise the label is switched and the first-send toast shown.
                                if (btnMVGetOTP.getText().toString().equalsIgnoreCase(getResources().getString(R.string.title_resend_otp))) {
                                    Helper.showToastMsg(MobileVerification.this, getResources().getString(R.string.title_otp_resent_successfully));
                                } else {
                                    btnMVGetOTP.setText(getResources().getString(R.string.title_resend_otp));
                                    Helper.showToastMsg(MobileVerification.this, getResources().getString(R.string.title_otp_sent_successfully));
                                }
                            } else {
                                // Any status other than "1" shows the server's own error message.
                                Helper.showToastMsg(MobileVerification.this, response.body().getAPICommonRespMetaData().getErrorMessage());
                            }
                        } else {
                            Helper.showToastMsg(MobileVerification.this, getResources().getString(R.string.title_server_error));
                        }
                    } catch (Exception e) {
                        pdMobileVerification.dismiss();
                        Helper.showToastMsg(MobileVerification.this, getResources().getString(R.string.title_exception));
                    }
                }

                @Override
                public void onFailure(Call<MobileOTPResp> call, Throwable t) {
                    try {
                        pdMobileVerification.dismiss();
                        // A NoConnectivityException gets the no-internet toast; every other
                        // failure gets the generic server error.
                        if (t instanceof NoConnectivityException) {
                            Helper.showToastMsg(MobileVerification.this, getResources().getString(R.string.title_no_internet_found));
                        } else {
                            Helper.showToastMsg(MobileVerification.this, getResources().getString(R.string.title_server_error));
                        }
                    } catch (Exception e) {
                        pdMobileVerification.dismiss();
                        Helper.showToastMsg(MobileVerification.this, getResources().getString(R.string.title_exception));
                    }
                }
            });
        } catch (Exception e) {
            // Reached when building the request throws before enqueue, so no callback will run and
            // the dialog must be closed here.
            pdMobileVerification.dismiss();
            Helper.showToastMsg(MobileVerification.this, getResources().getString(R.string.title_exception));
        }
    }

    /**
     * Uses the same metadata as the OTP request and adds the encrypted OTP, the hashed PIN and the
     * account fields; email fields are sent as empty strings.
     */
    private void doCallCompleteVerificationAPI() {
        try {
            //gathering required data
            String isChanged = "0";
            if (!tieMVMobileNo.getText().toString().trim().equalsIgnoreCase(dalveTixCustomer.mobileNo)) {
                isChanged = "1";
            }
            String TIMESTAMP = Helper.getCurrentDateTimeISOFormat();
            String TRANSACTIONID = Helper.generateTransactionID();
            String API_VERSION = Helper.apiVersion;
            String CLIENT_CODE = dalveTixCustomer.clientAppCode;
            String HASHCODE = Helper.sha256hash(dalveTixCustomer.clientAccessKey + TIMESTAMP + TRANSACTIONID);
            String AUTHTOKEN = dalveTixCustomer.token;
            APIPostloginReqMetaData apiPostloginReqMetaData = new APIPostloginReqMetaData(API_VERSION, TIMESTAMP, TRANSACTIONID, CLIENT_CODE, HASHCODE, AUTHTOKEN);
            String APPLICATION_ID = dalveTixCustomer.applicationID;
            String EMAILOTP = "";
            String EMAILID = "";
            String ISDCODE = dalveTixCustomer.isdCode;
            String MOBILENO = tieMVMobileNo.getText().toString().trim();
            // The OTP is sent through Helper.encrypt and the PIN through sha256hash, so neither
            // goes out as typed.
            String MOBILEOTP = Helper.encrypt(tieMVMobileOTP.getText().toString().trim());
            String DESIREDUSERNAME = tieMvUsername.getText().toString().trim();
            // Hashing the confirm field gives the same input as the desired PIN whenever the
            // skip-login checks ran, since they required the two to match.
            String DESIREDPIN = Helper.sha256hash(tieMvCPIN.getText().toString().trim());
            // Read from preferences under "__ISAUTHSIGNATORY__", defaulting to "" when absent.
            String AUTHORIZED_SIGNATORY = PrefUtils.getDataFromPrefs(MobileVerification.this, "__ISAUTHSIGNATORY__", "");

            //preparing information request
            CompleteVerificationInfoReq completeVerificationInfoReq = new CompleteVerificationInfoReq(APPLICATION_ID, isChanged, EMAILID, EMAILOTP, ISDCODE, MOBILENO, MOBILEOTP, DESIREDUSERNAME, DESIREDPIN, AUTHORIZED_SIGNATORY);

            //preparing request payload
            CompleteVerificationReq completeVerificationReq = new CompleteVerificationReq(apiPostloginReqMetaData, completeVerificationInfoReq);

            // The JSON string is built once and used both to create the client and as the request
            // body.
            String JSONData = Helper.generateJsonString(completeVerificationReq);

            Retrofit retrofit = ApiClient.getClient(JSONData, PrefUtils.getDataFromPrefs(MobileVerification.this, "__APIURL__", ""));
            assert retrofit != null;
            ApiInterface apiInterface = retrofit.create(ApiInterface.class);
            // Unlike the OTP call, which passes the request object, this body is the URL-encoded
            // JSON string wrapped as an application/json RequestBody; the one-argument
            // URLEncoder.encode uses the platform default charset.
            Call<CompleteVerificationResp> respCall = apiInterface.doCompleteVerification(RequestBody.create(URLEncoder.encode(JSONData), MediaType.parse("application/json")));
            respCall.enqueue(new Callback<CompleteVerificationResp>() {
                @Override
                public void onResponse(Call<CompleteVerificationResp> call, Response<CompleteVerificationResp> response) {
                    try {
                        pdMobileVerification.dismiss();
                        // On status "1" the session flag is set, a success toast shown and the
                        // activity finished; any other status shows the server message below.
                        if (response.body() != null) {
                            //status == 1 success
                            if (response.body().getAPICommonRespMetaData().getStatus().equalsIgnoreCase("1")) {
                                //setting session
                                dalveTixCustomer.isMobileVerificationCompleted = true;
                                //show success message
                                Helper.showToastMsg(MobileVerification.this, "Mobile Verification Completed Successfully.");
                                //finish the activity
                                finish();
                            } else {
                                // The activity stays open so the user can correct the OTP or other
                                // fields and submit again.
                                Helper.showToastMsg(MobileVerification.this, response.body().getAPICommonRespMetaData().getErrorMessage());
                            }
                        } else {
                            Helper.showToastMsg(MobileVerification.this, getResources().getString(R.string.title_server_error));
                        }
                    } catch (Exception e) {
                        pdMobileVerification.dismiss();
                        Helper.showToastMsg(MobileVerification.this, getResources().getString(R.string.title_exception));
                    }
                }

                @Override
                public void onFailure(Call<CompleteVerificationResp> call, Throwable t) {
                    try {
                        pdMobileVerification.dismiss();
                        // Failure handling mirrors the OTP request: offline failures and other
                        // errors get different toasts.
                        if (t instanceof NoConnectivityException) {
                            Helper.showToastMsg(MobileVerification.this, getResources().getString(R.string.title_no_internet_found));
                        } else {
                            Helper.showToastMsg(MobileVerification.this, getResources().getString(R.string.title_server_error));
                        }
                    } catch (Exception e) {
                        pdMobileVerification.dismiss();
                        Helper.showToastMsg(MobileVerification.this, getResources().getString(R.string.title_exception));
                    }
                }
            });
        } catch (Exception e) {
            // Covers failures while building the request, such as exceptions from Helper.encrypt,
            // serialization or client creation, before any callback is registered.
            pdMobileVerification.dismiss();
            Helper.showToastMsg(MobileVerification.this, getResources().getString(R.string.title_exception));
        }
    }
}
