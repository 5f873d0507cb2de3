/*
 * Collects a desired username and a 6-character PIN, entered twice, checks them in a fixed order,
 * and when the device is online sends a complete-verification request. The request joins per-call
 * metadata (a timestamp, a transaction ID, a SHA-256 access hash and the session token) with the
 * application ID, the username, a SHA-256 hash of the PIN and a stored authorised-signatory flag.
 * A blocking progress dialog stays up from submit until the callback or the surrounding catch
 * dismisses it. On a response status of "1", the shared isEmailVerificationCompleted flag is set
 * and the screen closes. Otherwise the server's error message is shown.
 */
package com.dalvetix.dalvetixCustomer.postlogin.views;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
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
import com.dalvetix.dalvetixCustomer.webapi.apiresponse.completeverification.CompleteVerificationResp;
import com.dalvetix.dalvetixCustomer.webapi.interfaces.ApiInterface;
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

public class SetupCredentials extends AppCompatActivity {

    //UI Classes
    private ProgressDialog pdSetupCredentials;

    //UI Variables
    private TextInputEditText tieScUsername;
    private TextInputEditText tieScPIN;
    private TextInputEditText tieScCPIN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_credentials);

        try {
            Toolbar tbSetupCredentials = findViewById(R.id.toolbar_setup_credentials);
            setSupportActionBar(tbSetupCredentials);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle("");
                AppCompatTextView tvToolbarTitle = findViewById(R.id.tv_toolbar_title);
                tvToolbarTitle.setText(getResources().getString(R.string.title_setup_credentials));
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }

            // Created once and reused for every submit. It is dismissed on each exit path of
            // doCallCompleteVerificationAPI.
            pdSetupCredentials = new ProgressDialog(SetupCredentials.this, R.style.dalveTixProgressDialogStyle);

            AppCompatTextView tvSCCommonName = findViewById(R.id.tv_sc_common_name);

            TextInputLayout tilSCUsername = findViewById(R.id.til_sc_username);
            tieScUsername = findViewById(R.id.tie_sc_username);
            TextInputLayout tilScPIN = findViewById(R.id.til_sc_pin);
            tieScPIN = findViewById(R.id.tie_sc_pin);
            TextInputLayout tilScCPIN = findViewById(R.id.til_sc_confirm_pin);
            tieScCPIN = findViewById(R.id.tie_sc_confirm_pin);
            Button btnScSubmit = findViewById(R.id.btn_sc_submit);

            // When commonName is null, the text view keeps whatever the layout gives it.
            if (dalveTixCustomer.commonName != null)
                tvSCCommonName.setText(dalveTixCustomer.commonName);

            btnScSubmit.setOnClickListener(v -> {
                // Each check that fails shows a toast and returns, so only the first problem is
                // reported. This emptiness test compares the untrimmed text, so "   " passes here.
                // The trimmed length of 0 then fails the next check.
                if (Objects.requireNonNull(tieScUsername.getText()).toString().equalsIgnoreCase("")) {
                    Helper.showToastMsg(SetupCredentials.this, "Please enter the Desired Username");
                    return;
                }
                // The username must satisfy Helper.isValidUsername and have a trimmed length from
                // 6 to 25. For example, "abc12" (5 characters) is rejected.
                if (!Helper.isValidUsername(tieScUsername.getText().toString()
                        .trim())
                        || (Objects.requireNonNull(tieScUsername.getText())).toString().trim().length() < 6
                        || tieScUsername.getText().toString().trim().length() > 25) {
                    Helper.showToastMsg(SetupCredentials.this, "Please select valid desired Username with atleast 6 and not more than 25 alphanumeric characters.");
                    return;
                }
                if (Objects.requireNonNull(tieScPIN.getText()).toString().equalsIgnoreCase("")) {
                    Helper.showToastMsg(SetupCredentials.this, "Please enter the Desired PIN");
                    return;
                }
                if (Objects.requireNonNull(tieScCPIN.getText()).toString().equalsIgnoreCase("")) {
                    Helper.showToastMsg(SetupCredentials.this, "Please enter the Confirm PIN");
                    return;
                }
                // The trimmed PIN must be exactly 6 characters long. For example, "12345" and
                // "1234567" both fail.
                if (tieScPIN.getText().toString().trim().length() == 0
                        || (Objects.requireNonNull(tieScPIN.getText())).toString().trim().length() < 6
                        || tieScPIN.getText().toString().trim().length() > 6) {
                    Helper.showToastMsg(SetupCredentials.this, "Desired PIN can contain only numbers and should be 6 digits. Please enter a valid Desired PIN.");
                    return;
                }
                if (tieScCPIN.getText().toString().trim().length() == 0
                        || (Objects.requireNonNull(tieScCPIN.getText())).toString().trim().length() < 6
                        || tieScCPIN.getText().toString().trim().length() > 6) {
                    Helper.showToastMsg(SetupCredentials.this, "Confirm PIN can contain only numbers and should be 6 digits. Please enter a valid Confirm PIN.");
                    return;
                }
                // The match test compares the untrimmed texts, ignoring case. " 123456" and
                // "123456" both pass the trimmed length checks, but they fail here.
                if (!tieScCPIN.getText().toString().equalsIgnoreCase(tieScPIN.getText().toString())) {
                    Helper.showToastMsg(SetupCredentials.this, "Desired PIN and Confirm PIN doesn't match.");
                    return;
                }
                // The online check runs before the dialog is shown, so no spinner appears when
                // offline. setCancelable(false) keeps the dialog up until the request code
                // dismisses it.
                if (NetworkUtil.isOnline(getApplicationContext())) {
                    pdSetupCredentials.show();
                    pdSetupCredentials.setContentView(R.layout.component_progress_dialog);
                    pdSetupCredentials.setCancelable(false);
                    doCallCompleteVerificationAPI();
                } else
                    Helper.showToastMsg(SetupCredentials.this, getResources().getString(R.string.title_connect_to_internet));
            });
        } catch (Exception e) {
            Helper.showToastMsg(SetupCredentials.this, getResources().getString(R.string.title_exception));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar up arrow takes the same route as the back key.
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Back only closes this screen; nothing is sent.
        finish();
    }

    /**
     * Complete Verification API call
     */
    private void doCallCompleteVerificationAPI() {
        try {
            String requestDateTime = Helper.getCurrentDateTimeISOFormat();
            String requestID = Helper.generateTransactionID();
            String apiVersion = Helper.apiVersion;
            String clientAppCode = dalveTixCustomer.clientAppCode;
            // The hash covers the client access key, this call's timestamp and this call's fresh
            // transaction ID, so every request carries a different accessHash.
            String accessHash = Helper.sha256hash(dalveTixCustomer.clientAccessKey + requestDateTime + requestID);
            String token = dalveTixCustomer.token;
            APIPostloginReqMetaData apiPostloginReqMetaData = new APIPostloginReqMetaData(apiVersion, requestDateTime,
                    requestID, clientAppCode, accessHash, token);
            String applicationID = dalveTixCustomer.applicationID;
            String cUsername = Objects.requireNonNull(tieScUsername.getText()).toString().trim();
            // Hashes the confirm-PIN field, which the submit checks have already matched against
            // the desired PIN.
            String cPINHash = Helper.sha256hash(Objects.requireNonNull(tieScCPIN.getText()).toString().trim());
            // Falls back to "" when "__ISAUTHSIGNATORY__" was never stored.
            String isAuthSignatory = PrefUtils.getDataFromPrefs(SetupCredentials.this, "__ISAUTHSIGNATORY__", "");
            // Only the application ID, username, PIN hash and signatory flag carry data; the other
            // positional fields are sent as "0" and empty strings.
            CompleteVerificationInfoReq completeVerificationInfoReq = new CompleteVerificationInfoReq(applicationID,
                    "0", "", "",
                    "", "", "", cUsername,
                    cPINHash, isAuthSignatory);
            CompleteVerificationReq completeVerificationReq = new CompleteVerificationReq(apiPostloginReqMetaData, completeVerificationInfoReq);
            String jsonCompleteVerification = Helper.generateJsonString(completeVerificationReq);
            // The base URL comes from the "__APIURL__" preference, with "" as the default. If
            // getClient returns null, requireNonNull throws, and the outer catch dismisses the
            // dialog and shows the generic toast.
            Retrofit retrofit = ApiClient.getClient(jsonCompleteVerification, PrefUtils.getDataFromPrefs(SetupCredentials.this, "__APIURL__", ""));
            Objects.requireNonNull(retrofit);
            ApiInterface cloudAPI = retrofit.create(ApiInterface.class);
            // The JSON is URL-encoded (for example, a space becomes '+'), then sent as a body
            // labelled application/json.
            String encodedRequestData = URLEncoder.encode(jsonCompleteVerification);
            Call<CompleteVerificationResp> callCompleteVerificationRespCall = cloudAPI.doCompleteVerification(RequestBody.create(encodedRequestData,
                    MediaType.parse("application/json")));
            // The call runs asynchronously. On Android, Retrofit delivers the callbacks on the
            // main thread, so they can touch views and toasts directly.
            callCompleteVerificationRespCall.enqueue(new Callback<CompleteVerificationResp>() {
                @Override
                public void onResponse(@NonNull Call<CompleteVerificationResp> call, @NonNull Response<CompleteVerificationResp> response) {
                    try {
                        pdSetupCredentials.dismiss();
                        if (response.body() != null) {
                            // Status "1" (case-insensitive) means success. The static flag is set
                            // so other screens can read it, and finish() returns to the previous
                            // screen.
                            if (response.body().getAPICommonRespMetaData().getStatus().equalsIgnoreCase("1")) {
                                dalveTixCustomer.isEmailVerificationCompleted = true;
                                Helper.showToastMsg(SetupCredentials.this, "Email Verification Completed Successfully.");
                                finish();
                            } else {
                                Helper.showToastMsg(SetupCredentials.this, response.body().getAPICommonRespMetaData().getErrorMessage());
                            }
                        } else {
                            // A null body, which happens for example on a non-2xx HTTP response,
                            // gets the server-error message.
                            Helper.showToastMsg(SetupCredentials.this, getResources().getString(R.string.title_server_error));
                        }
                    } catch (Exception e) {
                        pdSetupCredentials.dismiss();
                        Helper.showToastMsg(SetupCredentials.this, getResources().getString(R.string.title_exception));
                    }
                }

                @Override
                public void onFailure(@NonNull Call<CompleteVerificationResp> call, @NonNull Throwable t) {
                    try {
                        pdSetupCredentials.dismiss();
                        // A NoConnectivityException gets the no-internet message; any other
                        // failure gets the server-error message.
                        if (t instanceof NoConnectivityException) {
                            Helper.showToastMsg(SetupCredentials.this, getResources().getString(R.string.title_no_internet_found));
                        } else {
                            Helper.showToastMsg(SetupCredentials.this, getResources().getString(R.string.title_server_error));
                        }
                    } catch (Exception e) {
                        pdSetupCredentials.dismiss();
                        Helper.showToastMsg(SetupCredentials.this, getResources().getString(R.string.title_exception));
                    }
                }
            });
        } catch (Exception e) {
            // This catches failures while building or enqueueing the request, before any callback
            // can dismiss the dialog.
            pdSetupCredentials.dismiss();
            Helper.showToastMsg(SetupCredentials.this, getResources().getString(R.string.title_exception));
        }
    }
}
