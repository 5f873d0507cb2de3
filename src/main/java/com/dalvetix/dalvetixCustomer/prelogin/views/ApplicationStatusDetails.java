/*
 * Shows one application's details and its status history, which it fetches from a server when the
 * screen opens online or when retry is pressed online. onCreate binds the views, wires the three
 * section headers to onClick and starts doCallGetApplicationDetailsAPI. That method's asynchronous
 * callback fills the text views and the status list, then replaces the progress bar with either
 * the main layout or the error panel. onCreate and onClick share the flags isStatusClosed,
 * isCertificateClosed and isApplicationClosed, which track which expandable section is open,
 * together with each arrow image's rotation. Back, or the toolbar's up arrow, opens the
 * mobile-number login screen and finishes this one.
 */
package com.dalvetix.dalvetixCustomer.prelogin.views;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;

import com.dalvetix.dalvetixCustomer.R;
import com.dalvetix.dalvetixCustomer.adapters.ApplicationStatusAdapter;
import com.dalvetix.dalvetixCustomer.dalveTixCustomer;
import com.dalvetix.dalvetixCustomer.utils.Helper;
import com.dalvetix.dalvetixCustomer.utils.PrefUtils;
import com.dalvetix.dalvetixCustomer.utils.networkutils.NetworkUtil;
import com.dalvetix.dalvetixCustomer.utils.networkutils.NoConnectivityException;
import com.dalvetix.dalvetixCustomer.webapi.ApiClient;
import com.dalvetix.dalvetixCustomer.webapi.apirequest.APIPreloginReqMetaData;
import com.dalvetix.dalvetixCustomer.webapi.apirequest.applicationdetails.ApplicationDetailsInfoReq;
import com.dalvetix.dalvetixCustomer.webapi.apirequest.applicationdetails.ApplicationDetailsReq;
import com.dalvetix.dalvetixCustomer.webapi.apiresponse.applicationdetails.ApplicationDetailsResp;
import com.dalvetix.dalvetixCustomer.webapi.interfaces.ApiInterface;
import com.github.aakira.expandablelayout.ExpandableLinearLayout;

import java.util.ArrayList;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

//region ACTIVITY DESCRIPTION
/*
    DESCRIPTION - Application Details Screen(Track Application Status). Displays application details
                  and application status history

    INPUT
            1) Application ID
            2) Date of Birth
* */
//endregion

public class ApplicationStatusDetails extends AppCompatActivity implements View.OnClickListener {

    // region UI ELEMENTS
    private ContentLoadingProgressBar pbApplicationDetails;
    /**
     * llAdErrorMsg holds the error text and the retry button. llAdMain holds all the loaded
     * details and stays hidden until a successful response has filled every field.
     */
    private LinearLayoutCompat llAdErrorMsg, llAdMain;
    /**
     * Retry reissues the request only when the device is online. It is hidden when the server
     * answers with a non-success status.
     */
    private Button btnAdRetry;
    /**
     * These result views are written once per successful response. The PAN and Aadhaar views get
     * masked values, and the mobile number view may get an ISD prefix.
     */
    private AppCompatTextView tvAdErrorMsg, tvAdApplicationID, tvAdStatus, tvAdTokenType, tvAdUserType,
            tvAdCertificateClass, tvAdCertificateType, tvAdValidity, tvAdCommonName,tvAdOrganization, tvAdDepartment,
            tvAdGender,tvAdPAN, tvAdAadhaarNo, tvAdEmailId, tvAdMobileNo, tvAdNationality,tvAdDistrict,tvAdState, tvAdCountry,tvAdPostalCode;
    /**
     * Each arrow's rotation is read in onClick as open/closed state. For the status and applicant
     * sections, 0 means closed and 180 means open. For the certificate section, -180 means closed
     * and 0 means open.
     */
    private AppCompatImageView imgStatusDetails, imgCertDetails, imgApplicantDetails;
    /**
     * Status history list placed inside a scrolling parent. Its height is set from its rows once
     * the adapter is attached.
     */
    private ListView lvStatusList;
    /**
     * These sections are toggled or collapsed from onClick. ellStatusDetails is re-initialised
     * after the status list is filled, so it measures the filled list.
     */
    private ExpandableLinearLayout ellStatusDetails, erlCertDetails, erlApplicantDetails;
    // endregion

