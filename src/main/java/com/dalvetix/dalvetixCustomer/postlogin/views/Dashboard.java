/*
 * Shows the signed-in applicant's dashboard. It fetches applicant, application and
 * verification-step details from the dashboard API, fills the header views and the step list, and
 * sends taps on pending steps to the matching screen. Each resume, retry tap or swipe goes through
 * getCustomerDashboard, which checks connectivity and then calls doCallDashboardAPI. That method's
 * Retrofit callback fills the views and calls toggleUI to choose among the loading, content and
 * error layouts. A successful load also writes applicant and KYC values into static fields on
 * dalveTixCustomer and into a preference, which completeVerification and the video-recording
 * request read later.
 */
package com.dalvetix.dalvetixCustomer.postlogin.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalvetix.dalvetixCustomer.R;
import com.dalvetix.dalvetixCustomer.adapters.VerificationListAdapter;
import com.dalvetix.dalvetixCustomer.dalveTixCustomer;
import com.dalvetix.dalvetixCustomer.utils.CircularImage;
import com.dalvetix.dalvetixCustomer.utils.Helper;
import com.dalvetix.dalvetixCustomer.utils.PrefUtils;
import com.dalvetix.dalvetixCustomer.utils.networkutils.NetworkUtil;
import com.dalvetix.dalvetixCustomer.utils.networkutils.NoConnectivityException;
import com.dalvetix.dalvetixCustomer.webapi.ApiClient;
import com.dalvetix.dalvetixCustomer.webapi.apirequest.APIPostloginReqMetaData;
import com.dalvetix.dalvetixCustomer.webapi.apirequest.common.CommonInfoReq;
import com.dalvetix.dalvetixCustomer.webapi.apirequest.dashboard.DashboardReq;
import com.dalvetix.dalvetixCustomer.webapi.apirequest.initiatevideorecording.InitiateVideoRecordingInfoReq;
import com.dalvetix.dalvetixCustomer.webapi.apirequest.initiatevideorecording.InitiateVideoRecordingReq;
import com.dalvetix.dalvetixCustomer.webapi.apiresponse.dashboard.DashboardResp;
import com.dalvetix.dalvetixCustomer.webapi.apiresponse.dashboard.VerificationDetailsResp;
import com.dalvetix.dalvetixCustomer.webapi.apiresponse.initiatevideorecording.InitiateVideoRecordingResp;
import com.dalvetix.dalvetixCustomer.webapi.interfaces.ApiInterface;
import com.dalvetix.emvideorecordersdk.views.EmInitializeVideoRecording;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Receives taps on step rows through completeVerification, because the adapter is built with this
 * fragment as its ClickEvents listener.
 */
public class Dashboard extends Fragment implements VerificationListAdapter.ClickEvents {

    /**
     * Set in onAttach and cleared in onDetach. The API callbacks check isAdded before using it,
     * since a response can arrive after the fragment is detached.
     */
    private Context contextDashboard;
    /**
     * Blocking spinner dialog used only while the video-recording request is in flight. It is
     * created once in onCreateView, shown by completeVerification and dismissed by that request's
     * callbacks.
     */
    private ProgressDialog pdDashboard;
    /**
     * Inline loader that toggleUI shows only in the loading state, which only non-swipe loads
     * enter.
     */
    private ContentLoadingProgressBar pbDashboard;
    /**
     * Pull-to-refresh container. While attached, each finishing path of a swiped load stops its
     * spinner, because nothing else does.
     */
    private SwipeRefreshLayout srlDashboard;
    /**
     * Header block with the photo, name, gender, mobile number and application details. It is
     * visible only in the content state.
     */
    private RelativeLayout rlDashboardDetails;
    private CircularImage civDashboardApplicantPhoto;
    /**
     * Filled from applicantDetails and applicationDetails of a response whose status is "1".
     */
    private AppCompatTextView tvDashboardApplicantName, tvDashboardApplicantGender, tvDashboardApplicantMobileNo,
            tvDashboardCertificateClassResult, tvDashboardApplicationNumberResult, tvDashboardUserTypeResult,
            tvDashboardCertificateTypeResult, tvDashboardValidityResult;
    /**
     * Shown when no step is Pending. toggleUI hides it for loading and error but leaves it alone
     * on success, so onResponse must set it before switching to the content state.
     */
    private CardView cvDashboardAllActionCompleted;
    private RecyclerView rvDashboardVerificationList;
    /**
     * Holds the step rows. It is cleared when each request is built and again when its response
     * arrives, then refilled from the response.
     */
    private VerificationListAdapter verificationListAdapter;
    /**
     * Error layout whose text and icon toggleUI sets. The retry button inside it reloads through
     * the non-swipe path.
     */
    private RelativeLayout rlDashboardErrorMsg;
    private AppCompatImageView ivDashboardErrorMsg;
    private AppCompatTextView tvDashboardErrorMsg;

