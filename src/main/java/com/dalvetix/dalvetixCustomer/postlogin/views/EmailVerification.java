/*
 * Runs the screen where a signed-in customer verifies an email address. The first button asks the
 * server to send a one-time code to the typed address, and the second button checks the form and
 * sends that code back to finish verification. Both network steps follow the same path: show a
 * non-cancellable progress dialog, build request metadata from a timestamp, a fresh transaction
 * ID, the client app code and a hash over the access key, timestamp and transaction ID, then
 * enqueue a Retrofit call whose callbacks dismiss the dialog and toast the outcome. Shared state
 * is read from static fields on dalveTixCustomer, and a successful completion sets its
 * isEmailVerificationCompleted flag before the screen closes.
 */
package com.dalvetix.dalvetixCustomer.postlogin.views;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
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
import com.dalvetix.dalvetixCustomer.webapi.apirequest.emailotp.EmailOTPInfoReq;
import com.dalvetix.dalvetixCustomer.webapi.apirequest.emailotp.EmailOTPReq;
import com.dalvetix.dalvetixCustomer.webapi.apiresponse.completeverification.CompleteVerificationResp;
import com.dalvetix.dalvetixCustomer.webapi.apiresponse.emailotp.EmailOTPResp;
import com.dalvetix.dalvetixCustomer.webapi.interfaces.ApiInterface;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.net.URLEncoder;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class EmailVerification extends AppCompatActivity {

    /**
     * Kept as fields because the request builders read these inputs again at send time, after
     * onCreate has returned.
     */
    private TextInputEditText tieEVEmailID,tieEVEmailOTP;
    private TextInputEditText tieEvUsername, tieEvPIN, tieEvCPIN;
    /**
     * One dialog serves both requests; the click handlers show it before each call, and every
     * callback path and each builder's catch dismiss it.
     */
    private ProgressDialog pdEmailVerification;
    /**
     * Kept as a field because the OTP response handler reads its label and changes it to track
     * whether a code was already sent.
     */
    private MaterialButton btnEVGetOTP;

    /**
     * Binds the views, pre-fills the name and email from dalveTixCustomer, chooses which inputs
     * are shown, and wires the two buttons. Any exception during setup ends in a generic error
     * toast instead of a crash, and listeners after the failing step are then left unset.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_verification);

        try {
            setSupportActionBar(findViewById(R.id.toolbar_email_verification));
            if (getSupportActionBar() != null) {
                // The default title is cleared so that only the custom text view inside the
                // toolbar shows the title.
                getSupportActionBar().setTitle("");
                AppCompatTextView tvToolbarTitle = findViewById(R.id.tv_toolbar_title);
                tvToolbarTitle.setText(getResources().getString(R.string.title_email_verification));
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }

            // Created once with the custom style; the custom layout and the non-cancellable
            // setting are applied each time a click handler shows it.
            pdEmailVerification = new ProgressDialog(EmailVerification.this, R.style.dalveTixProgressDialogStyle);

            AppCompatTextView tvEVCommonName = findViewById(R.id.tv_ev_common_name);
            TextInputLayout tilUsername = findViewById(R.id.til_ev_username);
            tieEvUsername = findViewById(R.id.tie_ev_username);
            TextInputLayout tilPIN = findViewById(R.id.til_ev_pin);
            tieEvPIN = findViewById(R.id.tie_ev_pin);
            TextInputLayout tilCPIN = findViewById(R.id.til_ev_confirm_pin);
            tieEvCPIN = findViewById(R.id.tie_ev_confirm_pin);
            tieEVEmailID = findViewById(R.id.tie_ev_email_id);
            tieEVEmailOTP = findViewById(R.id.tie_ev_email_otp);

            btnEVGetOTP = findViewById(R.id.btn_ev_get_otp);
            Button btnEVSubmit = findViewById(R.id.btn_ev_submit);

            // The null checks keep the layout's own text whenever these globals were never set.
            if(dalveTixCustomer.commonName!=null) {
                tvEVCommonName.setText(dalveTixCustomer.commonName);
            }

            if(dalveTixCustomer.emailID!=null) {
                tieEVEmailID.setText(dalveTixCustomer.emailID);
            }

            // When isSkipLogin is set, the username, PIN and confirm PIN inputs are shown and
            // checked on submit; otherwise GONE removes them from the layout, and the submit
            // checks skip them.
            if (dalveTixCustomer.isSkipLogin) {
                tilUsername.setVisibility(View.VISIBLE);
                tilPIN.setVisibility(View.VISIBLE);
                tilCPIN.setVisibility(View.VISIBLE);
            } else {
                tilUsername.setVisibility(View.GONE);
                tilPIN.setVisibility(View.GONE);
                tilCPIN.setVisibility(View.GONE);
            }

            btnEVGetOTP.setOnClickListener(view -> {
                // Checked trimmed, as the address is sent trimmed.
                if (tieEVEmailID.getText().toString().trim().equalsIgnoreCase("")) {
                    Helper.showToastMsg(EmailVerification.this,"Please enter the Email ID");
                } else {
                    // Connectivity is checked before the dialog is shown, so an offline tap only
                    // shows a toast and no request is built.
                    if (NetworkUtil.isOnline(getApplicationContext())) {
                        pdEmailVerification.show();
                        pdEmailVerification.setContentView(R.layout.component_progress_dialog);
                        pdEmailVerification.setCancelable(false);
                        doCallGetEmailOTPAPI();
                    } else {
                        Helper.showToastMsg(EmailVerification.this, getResources().getString(R.string.title_connect_to_internet));
                    }
                }
            });

            // Checks run in a fixed order and stop at the first failure, each with its own toast,
            // so the user sees one message at a time. For example, in skip-login mode the username
            // "abc" fails with the 6-to-25 message before either PIN is looked at.
            btnEVSubmit.setOnClickListener(view -> {

                if(dalveTixCustomer.isSkipLogin) {
                    // The empty test uses the raw text, so a username made only of spaces passes
                    // here and is caught by the trimmed checks below.
                    if(tieEvUsername.getText().toString().equalsIgnoreCase("")) {
                        Helper.showToastMsg(EmailVerification.this,"Please enter the Desired Username");
                        return;
                    }
                }

                if(dalveTixCustomer.isSkipLogin) {
                    // The format rule lives in Helper.isValidUsername; the explicit length test
                    // below still applies afterward.
                    if(!Helper.isValidUsername(tieEvUsername.getText().toString().trim())) {
                        Helper.showToastMsg(EmailVerification.this,"Please select valid desired Username with atleast 6 and not more than 25 alphanumeric characters.");
                        return;
                    }

                    // The length is checked on the trimmed text, the same value that is sent: 5
                    // characters fail, 6 and 25 pass, and 26 fail.
                    if(tieEvUsername.getText().toString().trim().length()<6 || tieEvUsername.getText().toString().trim().length()>25) {
                        Helper.showToastMsg(EmailVerification.this,"Please select valid desired Username with atleast 6 and not more than 25 alphanumeric characters.");
                        return;
                    }
                }

                if(dalveTixCustomer.isSkipLogin) {
                    if(tieEvPIN.getText().toString().equalsIgnoreCase("")) {
                        Helper.showToastMsg(EmailVerification.this,"Please enter the Desired PIN");
                        return;
                    }
                }

                if(dalveTixCustomer.isSkipLogin) {
                    if(tieEvCPIN.getText().toString().equalsIgnoreCase("")) {
                        Helper.showToastMsg(EmailVerification.this,"Please enter the Confirm PIN");
                        return;
                    }
                }

                if(dalveTixCustomer.isSkipLogin) {
                    // A PIN made only of spaces passes the raw empty test above but trims to
                    // length 0 and stops here. The next test accepts exactly 6 trimmed characters,
                    // so "12345" and "1234567" both fail.
                    if(tieEvPIN.getText().toString().trim().length()==0) {
                        Helper.showToastMsg(EmailVerification.this,"Desired PIN can contain only numbers and should be 6 digits. Please enter a valid Desired PIN.");
                        return;
                    }
                    if(tieEvPIN.getText().toString().trim().length()<6 || tieEvPIN.getText().toString().trim().length()>6) {
                        Helper.showToastMsg(EmailVerification.this,"Desired PIN can contain only numbers and should be 6 digits. Please enter a valid Desired PIN.");
                        return;
                    }
                }

                if(dalveTixCustomer.isSkipLogin) {
                    if(tieEvCPIN.getText().toString().trim().length()==0) {
                        Helper.showToastMsg(EmailVerification.this,"Confirm PIN can contain only numbers and should be 6 digits. Please enter a valid Confirm PIN.");
                        return;
                    }

                    if(tieEvCPIN.getText().toString().trim().length()<6 || tieEvCPIN.getText().toString().trim().length()>6) {
                        Helper.showToastMsg(EmailVerification.this,"Confirm PIN can contain only numbers and should be 6 digits. Please enter a valid Confirm PIN.");
                        return;
                    }
                }

                if(dalveTixCustomer.isSkipLogin) {
                    // Compares the trimmed texts, as checked above and sent.
                    if(!tieEvCPIN.getText().toString().trim().equalsIgnoreCase(tieEvPIN.getText().toString().trim())) {
                        Helper.showToastMsg(EmailVerification.this,"Desired PIN and Confirm PIN doesn't match.");
                        return;
                    }
                }

                // The email and OTP checks apply in both modes. The OTP length is taken on the raw
                // text, so "123" fails, "1234" passes, and " 1234" with a leading space fails at
                // length 5.
                if (tieEVEmailID.getText().toString().trim().equalsIgnoreCase("")) {
                    Helper.showToastMsg(EmailVerification.this,"Please enter the Email ID");
                } else if (tieEVEmailOTP.getText().toString().equalsIgnoreCase("")) {
                    Helper.showToastMsg(EmailVerification.this,"Please enter the Email OTP");
                } else if(tieEVEmailOTP.getText().toString().length()<4 || tieEVEmailOTP.getText().toString().length()>4){
                    Helper.showToastMsg(EmailVerification.this,"Please enter the valid Email OTP. OTP should be of 4 digits.");
                } else {
                    // As with the OTP button, the dialog is shown only when online, and the
                    // completion call starts only after every check above has passed.
                    if (NetworkUtil.isOnline(getApplicationContext())) {
                        pdEmailVerification.show();
                        pdEmailVerification.setContentView(R.layout.component_progress_dialog);
                        pdEmailVerification.setCancelable(false);
                        doCallCompleteVerificationAPI();
                    } else {
                        Helper.showToastMsg(EmailVerification.this, getResources().getString(R.string.title_connect_to_internet));
                    }
                }
            });

        } catch (Exception e) {
            Helper.showToastMsg(EmailVerification.this, getResources().getString(R.string.title_exception));
        }

    }

    /**
     * The toolbar's up arrow is routed through onBackPressed, so both the arrow and the back key
     * end up just finishing the activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Ends the activity directly without calling the superclass handler.
        finish();
    }

    /**
     * Requests a code for the typed email address. It expects the dialog to be showing already,
     * since the button handler shows it, and every exit path dismisses it.
     */
    private void doCallGetEmailOTPAPI() {
        try {

            String strCurrentDateTime = Helper.getCurrentDateTimeISOFormat();
            String strTransactionID = Helper.generateTransactionID();
            String strApiVersion = Helper.apiVersion;
            String strClientAppID = dalveTixCustomer.clientAppCode;
            // The hash ties the request to this timestamp and transaction ID; both are generated
            // on each call, so every request carries a new pair.
            String strHashData = Helper.sha256hash(dalveTixCustomer.clientAccessKey + strCurrentDateTime + strTransactionID);
            String strAuthToken = dalveTixCustomer.token;
            APIPostloginReqMetaData apiPostloginReqMetaData = new APIPostloginReqMetaData(strApiVersion, strCurrentDateTime, strTransactionID, strClientAppID, strHashData, strAuthToken);

            String strApplicationID = dalveTixCustomer.applicationID;
            String strCommonName = dalveTixCustomer.commonName;
            // The address is sent trimmed, matching the trimmed emptiness check in the click
            // handler.
            String strEmailID = Objects.requireNonNull(tieEVEmailID.getText()).toString().trim();
            EmailOTPInfoReq emailOTPInfoReq = new EmailOTPInfoReq(strApplicationID, strCommonName, strEmailID);
            EmailOTPReq emailOTPReq = new EmailOTPReq(apiPostloginReqMetaData, emailOTPInfoReq);
            // The serialized request and the value stored under the "__APIURL__" preference key,
            // an empty string when absent, go to ApiClient.getClient. requireNonNull turns a null
            // client into an exception that the outer catch handles by dismissing the dialog.
            Retrofit client = Objects.requireNonNull(ApiClient.getClient(Helper.generateJsonString(emailOTPReq), PrefUtils.getDataFromPrefs(EmailVerification.this, "__APIURL__", "")));
            ApiInterface apiInterface = client.create(ApiInterface.class);
            Call<EmailOTPResp> emailOTPRespCall = apiInterface.doGetEmailOTP(emailOTPReq);
            emailOTPRespCall.enqueue(new Callback<EmailOTPResp>() {
                @Override
                public void onResponse(@NonNull Call<EmailOTPResp> call, @NonNull Response<EmailOTPResp> response) {
                    try {
                        pdEmailVerification.dismiss();
                        if (response.body() != null) {
                            // A status of "1", ignoring case, counts as success; any other status
                            // shows the error message from the response metadata.
                            if (Objects.requireNonNull(response.body().getAPICommonRespMetaData()).getStatus().equalsIgnoreCase("1")) {
                                // The button label doubles as state. The first success relabels it
                                // to the resend text and shows the sent toast; later successes see
                                // that label and show the resent toast instead.
                                if (btnEVGetOTP.getText().toString().equalsIgnoreCase(getResources().getString(R.string.title_resend_otp))) {
                                    Helper.showToastMsg(EmailVerification.this, getResources().getString(R.string.title_otp_resent_successfully));
                                } else {
                                    btnEVGetOTP.setText(getResources().getString(R.string.title_resend_otp));
                                    Helper.showToastMsg(EmailVerification.this, getResources().getString(R.string.title_otp_sent_successfully));
                                }
                            } else {
                                Helper.showToastMsg(EmailVerification.this, Objects.requireNonNull(response.body().getAPICommonRespMetaData()).getErrorMessage());
                            }
                        } else {
                            Helper.showToastMsg(EmailVerification.this, getResources().getString(R.string.title_server_error));
                        }
                    } catch (Exception e) {
                        pdEmailVerification.dismiss();
                        Helper.showToastMsg(EmailVerification.this, getResources().getString(R.string.title_exception));
                    }
                }

                @Override
                public void onFailure(@NonNull Call<EmailOTPResp> call, @NonNull Throwable t) {
                    try {
                        pdEmailVerification.dismiss();
                        // NoConnectivityException gets its own message, and every other failure is
                        // reported as a server error.
                        if (t instanceof NoConnectivityException) {
                            Helper.showToastMsg(EmailVerification.this, getResources().getString(R.string.title_no_internet_found));
                        } else {
                            Helper.showToastMsg(EmailVerification.this, getResources().getString(R.string.title_server_error));
                        }
                    } catch (Exception e) {
                        pdEmailVerification.dismiss();
                        Helper.showToastMsg(EmailVerification.this, getResources().getString(R.string.title_exception));
                    }
                }
            });

        } catch (Exception e) {
            pdEmailVerification.dismiss();
            Helper.showToastMsg(EmailVerification.this, getResources().getString(R.string.title_exception));
        }
    }

    /**
     * Sends the OTP and the account details to finish verification. It runs only after the submit
     * checks pass, with the dialog already showing.
     */
    private void doCallCompleteVerificationAPI() {
        try {

            // "0" when the field matches the email loaded into dalveTixCustomer.emailID, ignoring
            // case and surrounding spaces, otherwise "1". A null stored email always gives "1".
            String strEmailChanged = Objects.requireNonNull(tieEVEmailID.getText()).toString().trim().equalsIgnoreCase(dalveTixCustomer.emailID) ? "0" : "1";

            String strCurrentDateTime = Helper.getCurrentDateTimeISOFormat();
            String strTransactionID = Helper.generateTransactionID();
            String strApiVersion = Helper.apiVersion;
            String strClientAppID = dalveTixCustomer.clientAppCode;
            String strHashData = Helper.sha256hash(dalveTixCustomer.clientAccessKey + strCurrentDateTime + strTransactionID);
            String strAuthToken = dalveTixCustomer.token;
            APIPostloginReqMetaData apiPostloginReqMetaData = new APIPostloginReqMetaData(strApiVersion, strCurrentDateTime, strTransactionID, strClientAppID, strHashData, strAuthToken);

            String strApplicationID = dalveTixCustomer.applicationID;
            String strEmailID = Objects.requireNonNull(tieEVEmailID.getText()).toString().trim();
            String strEmailOTP = Objects.requireNonNull(tieEVEmailOTP.getText()).toString().trim();
            // The OTP goes through Helper.encrypt, and the confirm PIN, already shown to equal the
            // PIN, goes through Helper.sha256hash, so neither is sent as typed.
            String encryptedEmailOTP = Helper.encrypt(strEmailOTP);
            // When the username and PIN inputs are hidden they still exist in the layout, so this
            // reads their current, normally empty, text, and the hash is then taken over that
            // text.
            String strUserName = Objects.requireNonNull(tieEvUsername.getText()).toString().trim();
            String hashedCPIN = Helper.sha256hash(Objects.requireNonNull(tieEvCPIN.getText()).toString().trim());
            // The value under "__ISAUTHSIGNATORY__" is passed on as stored, or as an empty string
            // when the key is absent.
            String strIsAuthorizedSignatory = PrefUtils.getDataFromPrefs(EmailVerification.this, "__ISAUTHSIGNATORY__", "");
            // The three empty strings fill request fields that this screen does not supply.
            CompleteVerificationInfoReq completeVerificationInfoReq = new CompleteVerificationInfoReq(strApplicationID, strEmailChanged, strEmailID, encryptedEmailOTP, "", "", "", strUserName, hashedCPIN, strIsAuthorizedSignatory);
            CompleteVerificationReq completeVerificationReq = new CompleteVerificationReq(apiPostloginReqMetaData, completeVerificationInfoReq);
            // The same JSON string goes to ApiClient.getClient and, URL-encoded, becomes the raw
            // request body. Unlike the OTP call, the request object itself is not handed to
            // Retrofit.
            String jsonString = Helper.generateJsonString(completeVerificationReq);
            Retrofit client = Objects.requireNonNull(ApiClient.getClient(jsonString, PrefUtils.getDataFromPrefs(EmailVerification.this, "__APIURL__", "")));
            ApiInterface apiInterface = client.create(ApiInterface.class);
            RequestBody requestBody = RequestBody.create(URLEncoder.encode(jsonString), MediaType.parse("application/json"));
            Call<CompleteVerificationResp> completeVerificationRespCall = apiInterface.doCompleteVerification(requestBody);
            completeVerificationRespCall.enqueue(new Callback<CompleteVerificationResp>() {
                @Override
                public void onResponse(@NonNull Call<CompleteVerificationResp> call, @NonNull Response<CompleteVerificationResp> response) {
                    try {
                        pdEmailVerification.dismiss();
                        if (response.body() != null) {
                            // On success the global flag is set before finish(), so the screen
                            // that resumes next can read it.
                            if (Objects.requireNonNull(response.body().getAPICommonRespMetaData()).getStatus().equalsIgnoreCase("1")) {
                                dalveTixCustomer.isEmailVerificationCompleted = true;
                                Helper.showToastMsg(EmailVerification.this,"Email Verification Completed Successfully.");
                                finish();
                            } else {
                                // On a non-success status the screen stays open with all inputs
                                // intact, so the user can correct them and submit again.
                                Helper.showToastMsg(EmailVerification.this, Objects.requireNonNull(response.body().getAPICommonRespMetaData()).getErrorMessage());
                            }
                        } else {
                            Helper.showToastMsg(EmailVerification.this, getResources().getString(R.string.title_server_error));
                        }
                    } catch (Exception e) {
                        pdEmailVerification.dismiss();
                        Helper.showToastMsg(EmailVerification.this, getResources().getString(R.string.title_exception));
                    }
                }

                @Override
                public void onFailure(@NonNull Call<CompleteVerificationResp> call, @NonNull Throwable t) {
                    try {
                        pdEmailVerification.dismiss();
                        if (t instanceof NoConnectivityException) {
                            Helper.showToastMsg(EmailVerification.this, getResources().getString(R.string.title_no_internet_found));
                        } else {
                            Helper.showToastMsg(EmailVerification.this, getResources().getString(R.string.title_server_error));
                        }
                    } catch (Exception e) {
                        // Dismissing again here covers an exception thrown before or during the
                        // first dismiss call.
                        pdEmailVerification.dismiss();
                        Helper.showToastMsg(EmailVerification.this, getResources().getString(R.string.title_exception));
                    }
                }
            });

        } catch (Exception e) {
            // Covers failures while building the request, such as a null text field or client,
            // before any callback could dismiss the dialog.
            pdEmailVerification.dismiss();
            Helper.showToastMsg(EmailVerification.this, getResources().getString(R.string.title_exception));
        }
    }

}