    // region OBJECT DECLARATION
    private long mLastClickTime = 0;
    // endregion

    // region VARIABLES DECLARATION
    private boolean isStatusClosed = true, isCertificateClosed = false, isApplicationClosed = true;
    // endregion

    // region METHODS

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before every findViewById below, or those lookups return null
        // and the first use throws inside the try.
        setContentView(R.layout.activity_application_status_details);
        // An exception while binding or wiring views lands in the catch and shows a toast. Any
        // listeners after the failing line stay unset.
        try {
            //region INITIALIZE TOOLBAR
            Toolbar tbToolbar = findViewById(R.id.toolbar_application_details_test);
            // Making the toolbar the action bar routes its up arrow to onOptionsItemSelected as
            // android.R.id.home.
            setSupportActionBar(tbToolbar);
            if (getSupportActionBar() != null) {
                // The default title is cleared so that only the custom tv_toolbar_title text
                // shows.
                getSupportActionBar().setTitle("");
                //-- Custom Title
                AppCompatTextView tvToolbarTitle;
                tvToolbarTitle = findViewById(R.id.tv_toolbar_title);
                tvToolbarTitle.setText(getResources().getString(R.string.title_application_details));
                //-- Back Button
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            }
            // endregion

            pbApplicationDetails        = findViewById(R.id.pb_application_status_details);
            llAdErrorMsg                = findViewById(R.id.ll_ad_error_msg);
            tvAdErrorMsg                = findViewById(R.id.tv_ad_error_msg);
            btnAdRetry                  = findViewById(R.id.btn_ad_retry);

            llAdMain                    = findViewById(R.id.ll_application_details_main);
            tvAdApplicationID           = findViewById(R.id.tv_ad_application_id);

            LinearLayoutCompat llStatusDetailsHeader         = findViewById(R.id.ll_ad_status_details_header);
            imgStatusDetails                                 = findViewById(R.id.img_ad_status_details);
            ellStatusDetails                                 = findViewById(R.id.erl_ad_status_details);
            lvStatusList                = findViewById(R.id.lv_ad_status_details);

            LinearLayoutCompat llCertDetailsHeader           = findViewById(R.id.ll_ad_cert_details_header);
            imgCertDetails                                   = findViewById(R.id.img_ad_cert_details);
            erlCertDetails                                   = findViewById(R.id.erl_ad_cert_details);

            tvAdStatus              = findViewById(R.id.tv_ad_status_result);
            tvAdTokenType                = findViewById(R.id.tv_ad_token_type_result);
            tvAdUserType                = findViewById(R.id.tv_ad_cert_user_type_result);
            tvAdCertificateClass                = findViewById(R.id.tv_ad_cert_class_result);
            tvAdCertificateType               = findViewById(R.id.tv_ad_cert_type_result);
            tvAdValidity     = findViewById(R.id.tv_ad_cert_validity_result);

            LinearLayoutCompat llApplicantDetailsHeader      = findViewById(R.id.ll_ad_applicant_details_header);
            imgApplicantDetails                              = findViewById(R.id.img_ad_applicant_details);
            erlApplicantDetails                              = findViewById(R.id.erl_ad_applicant_details);

            tvAdCommonName              = findViewById(R.id.tv_ad_applicant_name_result);
            tvAdGender           = findViewById(R.id.tv_ad_applicant_gender_result);
            tvAdPAN           = findViewById(R.id.tv_ad_applicant_pan_result);
            tvAdAadhaarNo       = findViewById(R.id.tv_ad_applicant_aadhaar_no_result);
            tvAdEmailId             = findViewById(R.id.tv_ad_applicant_email_id_result);
            tvAdMobileNo            = findViewById(R.id.tv_ad_applicant_mobile_no_result);
            tvAdOrganization             = findViewById(R.id.tv_ad_applicant_organization_result);
            tvAdDepartment              = findViewById(R.id.tv_ad_applicant_department_result);
            tvAdNationality              = findViewById(R.id.tv_ad_applicant_nationality_result);
            tvAdDistrict                = findViewById(R.id.tv_ad_applicant_locality_result);
            tvAdPostalCode       = findViewById(R.id.tv_ad_applicant_postal_code_result);
            tvAdState               = findViewById(R.id.tv_ad_applicant_state_result);
            tvAdCountry               = findViewById(R.id.tv_ad_applicant_country_result);

            //region PARENT SCROLL ISSUE:: Handling Listview Scroll within parent scroll.
            lvStatusList.setOnTouchListener((v, event) -> {
                // Stops the list's parent from intercepting the gesture, so drags on the list
                // scroll the list. Returning false still lets the ListView handle the event
                // itself.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            });
            //endregion

            //region ON RETRY BUTTON CLICK
            btnAdRetry.setOnClickListener(v -> {
                // Connectivity is checked again on every press. When online, the progress bar is
                // shown and the request is reissued. Otherwise the main layout stays hidden and
                // the connect-to-internet message is shown.
                if (NetworkUtil.isOnline(ApplicationStatusDetails.this)) {
                    pbApplicationDetails.setVisibility(View.VISIBLE);
                    llAdErrorMsg.setVisibility(View.GONE);
                    doCallGetApplicationDetailsAPI();
                }
                else{
                    pbApplicationDetails.setVisibility(View.GONE);
                    llAdMain.setVisibility(View.GONE);
                    llAdErrorMsg.setVisibility(View.VISIBLE);
                    tvAdErrorMsg.setText(getResources().getString(R.string.title_connect_to_internet));
                }
            });
            //endregion

            //region ON LOAD

            //-- Get Application Details API Call
            if (NetworkUtil.isOnline(getApplicationContext())) {
                // While online, only the progress bar is visible until the callback chooses
                // between the main layout and the error panel.
                pbApplicationDetails.setVisibility(View.VISIBLE);
                llAdErrorMsg.setVisibility(View.GONE);
                llAdMain.setVisibility(View.GONE);

                doCallGetApplicationDetailsAPI();
            }
            else{
                // When offline at load, no request is made. The error panel shows the
                // connect-to-internet message, and retry is the only way to start the fetch.
                pbApplicationDetails.setVisibility(View.GONE);
                llAdMain.setVisibility(View.GONE);
                llAdErrorMsg.setVisibility(View.VISIBLE);
                tvAdErrorMsg.setText(getResources().getString(R.string.title_connect_to_internet));
            }
            //endregion

            //region OPEN/CLOSE EXPANDABLE VIEW
            llStatusDetailsHeader.setOnClickListener(this);
            // All three headers share this activity as their listener, and onClick tells them
            // apart by view id.
            llCertDetailsHeader.setOnClickListener(this);
            llApplicantDetailsHeader.setOnClickListener(this);
            //region SETTING INITIAL DEFAULTS
            if (isStatusClosed)
                imgStatusDetails.animate().rotation(0).start();
            else {
                // With the default flag of true this branch is skipped and the status arrow goes
                // to 0. The open angle of 180 is used only when the flag starts false.
                imgStatusDetails.animate().rotation(180).start();
            }

            // The certificate flag starts false, meaning open, so this is skipped and its arrow
            // stays at 0. Only a true flag turns it to -180, the closed angle.
            if (isCertificateClosed)
                imgCertDetails.animate().rotation(-180).start();

            // Same rule as the status arrow: true gives 0 (closed) and false gives 180 (open).
            if (isApplicationClosed)
                imgApplicantDetails.animate().rotation(0).start();
            else {
                imgApplicantDetails.animate().rotation(180).start();
            }
            //endregion

        }
        catch (Exception ee){
            Helper.showToastMsg(ApplicationStatusDetails.this, getResources().getString(R.string.title_exception));
        }
    }

    /**
     * Works the three headers as an accordion. The clicked section flips according to its arrow's
     * current angle and toggles. Each other section whose flag says open is collapsed, and its
     * flag and arrow are reset to closed.
     */
    @Override
    public void onClick(View view) {
        try {
            // Debounce. A click within 500 ms of the last accepted click is dropped: last accepted
            // at 10000 ms and a new click at 10300 ms gives 300 < 500, so it returns.
            // mLastClickTime is updated only for accepted clicks.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();

            // The default label matches only ids not named by a case, so listing it first changes
            // nothing.
            switch (view.getId()) {
                default:
                    break;
                case R.id.ll_ad_status_details_header:
                    // Open or closed is decided from the arrow's current rotation rather than from
                    // isStatusClosed, and the flag is then rewritten from that angle.
                    if (imgStatusDetails.getRotation() == 0) {
                        imgStatusDetails.animate().rotation(180).start();
                        isStatusClosed = false;
                    } else {
                        imgStatusDetails.animate().rotation(0).start();
                        isStatusClosed = true;
                    }
                    // toggle() flips the layout on its own. The layout and the flag stay in step
                    // only while every change goes through these branches.
                    ellStatusDetails.toggle();

                    // collapse() is used rather than toggle(), so a section that is already closed
                    // stays closed.
                    if (!isCertificateClosed) {//if certificate details are opened
                        erlCertDetails.collapse();
                        isCertificateClosed = true;
                        imgCertDetails.animate().rotation(-180).start();
                    }

                    if (!isApplicationClosed) {//if applicant details are opened
                        erlApplicantDetails.collapse();
                        isApplicationClosed = true;
                        imgApplicantDetails.animate().rotation(0).start();
                    }
                    break;

                case R.id.ll_ad_cert_details_header:
                    // The status section is collapsed first, using the same closed angle (0) as
                    // its own header uses.
                    if (!isStatusClosed) {
                        ellStatusDetails.collapse();
                        isStatusClosed = true;
                        imgStatusDetails.animate().rotation(0).start();
                    }
                    // The certificate arrow is inverted: 0 is its open angle. A reading of 0 means
                    // the toggle below will close the section, so the flag becomes true.
                    if (imgCertDetails.getRotation() == 0) {
                        imgCertDetails.animate().rotation(-180).start();
                        isCertificateClosed = true;
                    } else {
                        imgCertDetails.animate().rotation(0).start();
                        isCertificateClosed = false;
                    }
                    erlCertDetails.toggle();

                    if (!isApplicationClosed) {//if applicant details are opened
                        erlApplicantDetails.collapse();
                        isApplicationClosed = true;
                        imgApplicantDetails.animate().rotation(0).start();
                    }
                    break;
                case R.id.ll_ad_applicant_details_header:
                    // The other two sections are collapsed before the applicant section flips,
                    // each reset to its own closed angle.
                    if (!isStatusClosed) {
                        ellStatusDetails.collapse();
                        isStatusClosed = true;
                        imgStatusDetails.animate().rotation(0).start();
                    }
                    if (!isCertificateClosed) {//if certificate details are opened
                        erlCertDetails.collapse();
                        isCertificateClosed = true;
                        imgCertDetails.animate().rotation(-180).start();
                    }

                    // Same rule as the status section: a reading of 0 means closed, so this click
                    // opens it and the arrow goes to 180.
                    if (imgApplicantDetails.getRotation() == 0) {
                        isApplicationClosed = false;
                        imgApplicantDetails.animate().rotation(180).start();
                    }
                    else {
                        isApplicationClosed = true;
                        imgApplicantDetails.animate().rotation(0).start();
                    }
                    erlApplicantDetails.toggle();
                    break;
            }

        }catch (Exception ee){
            // Any exception while handling the click shows the generic exception toast, and the
            // flags keep whatever values were already set.
            Helper.showToastMsg(ApplicationStatusDetails.this, getResources().getString(R.string.title_exception));
        }
    }
    //endregion

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow is handled here. It goes through onBackPressed, so it also lands on
        // the login screen. Other items fall through to super.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return (true);
        }
        return (super.onOptionsItemSelected(item));
    }

    //region ON BACK PRESS
    @Override
    public void onBackPressed() {
        //-- Redirecting to login screen
        Intent intent = new Intent(ApplicationStatusDetails.this, LoginWithMobileNo.class);
        // Starts LoginWithMobileNo and finishes this activity instead of calling super. Back
        // therefore opens the login screen rather than only closing this one.
        startActivity(intent);
        finish();
    }
    //endregion


    //region API METHODS

    //region | 1. GET APPLICATION DETAILS |
    private void doCallGetApplicationDetailsAPI() {
        // Builds signed metadata and the request body, then queues the call. An exception before
        // queuing falls to the outer catch and shows the exception message.
        try {

            String randTxnID, clientTxnDate, clientHashkey;

            //region CREATING META DATA
            clientTxnDate = Helper.getCurrentDateTimeISOFormat();
            // The timestamp and transaction ID are generated once and reused in both the hash
            // input and the metadata, so both carry the same pair.
            randTxnID = Helper.generateTransactionID();

            StringBuilder verHash = new StringBuilder();
            // The hash input is the access key, then the date, then the transaction ID, joined
            // with no separators. Changing this order changes the SHA-256 digest.
            verHash.append(dalveTixCustomer.clientAccessKey).append(clientTxnDate).append(randTxnID);
            clientHashkey = Helper.sha256hash(verHash.toString());

            // Metadata arguments in order: API version, date, transaction ID, app code, hash.
            APIPreloginReqMetaData apiPreloginReqMetaData = new APIPreloginReqMetaData(Helper.apiVersion, clientTxnDate, randTxnID,
                    dalveTixCustomer.clientAppCode, clientHashkey);
            //endregion

            //region SETTING UP REQUEST OBJECT
            ApplicationDetailsInfoReq applicationDetailsInfoReq = new ApplicationDetailsInfoReq(dalveTixCustomer.applicationID, dalveTixCustomer.dob);

            // The request pairs the metadata with the application ID and date of birth read from
            // static fields of dalveTixCustomer.
            ApplicationDetailsReq applicationDetailsReq = new ApplicationDetailsReq(apiPreloginReqMetaData, applicationDetailsInfoReq);
            //endregion

            String jsonString = Helper.generateJsonString(applicationDetailsReq);
            // The base URL is read from the preference key "__APIURL__", with an empty string when
            // the key is absent.
            String urlstring = PrefUtils.getDataFromPrefs(ApplicationStatusDetails.this, "__APIURL__", "");
            Retrofit retrofit = ApiClient.getClient(jsonString, urlstring);
            // A null Retrofit throws NullPointerException here, and the outer catch turns it into
            // the exception message.
            Objects.requireNonNull(retrofit);
            ApiInterface apiInterface = retrofit.create(ApiInterface.class);

            // enqueue runs the call off the main thread, and Retrofit on Android delivers the
            // callbacks on the main thread, so they can update views directly.
            Call<ApplicationDetailsResp> call = apiInterface.doGetApplicationDetails(applicationDetailsReq);
            call.enqueue(new Callback<ApplicationDetailsResp>() {
                @Override
                public void onResponse(Call<ApplicationDetailsResp> call, Response<ApplicationDetailsResp> response) {
                    try {
                        // Retrofit gives a null body for non-2xx responses, and that case shows
                        // the server-error message.
                        if (response.body() == null) {
                            pbApplicationDetails.setVisibility(View.GONE);
                            llAdMain.setVisibility(View.GONE);
                            llAdErrorMsg.setVisibility(View.VISIBLE);
                            tvAdErrorMsg.setText(getResources().getString(R.string.title_server_error));
                        }
                        else {
                            // A status of "1" (compared case-insensitively) marks success. Any
                            // other status shows the server's own error message.
                            if (response.body().getAPICommonRespMetaData().getStatus().equalsIgnoreCase("1")) {
                                tvAdApplicationID.setText(String.format(getResources().getString(R.string.title_custom_application_id), response.body().getApplicationDetails().getDscApplicationID()));

                                // The status list is copied into a new ArrayList for the adapter.
                                // A null list throws here, and the catch below shows the exception
                                // message.
                                ApplicationStatusAdapter applicationStatusAdapter = new ApplicationStatusAdapter(ApplicationStatusDetails.this, new ArrayList<>(response.body().getApplicationStatusList()));
                                lvStatusList.setAdapter(applicationStatusAdapter);

                                // The height helper is chosen by SDK level, and both run after
                                // setAdapter because they size the list from its rows. The status
                                // section's layout is then re-initialised so it measures the list
                                // at its new height.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    Helper.getListViewSize(lvStatusList);
                                }
                                else
                                    Helper.setListViewHeightBasedOnChildren(lvStatusList);

                                //-- Initializing status layout
                                ellStatusDetails.initLayout();

                                tvAdStatus.setText(response.body().getApplicationDetails().getStatusDescription());

                                tvAdUserType.setText(response.body().getApplicationDetails().getUserType());
                                tvAdCertificateClass.setText(response.body().getApplicationDetails().getCertificateClass());
                                tvAdCertificateType.setText(response.body().getApplicationDetails().getCertificateType());
                                // The singular string is used only for exactly "1". For example,
                                // "1" uses the year string and "3" uses the years string, both
                                // formatted with the duration.
                                if (response.body().getApplicationDetails().getCertificateDuration().equalsIgnoreCase("1"))
                                    tvAdValidity.setText(String.format(getResources().getString(R.string.title_validity_with_year), response.body().getApplicationDetails().getCertificateDuration()));
                                else
                                    tvAdValidity.setText(String.format(getResources().getString(R.string.title_validity_with_years), response.body().getApplicationDetails().getCertificateDuration()));

                                tvAdOrganization.setText(response.body().getApplicationDetails().getOrganization());
                                tvAdDepartment.setText(response.body().getApplicationDetails().getDepartment());
                                tvAdTokenType.setText(response.body().getApplicationDetails().getTokenType());

                                tvAdCommonName.setText(response.body().getApplicantDetails().getCommonName());
                                // "0" shows "Male". Any other value, including an empty one, shows
                                // "Female".
                                tvAdGender.setText(response.body().getApplicantDetails().getGender().equalsIgnoreCase("0")?"Male":"Female");
                                //--PAN
                                if (!response.body().getApplicantDetails().getPanNumber().equals("")) {
                                    String strPan = response.body().getApplicantDetails().getPanNumber();
                                    // Replacing each substring with itself as the target always
                                    // yields the mask. The first five characters and the tenth are
                                    // masked, characters 5 to 8 are kept, and anything after the
                                    // tenth is dropped: "ABCDE1234F" becomes "XXXXX1234X". A value
                                    // under ten characters throws, and the catch below handles it.
                                    // An empty value skips masking and leaves the view unchanged.
                                    strPan = strPan.substring(0, 5).replace(strPan.substring(0, 5), "XXXXX") + strPan.substring(5, 9)
                                            + strPan.substring(9, 10).replace(strPan.substring(9, 10), "X");

                                    tvAdPAN.setText(strPan);
                                }
                                //--Aadhaar
                                if (!response.body().getApplicantDetails().getAadhaarNo().equals("")) {
                                    String strAadhaar = response.body().getApplicantDetails().getAadhaarNo();
                                    // The first eight characters are masked and characters 8 to 11
                                    // are kept: "123412341234" becomes "XXXXXXXX1234". Anything
                                    // after the twelfth character is dropped, and a shorter value
                                    // throws into the catch below.
                                    strAadhaar = strAadhaar.substring(0, 8).replace(strAadhaar.substring(0, 8), "XXXXXXXX") + strAadhaar.substring(8, 12);

                                    tvAdAadhaarNo.setText(strAadhaar);
                                }

                                tvAdEmailId.setText(response.body().getApplicantDetails().getEmailID());
                                // A non-null, non-empty ISD code is prefixed with a plus and a
                                // space: "91" with "9876543210" gives "+91 9876543210". Otherwise
                                // only the number is shown.
                                if(response.body().getApplicantDetails().getIsdCode()!=null && !response.body().getApplicantDetails().getIsdCode().equalsIgnoreCase(""))
                                    tvAdMobileNo.setText("+" + response.body().getApplicantDetails().getIsdCode() + " " + response.body().getApplicantDetails().getMobileNumber());
                                else
                                    tvAdMobileNo.setText(response.body().getApplicantDetails().getMobileNumber());
                                tvAdNationality.setText(response.body().getApplicantDetails().getNationality());
                                tvAdDistrict.setText(response.body().getApplicantDetails().getDistrict());
                                tvAdState.setText(response.body().getApplicantDetails().getState());
                                tvAdCountry.setText(response.body().getApplicantDetails().getCountry());
                                tvAdPostalCode.setText(response.body().getApplicantDetails().getPincode());

                                // The main layout appears only after every field is set. An
                                // exception partway through keeps it hidden and shows the
                                // exception message instead.
                                pbApplicationDetails.setVisibility(View.GONE);
                                llAdErrorMsg.setVisibility(View.GONE);
                                llAdMain.setVisibility(View.VISIBLE);
                            }
                            else {
                                pbApplicationDetails.setVisibility(View.GONE);
                                llAdMain.setVisibility(View.GONE);
                                llAdErrorMsg.setVisibility(View.VISIBLE);
                                // On a server-reported failure, the error panel shows the
                                // response's message with the retry button hidden.
                                btnAdRetry.setVisibility(View.GONE);
                                tvAdErrorMsg.setText(response.body().getAPICommonRespMetaData().getErrorMessage());
                            }
                        }
                    }
                    catch (Exception ee){
                        // Any exception while reading the response, such as a missing nested
                        // object, shows the generic exception message.
                        pbApplicationDetails.setVisibility(View.GONE);
                        llAdMain.setVisibility(View.GONE);
                        llAdErrorMsg.setVisibility(View.VISIBLE);
                        tvAdErrorMsg.setText(getResources().getString(R.string.title_exception));
                    }
                }

                @Override
                public void onFailure(Call<ApplicationDetailsResp> call, Throwable t) {
                    try {
                        pbApplicationDetails.setVisibility(View.GONE);
                        llAdMain.setVisibility(View.GONE);
                        llAdErrorMsg.setVisibility(View.VISIBLE);
                        // A NoConnectivityException shows the connect-to-internet message. Any
                        // other failure, such as a timeout, shows the server-error message.
                        if (t instanceof NoConnectivityException)
                            tvAdErrorMsg.setText(getResources().getString(R.string.title_connect_to_internet));
                        else
                            tvAdErrorMsg.setText(getResources().getString(R.string.title_server_error));
                    } catch (Exception ee) {
                        pbApplicationDetails.setVisibility(View.GONE);
                        llAdMain.setVisibility(View.GONE);
                        llAdErrorMsg.setVisibility(View.VISIBLE);
                        tvAdErrorMsg.setText(getResources().getString(R.string.title_exception));
                    }
                }
            });
        }
        catch (Exception ee){
            // Covers failures while building or queuing the request, such as hashing, JSON
            // generation or client creation, before any callback can run.
            pbApplicationDetails.setVisibility(View.GONE);
            llAdMain.setVisibility(View.GONE);
            llAdErrorMsg.setVisibility(View.VISIBLE);
            tvAdErrorMsg.setText(getResources().getString(R.string.title_exception));
        }
    }
    //endregion | 1. GET APPLICATION DETAILS |

    //endregion API METHODS

    //endregion
}