    /**
     * Keeps the host context for the resource, preference and toast calls made after view
     * creation, including those inside API callbacks.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        contextDashboard = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the layout, binds the views, sets up the step list and wires the swipe, retry and
     * details-link listeners. No data is loaded here: onResume, which runs after this, starts the
     * first load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);

        try {
            // Built once and reused for every video request. The custom style applies to each
            // later show.
            pdDashboard = new ProgressDialog(contextDashboard, R.style.dalveTixProgressDialogStyle);
            pbDashboard = rootView.findViewById(R.id.pb_dashboard);
            srlDashboard = rootView.findViewById(R.id.srl_dashboard);
            rlDashboardDetails = rootView.findViewById(R.id.rl_dashboard_details);
            civDashboardApplicantPhoto = rootView.findViewById(R.id.civ_dashboard_applicant_photo);
            tvDashboardApplicantName = rootView.findViewById(R.id.tv_dashboard_applicant_name);
            tvDashboardApplicantGender = rootView.findViewById(R.id.tv_dashboard_applicant_gender);
            tvDashboardApplicantMobileNo = rootView.findViewById(R.id.tv_dashboard_applicant_mobile_no);
            tvDashboardCertificateClassResult = rootView.findViewById(R.id.tv_dashboard_certificate_class_result);
            tvDashboardApplicationNumberResult = rootView.findViewById(R.id.tv_dashboard_application_number_result);
            tvDashboardUserTypeResult = rootView.findViewById(R.id.tv_dashboard_user_type_result);
            tvDashboardCertificateTypeResult = rootView.findViewById(R.id.tv_dashboard_certificate_type_result);
            tvDashboardValidityResult = rootView.findViewById(R.id.tv_dashboard_validity_result);
            AppCompatTextView tvDashboardViewApplicationDetails = rootView.findViewById(R.id.tv_dashboard_view_application_details);
            cvDashboardAllActionCompleted = rootView.findViewById(R.id.cv_dashboard_all_actions_completed);

            // Initialize and set-up Verification List
            rvDashboardVerificationList = rootView.findViewById(R.id.rv_dashboard_verification_list);
            // A fixed size lets the RecyclerView skip re-measuring itself each time the adapter
            // contents change.
            rvDashboardVerificationList.setHasFixedSize(true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            rvDashboardVerificationList.setLayoutManager(linearLayoutManager);
            rvDashboardVerificationList.setItemAnimator(new DefaultItemAnimator());
            // Passing this fragment as the listener routes every step tap into
            // completeVerification.
            verificationListAdapter = new VerificationListAdapter(getContext(), this);
            rvDashboardVerificationList.setAdapter(verificationListAdapter);

            rlDashboardErrorMsg = rootView.findViewById(R.id.rl_dashboard_error_msg);
            ivDashboardErrorMsg = rootView.findViewById(R.id.iv_dashboard_error_msg);
            tvDashboardErrorMsg = rootView.findViewById(R.id.tv_dashboard_error_msg);
            MaterialButton mbDashboardRetry = rootView.findViewById(R.id.btn_dashboard_retry);

            // Setup swipe refresh layout
            srlDashboard.setOnRefreshListener(() -> getCustomerDashboard(true));

            // Retry takes the non-swipe path, which switches to the inline loader before calling
            // the API.
            mbDashboardRetry.setOnClickListener(v -> getCustomerDashboard(false));

            // Navigates user to the View Applicant Details screen
            tvDashboardViewApplicationDetails.setOnClickListener(v -> {
                // Starts ViewApplicantDetails without passing any extras.
                startActivity(new Intent(getActivity(),
                        ViewApplicantDetails.class
                ));
            });
        } catch (Exception ex) {
            // Any failure while binding views falls back to the exception layout. The error is not
            // rethrown, so the fragment still returns its view.
            toggleUI(false,
                    contextDashboard.getResources().getString(R.string.title_exception),
                    true,
                    false
            );
        }

        return rootView;
    }

    /**
     * Reloads on every resume, so returning from a verification, signing or recording screen shows
     * the updated step statuses.
     */
    @Override
    public void onResume() {
        super.onResume();

        getCustomerDashboard(false);
    }

    /**
     * Routes a load request. A swiped load relies on the pull-to-refresh spinner and leaves the
     * current layout in place until the response arrives. Any other load first switches to the
     * inline loader. Both paths check connectivity and, when offline, show the no-internet layout
     * without calling the API.
     */
    private void getCustomerDashboard(boolean isSwiped) {
        if (isSwiped) {
            // getContext is null once the fragment is detached, so this check also keeps a late
            // swipe from reaching the network check or the API.
            if (getContext() != null && NetworkUtil.isOnline(getContext())) {
                // Makes call to Dashboard API
                doCallDashboardAPI(true);
            } else {
                // isAdded guards the view and context access below, since contextDashboard is null
                // after onDetach.
                if (isAdded()) {
                    // Stopped here because no API call will run to stop it.
                    srlDashboard.setRefreshing(false);

                    // Updates UI to show no internet message
                    toggleUI(false,
                            contextDashboard.getResources().getString(R.string.title_no_internet_found),
                            true,
                            false
                    );
                }
            }
        } else {
            // Same connectivity test as the swipe branch. Here the loader is shown before the
            // request, so the user sees progress instead of stale content.
            if (getContext() != null && NetworkUtil.isOnline(getContext())) {
                // Updates UI
                toggleUI(false,
                        "",
                        false,
                        true
                );

                // Makes call to Dashboard API
                doCallDashboardAPI(false);
            } else {
                // Without the network, the loader is never shown. The no-internet layout replaces
                // whatever was on screen.
                if (isAdded()) {
                    // Updates UI to show no internet message
                    toggleUI(false,
                            contextDashboard.getResources().getString(R.string.title_no_internet_found),
                            true,
                            false
                    );
                }
            }
        }
    }

    /**
     * Builds the signed dashboard request, sends it asynchronously and handles the outcome in the
     * callback. isSwiped is carried into every result branch only to decide whether to stop the
     * pull-to-refresh spinner.
     */
    private void doCallDashboardAPI(final boolean isSwiped) {
        try {
            // Clear existing values in list
            verificationListAdapter.clear();

            // dateTime and transactionID are read once and reused in both the metadata and the
            // hash, so the hash covers exactly the values that are sent.
            String dateTime = Helper.getCurrentDateTimeISOFormat();
            String transactionID = Helper.generateTransactionID();
            // The signature is the SHA-256 of the access key, time and transaction ID joined in
            // that order with no separator. Changing the order or the time format changes the hash
            // the request carries.
            final APIPostloginReqMetaData apiPostloginReqMetaData = new APIPostloginReqMetaData(Helper.apiVersion,
                    dateTime,
                    transactionID,
                    dalveTixCustomer.clientAppCode,
                    Helper.sha256hash(dalveTixCustomer.clientAccessKey + dateTime + transactionID),
                    dalveTixCustomer.token
            );

            // Identifies the application by the stored application ID and mobile number. A
            // successful response overwrites mobileNo, so the next request sends the server's
            // value.
            CommonInfoReq commonInfoReq = new CommonInfoReq(dalveTixCustomer.applicationID,
                    dalveTixCustomer.mobileNo
            );

            DashboardReq dashboardReq = new DashboardReq(apiPostloginReqMetaData, commonInfoReq);

            // Passes the serialized request and the base URL stored under the __APIURL__
            // preference key, defaulting to an empty string when none is stored.
            Retrofit retrofit = ApiClient.getClient(
                    Helper.generateJsonString(dashboardReq),
                    PrefUtils.getDataFromPrefs(contextDashboard,
                            "__APIURL__",
                            ""
                    )
            );

            ApiInterface apiInterface = retrofit.create(ApiInterface.class);

            Call<DashboardResp> apiCall = apiInterface.doGetDashboardDetails(
                    dashboardReq
            );

            // The callbacks can run after the user has left the screen, so each branch checks
            // isAdded before touching views or contextDashboard.
            apiCall.enqueue(new Callback<DashboardResp>() {
                @Override
                public void onResponse(Call<DashboardResp> call, Response<DashboardResp> response) {
                    try {
                        // Retrofit leaves body null for a non-2xx response, so that case falls
                        // through to the server-error layout.
                        if (response.body() != null) {
                            // Status "1" is the only success value. Any other status shows the
                            // server-supplied error message.
                            if (response.body().getAPICommonRespMetaData().getStatus().equalsIgnoreCase("1")) {
                                if (isAdded()) {
                                    // Gender "0" picks the male icon. Every other value picks the
                                    // female icon.
                                    if (response.body().getApplicantDetails().getGender().equalsIgnoreCase("0")) {
                                        // Male
                                        civDashboardApplicantPhoto.setImageDrawable(contextDashboard.getResources().getDrawable(R.drawable.ic_man));
                                    } else {
                                        // Female
                                        civDashboardApplicantPhoto.setImageDrawable(contextDashboard.getResources().getDrawable(R.drawable.ic_woman));
                                    }

                                    tvDashboardApplicantName.setText(
                                            response.body().getApplicantDetails().getCommonName()
                                    );

                                    // Uses the same "0" test as the icon, so the label and the
                                    // picture always agree.
                                    tvDashboardApplicantGender.setText(response.body().getApplicantDetails().getGender().equalsIgnoreCase("0") ? "Male" : "Female");

                                    // Example: ISD "44" with number "12345" shows "+44 12345". A
                                    // null or empty ISD shows "+12345".
                                    if (response.body().getApplicantDetails().getIsdCode() != null &&
                                            !response.body().getApplicantDetails().getIsdCode().equalsIgnoreCase("")) {
                                        tvDashboardApplicantMobileNo.setText(
                                                "+" + response.body().getApplicantDetails().getIsdCode() + " " +
                                                        response.body().getApplicantDetails().getMobileNumber()
                                        );
                                    } else {
                                        tvDashboardApplicantMobileNo.setText(
                                                "+" + response.body().getApplicantDetails().getMobileNumber()
                                        );
                                    }

                                    // These static values outlive this fragment and are read by
                                    // completeVerification and by later requests. They change only
                                    // when a response has status "1" and the fragment is attached.
                                    dalveTixCustomer.commonName = response.body().getApplicantDetails().getCommonName();
                                    dalveTixCustomer.isdCode = response.body().getApplicantDetails().getIsdCode();
                                    dalveTixCustomer.mobileNo = response.body().getApplicantDetails().getMobileNumber();
                                    dalveTixCustomer.emailID = response.body().getApplicantDetails().getEmailID();
                                    dalveTixCustomer.kycType = response.body().getApplicationDetails().getKycType();
                                    // Only the exact string "1" turns skip-login on. "0", "true"
                                    // or any other value gives false.
                                    dalveTixCustomer.isSkipLogin = response.body().getApplicationDetails().getSkipLogin().equals("1");
                                    // Saved for doCallInitiateVideoRecordingAPI, which reads the
                                    // same key back and sends it as the last field of its request.
                                    PrefUtils.saveDataToPrefs(getContext(),
                                            "__ISAUTHSIGNATORY__",
                                            response.body().getApplicationDetails().getIsAuthorizedSignatory()
                                    );

                                    tvDashboardCertificateClassResult.setText(response.body().getApplicationDetails().getCertificateClass());
                                    tvDashboardApplicationNumberResult.setText(response.body().getApplicationDetails().getDscApplicationID());
                                    tvDashboardCertificateTypeResult.setText(response.body().getApplicationDetails().getCertificateType());
                                    tvDashboardUserTypeResult.setText(response.body().getApplicationDetails().getUserType());

                                    // Exactly "1" selects the singular-year format. Any other
                                    // duration, such as "2", uses the plural format. The duration
                                    // string is inserted unchanged in both cases.
                                    if (response.body().getApplicationDetails().getCertificateDuration().equalsIgnoreCase("1")) {
                                        tvDashboardValidityResult.setText(String.format(
                                                contextDashboard.getResources().getString(R.string.title_value_with_year),
                                                response.body().getApplicationDetails().getCertificateDuration()
                                        ));
                                    } else {
                                        tvDashboardValidityResult.setText(String.format(
                                                contextDashboard.getResources().getString(R.string.title_value_with_years),
                                                response.body().getApplicationDetails().getCertificateDuration()
                                        ));
                                    }

                                    List<VerificationDetailsResp> verificationDetailsRespList = response.body().getVerificationDetails();
                                    // Cleared again here, as another load may have filled the
                                    // list since this one was sent. A null list leaves it empty.
                                    verificationListAdapter.clear();
                                    if (verificationDetailsRespList != null) {
                                        verificationListAdapter.addAll(verificationDetailsRespList);
                                        // Setting the same adapter again makes the RecyclerView
                                        // drop its old views and bind the new rows from scratch.
                                        rvDashboardVerificationList.setAdapter(verificationListAdapter);
                                    }

                                    // The list is turned into a JsonArray so noItemHasValue can
                                    // read the "status" field by name.
                                    JsonArray jsonArray = new Gson().fromJson(Helper.generateJsonString(response.body().getVerificationDetails()), JsonArray.class);
                                    // noItemHasValue returns true only when no item has status
                                    // "Pending", so true here means every action is done. An empty
                                    // or missing list also gives true and shows the card.
                                    boolean allActionsCompleted = jsonArray == null || noItemHasValue(jsonArray, "status", "Pending");
                                    if (allActionsCompleted) {
                                        cvDashboardAllActionCompleted.setVisibility(View.VISIBLE);
                                    } else {
                                        cvDashboardAllActionCompleted.setVisibility(View.GONE);
                                    }

                                    // Stops the pull spinner only for swipe loads. Other loads
                                    // never started it.
                                    if (isSwiped) {
                                        srlDashboard.setRefreshing(false);
                                    }

                                    // Updates UI to remove error message and refresh dashboard
                                    toggleUI(true,
                                            "",
                                            false,
                                            false
                                    );
                                }
                            } else {
                                // The server answered, so the error layout uses the plain error
                                // icon rather than the network icon.
                                if (isAdded()) {
                                    if (isSwiped) {
                                        srlDashboard.setRefreshing(false);
                                    }

                                    // Updates UI to show error message
                                    toggleUI(false,
                                            response.body().getAPICommonRespMetaData().getErrorMessage(),
                                            false,
                                            false
                                    );
                                }
                            }
                        } else {
                            // No body at all, so a generic server-error text replaces the server's
                            // own message.
                            if (isAdded()) {
                                if (isSwiped) {
                                    srlDashboard.setRefreshing(false);
                                }

                                // Updates UI to show error message
                                toggleUI(false,
                                        contextDashboard.getResources().getString(R.string.title_server_error),
                                        false,
                                        false
                                );
                            }
                        }
                    } catch (Exception ex) {
                        // Any exception while reading the body, such as a missing nested object,
                        // ends here. The exception layout is shown instead of the app crashing.
                        if (isAdded()) {
                            if (isSwiped) {
                                srlDashboard.setRefreshing(false);
                            }

                            // Updates UI to show error message
                            toggleUI(false,
                                    contextDashboard.getResources().getString(R.string.title_exception),
                                    false,
                                    false
                            );
                        }
                    }
                }

                // Called for transport failures. A NoConnectivityException picks the no-internet
                // text and icon; anything else gets the server-error layout.
                @Override
                public void onFailure(Call<DashboardResp> call, Throwable t) {
                    try {
                        if (isAdded()) {
                            if (isSwiped) {
                                srlDashboard.setRefreshing(false);
                            }

                            if (t instanceof NoConnectivityException) {
                                // Updates UI to show no internet message
                                toggleUI(false,
                                        contextDashboard.getResources().getString(R.string.title_no_internet_found),
                                        true,
                                        false
                                );
                            } else {
                                // Updates UI to show error message
                                toggleUI(false,
                                        contextDashboard.getResources().getString(R.string.title_server_error),
                                        false,
                                        false
                                );
                            }
                        }
                    } catch (Exception ex) {
                        // Guards against errors raised while updating the UI for the failure
                        // itself.
                        if (isAdded()) {
                            if (isSwiped) {
                                srlDashboard.setRefreshing(false);
                            }

                            // Updates UI to show error message
                            toggleUI(false,
                                    contextDashboard.getResources().getString(R.string.title_exception),
                                    false,
                                    false
                            );
                        }
                    }
                }
            });
        } catch (Exception ex) {
            // Errors while building the request, the client or the call, before enqueue, show the
            // exception layout. The callbacks then never run.
            if (isAdded()) {
                if (isSwiped) {
                    srlDashboard.setRefreshing(false);
                }

                // Updates UI to show error message
                toggleUI(false,
                        contextDashboard.getResources().getString(R.string.title_exception),
                        false,
                        false
                );
            }
        }
    }

    /**
     * Returns false as soon as any item's value for key equals value exactly, and true otherwise;
     * an empty array gives true. Each item must be a JSON object holding key with a primitive
     * value, or the lookup throws and the caller's catch shows the exception layout. Example:
     * statuses "Completed", "Pending" stop at index 1 and return false; "Completed", "Completed"
     * return true.
     */
    public boolean noItemHasValue(JsonArray jsonArray, String key, String value) {
        boolean status = true;

        for (int i = 0; i < jsonArray.size(); i++) {
            String itemValue = jsonArray.get(i).getAsJsonObject().get(key).getAsString();

            // The comparison is case-sensitive, so "pending" would not count as a match for
            // "Pending".
            if (itemValue.equals(value)) {
                status = false;
                break;
            }
        }

        return status;
    }

    /**
     * Asks the server to start a video-recording session and, if the applicant is eligible, opens
     * the recording SDK screen with the returned session values. completeVerification has already
     * shown pdDashboard. Every path that runs while the fragment is attached dismisses it, and so
     * does the outer catch.
     */
    private void doCallInitiateVideoRecordingAPI() {
        try {
            String dateTime = Helper.getCurrentDateTimeISOFormat();
            String transactionID = Helper.generateTransactionID();
            final APIPostloginReqMetaData apiPostloginReqMetaData = new APIPostloginReqMetaData(Helper.apiVersion,
                    dateTime,
                    transactionID,
                    dalveTixCustomer.clientAppCode,
                    Helper.sha256hash(dalveTixCustomer.clientAccessKey + dateTime + transactionID),
                    dalveTixCustomer.token
            );

            // The second field is sent empty. The third is the full class name of the status
            // screen under this app's package. The last is the authorized-signatory flag saved by
            // the dashboard load, or empty if none has been saved.
            InitiateVideoRecordingInfoReq initiateVideoRecordingInfoReq = new InitiateVideoRecordingInfoReq(dalveTixCustomer.applicationID,
                    "",
                    contextDashboard.getPackageName() + ".common.views.VideoRecordingStatus",
                    PrefUtils.getDataFromPrefs(getContext(),
                            "__ISAUTHSIGNATORY__",
                            ""
                    )
            );

            InitiateVideoRecordingReq initiateVideoRecordingReq = new InitiateVideoRecordingReq(apiPostloginReqMetaData,
                    initiateVideoRecordingInfoReq
            );

            // Uses the same client setup as the dashboard call, with this request's JSON and the
            // stored base URL.
            Retrofit retrofit = ApiClient.getClient(Helper.generateJsonString(
                    initiateVideoRecordingReq),
                    PrefUtils.getDataFromPrefs(contextDashboard,
                            "__APIURL__",
                            ""
                    )
            );

            ApiInterface apiInterface = retrofit.create(ApiInterface.class);

            Call<InitiateVideoRecordingResp> apiCall = apiInterface.doInitiateVideoRecording(
                    initiateVideoRecordingReq
            );

            apiCall.enqueue(new Callback<InitiateVideoRecordingResp>() {
                @Override
                public void onResponse(Call<InitiateVideoRecordingResp> call, Response<InitiateVideoRecordingResp> response) {
                    // A fragment detached meanwhile (its screen recreated, say) has no context
                    // left, and its dialog went with the old screen.
                    if (!isAdded()) {
                        return;
                    }
                    // Dismissed before the body is read, so the dialog closes whatever the
                    // outcome, including the catch below.
                    pdDashboard.dismiss();

                    try {
                        if (response.body() != null) {
                            if (response.body().getAPICommonRespMetaData().getStatus().equalsIgnoreCase("1")) {
                                // Eligibility "1" launches recording. Any other value shows the
                                // server's message in a toast, and the user stays on the
                                // dashboard.
                                if (response.body().getVideoRecordingDetails().getIsVideoEligible().equalsIgnoreCase("1")) {
                                    // The SDK screen receives the session code, transaction ID and
                                    // URL from the response, plus the package name and the status
                                    // screen's class path relative to it, matching the full name
                                    // sent in the request. The language is fixed to English.
                                    Intent intent = new Intent(getActivity(), EmInitializeVideoRecording.class);
                                    intent.putExtra("responseCode", response.body().getVideoRecordingDetails().getVideoResponseCode());
                                    intent.putExtra("transactionId", response.body().getVideoRecordingDetails().getVideoTransactionID());
                                    intent.putExtra("videoApiURL", response.body().getVideoRecordingDetails().getVideoURL());
                                    intent.putExtra("packageName", contextDashboard.getPackageName());
                                    intent.putExtra("responseActivity", "common.views.VideoRecordingStatus");
                                    intent.putExtra("kycType", response.body().getVideoRecordingDetails().getKycType());
                                    intent.putExtra("languageCode", "en");
                                    startActivity(intent);
                                } else {
                                    Helper.showToastMsg(contextDashboard,
                                            response.body().getAPICommonRespMetaData().getErrorMessage()
                                    );
                                }
                            } else {
                                Helper.showToastMsg(contextDashboard,
                                        response.body().getAPICommonRespMetaData().getErrorMessage()
                                );
                            }
                        } else {
                            Helper.showToastMsg(contextDashboard,
                                    contextDashboard.getResources().getString(R.string.title_server_error)
                            );
                        }
                    } catch (Exception ex) {
                        Helper.showToastMsg(contextDashboard,
                                contextDashboard.getResources().getString(R.string.title_exception)
                        );
                    }
                }

                @Override
                public void onFailure(Call<InitiateVideoRecordingResp> call, Throwable t) {
                    if (!isAdded()) {
                        return;
                    }
                    try {
                        pdDashboard.dismiss();

                        // Only a NoConnectivityException gets the connect-to-internet toast. Any
                        // other failure reports a server error.
                        if (t instanceof NoConnectivityException) {
                            // No internet connection found.
                            Helper.showToastMsg(contextDashboard,
                                    contextDashboard.getResources().getString(R.string.title_connect_to_internet)
                            );
                        } else {
                            Helper.showToastMsg(contextDashboard,
                                    contextDashboard.getResources().getString(R.string.title_server_error)
                            );
                        }
                    } catch (Exception ex) {
                        // Dismissed again here in case the exception came before the first dismiss
                        // ran.
                        pdDashboard.dismiss();

                        Helper.showToastMsg(contextDashboard,
                                contextDashboard.getResources().getString(R.string.title_exception)
                        );
                    }
                }
            });
        } catch (Exception ex) {
            // Reached if building the request fails before enqueue. This closes the dialog that
            // completeVerification opened, since no callback will.
            pdDashboard.dismiss();
            Helper.showToastMsg(contextDashboard,
                    contextDashboard.getResources().getString(R.string.title_exception)
            );
        }
    }

    /**
     * Switches among three layouts, and isLoading takes priority over isSuccess. Loading hides
     * everything except the inline loader. Success hides the loader and error layout and shows the
     * details and list, leaving the all-actions card as the caller set it. Otherwise all content
     * is hidden and the error layout shows message, with a network icon when isNoInternet and a
     * generic error icon otherwise.
     */
    private void toggleUI(boolean isSuccess, String message, boolean isNoInternet, boolean isLoading) {
        if (isLoading) {
            rlDashboardErrorMsg.setVisibility(View.GONE);
            rlDashboardDetails.setVisibility(View.GONE);
            rvDashboardVerificationList.setVisibility(View.GONE);
            cvDashboardAllActionCompleted.setVisibility(View.GONE);
            pbDashboard.setVisibility(View.VISIBLE);
        } else if (isSuccess) {
            rlDashboardErrorMsg.setVisibility(View.GONE);
            pbDashboard.setVisibility(View.GONE);
            rlDashboardDetails.setVisibility(View.VISIBLE);
            rvDashboardVerificationList.setVisibility(View.VISIBLE);
        } else {
            rlDashboardDetails.setVisibility(View.GONE);
            rvDashboardVerificationList.setVisibility(View.GONE);
            pbDashboard.setVisibility(View.GONE);
            cvDashboardAllActionCompleted.setVisibility(View.GONE);

            tvDashboardErrorMsg.setText(message);

            if (isNoInternet) {
                ivDashboardErrorMsg.setImageDrawable(contextDashboard.getResources().getDrawable(R.drawable.ic_lan_switch));
            } else {
                ivDashboardErrorMsg.setImageDrawable(contextDashboard.getResources().getDrawable(R.drawable.ic_error));
            }

            rlDashboardErrorMsg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Acts only on steps whose status is Pending, with names and statuses compared without regard
     * to case. Any other step name or status does nothing. kycType and isSkipLogin are set by a
     * successful dashboard response in onResponse.
     */
    @Override
    public void completeVerification(int position, String verificationName, String verificationStatus) {
        if (verificationName.equalsIgnoreCase("Mobile") &&
                verificationStatus.equalsIgnoreCase("Pending")) {
            startActivity(new Intent(getActivity(), MobileVerification.class));
        } else if (verificationName.equalsIgnoreCase("Email") &&
                verificationStatus.equalsIgnoreCase("Pending")) {
            startActivity(new Intent(getActivity(), EmailVerification.class));
        } else if (verificationName.equalsIgnoreCase("Credential") &&
                verificationStatus.equalsIgnoreCase("Pending")) {
            // Credentials setup opens only for AADHAAR applicants with skip-login on. In every
            // other case nothing happens and no message is shown.
            if (dalveTixCustomer.kycType.equalsIgnoreCase("AADHAAR") && dalveTixCustomer.isSkipLogin) {
                startActivity(new Intent(getActivity(), SetupCredentials.class));
            }
        } else if (verificationName.equalsIgnoreCase("eSign") &&
                verificationStatus.equalsIgnoreCase("Pending")) {
            // For these KYC types, signing requires completed email verification and skip-login
            // off. One toast covers both unmet conditions.
            if (dalveTixCustomer.kycType.equalsIgnoreCase("PAN") ||
                    dalveTixCustomer.kycType.equalsIgnoreCase("AADHAAR") ||
                    dalveTixCustomer.kycType.equalsIgnoreCase("ONLINE AADHAAR-OTP") ||
                    dalveTixCustomer.kycType.equalsIgnoreCase("ONLINE AADHAAR-BIOMETRIC") ||
                    dalveTixCustomer.kycType.equalsIgnoreCase("ORGANIZATION") ||
                    dalveTixCustomer.kycType.equalsIgnoreCase("ORGANIZATION-GOVERNMENT") ||
                    dalveTixCustomer.kycType.equalsIgnoreCase("ORGANIZATION-BANK")) {
                if (dalveTixCustomer.isEmailVerificationCompleted && !dalveTixCustomer.isSkipLogin) {
                    startActivity(new Intent(getActivity(), AuthenticateAndSign.class));
                } else {
                    Helper.showToastMsg(contextDashboard, "Please complete Email Verification or Setup Credentials to proceed.");
                }
            } else if (dalveTixCustomer.kycType.equalsIgnoreCase("FOREIGN-INDIVIDUAL") ||
                    dalveTixCustomer.kycType.equalsIgnoreCase("FOREIGN-ORGANIZATION")) {
                // The foreign types check mobile verification instead of email. A KYC type not
                // listed in either group does nothing.
                if (dalveTixCustomer.isMobileVerificationCompleted && !dalveTixCustomer.isSkipLogin) {
                    startActivity(new Intent(getActivity(), AuthenticateAndSign.class));
                } else {
                    Helper.showToastMsg(contextDashboard, "Please complete Mobile Verification or Setup Credentials to proceed.");
                }
            }
        } else if (verificationName.equalsIgnoreCase("Documents") &&
                verificationStatus.equalsIgnoreCase("Pending")) {
            // Document upload opens only for PAN and FOREIGN-INDIVIDUAL. Other types get a
            // not-yet-available toast.
            if (dalveTixCustomer.kycType.equalsIgnoreCase("PAN") ||
                    dalveTixCustomer.kycType.equalsIgnoreCase("FOREIGN-INDIVIDUAL")) {
                startActivity(new Intent(getActivity(), UploadRejectDocs.class));
            } else {
                Helper.showToastMsg(contextDashboard, "This feature will be available soon.");
            }
        } else if (verificationName.equalsIgnoreCase("Video") &&
                verificationStatus.equalsIgnoreCase("Pending")) {
            // Shown before setContentView so the custom layout replaces the dialog's default
            // content after the window is created. Making it non-cancelable keeps the user from
            // starting a second request while this one runs.
            pdDashboard.show();
            pdDashboard.setContentView(R.layout.component_progress_dialog);
            pdDashboard.setCancelable(false);

            doCallInitiateVideoRecordingAPI();
        }
    }

    /**
     * Drops the context reference. From here on isAdded is false, so pending callbacks skip their
     * UI work.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        contextDashboard = null;
    }
}
