/*
 * Shows one applicant's personal, application and contact details on a single screen, fetched from
 * a dashboard web API. onCreate binds the toolbar and views. If the device is online, it shows the
 * progress bar and sends a signed request through Retrofit, and the retry button repeats that same
 * check and call. The callback fills the text views and reveals the content, or shows an error
 * panel with a message and an icon. toggleUI alone decides which of the three areas is visible
 * (progress bar, detail list or error panel), and each outcome of the request ends by calling it.
 */
package com.dalvetix.dalvetixCustomer.postlogin.views;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.ContentLoadingProgressBar;

import com.dalvetix.dalvetixCustomer.R;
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
import com.dalvetix.dalvetixCustomer.webapi.apiresponse.dashboard.DashboardResp;
import com.dalvetix.dalvetixCustomer.webapi.interfaces.ApiInterface;
import com.google.android.material.button.MaterialButton;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ViewApplicantDetails extends AppCompatActivity {

    /**
     * Visible only while a request is in flight; toggleUI hides it for both the content and the
     * error states.
     */
    private ContentLoadingProgressBar pbViewApplicationDetails;
    /**
     * Holds every detail row and stays hidden until a successful response has filled all the
     * fields.
     */
    private LinearLayoutCompat llVadMain;

    /**
     * Its background drawable switches between the male and female variants with the gender code.
     */
    private RelativeLayout rlVadUserPhoto;
    private CircularImage civVadApplicantPhoto;
    /**
     * Each of these is written only in the success branch of onResponse.
     */
    private AppCompatTextView tvVadCommonName,tvVadGender,tvVadDob,tvVadApplicationID,tvVadOrgName,tvVadDepartmentName,
            tvVadMobileNo,tvVadEmailID,tvVadAadhaarNo,tvVadPan,tvVadNationality,tvVadLocality,tvVadPostalCode,tvVadState,
            tvVadCountry,tvVadAddress;

    /**
     * Shown for no connectivity, a null body, a non-"1" status, a failed call or an exception,
     * with the message and icon chosen in toggleUI.
     */
    private RelativeLayout rlVadErrorMsg;
    private AppCompatImageView ivVadErrorMsg;
    private AppCompatTextView tvVadErrorMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or every lookup returns null.
        setContentView(R.layout.activity_view_applicant_details);

        // A failure anywhere in setup only shows a toast, so the views keep whatever visibility
        // the layout gives them.
        try{

            // initialization of toolbar widgets
            Toolbar toolbarViewApplicantDetails = findViewById(R.id.toolbar_view_applicant_details);
            // This must run before getSupportActionBar, which returns null otherwise.
            setSupportActionBar(toolbarViewApplicantDetails);
            if (getSupportActionBar() != null){
                // The built-in title is blanked so that only the custom text view below shows a
                // title.
                getSupportActionBar().setTitle("");
                AppCompatTextView tvToolbarTitle = findViewById(R.id.tv_toolbar_title);
                tvToolbarTitle.setText(getResources().getString(R.string.title_view_application_details));
                //for toolbar back action override onOptionsItemSelected method also.
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }

            // initialization of widgets.
            pbViewApplicationDetails = findViewById(R.id.pb_view_applicant_details);
            llVadMain = findViewById(R.id.ll_view_applicant_details);

            rlVadUserPhoto = findViewById(R.id.rl_vad_user_photo);
            civVadApplicantPhoto = findViewById(R.id.civ_vad_user_photo);
            tvVadCommonName = findViewById(R.id.tv_vad_name);
            tvVadGender = findViewById(R.id.tv_vad_gender);
            tvVadDob = findViewById(R.id.tv_vad_dob);
            tvVadApplicationID = findViewById(R.id.tv_vad_application_id);
            tvVadOrgName = findViewById(R.id.tv_vad_organisation);
            tvVadDepartmentName = findViewById(R.id.tv_vad_department);
            tvVadMobileNo = findViewById(R.id.tv_vad_mobile_no);
            tvVadEmailID = findViewById(R.id.tv_vad_email_id);
            tvVadAadhaarNo = findViewById(R.id.tv_vad_aadhaar_number);
            tvVadPan = findViewById(R.id.tv_vad_pan);
            tvVadNationality = findViewById(R.id.tv_vad_nationality);
            tvVadLocality = findViewById(R.id.tv_vad_locality);
            tvVadPostalCode = findViewById(R.id.tv_vad_postal_code);
            tvVadState = findViewById(R.id.tv_vad_state);
            tvVadCountry = findViewById(R.id.tv_vad_country);
            tvVadAddress = findViewById(R.id.tv_vad_address);

            rlVadErrorMsg = findViewById(R.id.rl_vad_error_msg);
            ivVadErrorMsg = findViewById(R.id.iv_vad_error_msg);
            tvVadErrorMsg = findViewById(R.id.tv_vad_error_msg);

            MaterialButton btnVadRetry = findViewById(R.id.btn_vad_retry);
            // Retry repeats exactly the startup check, so a retry while offline shows the
            // no-internet panel again instead of calling the API.
            btnVadRetry.setOnClickListener(view -> {
                if(NetworkUtil.isOnline(this)){
                    // When the fourth argument is true, toggleUI ignores the first three and shows
                    // only the progress bar.
                    toggleUI(false,"",false,true);
                    doCallDashboardAPI();
                }else{
                    // isNoInternet true selects the network-switch icon rather than the generic
                    // error icon.
                    toggleUI(false,getResources().getString(R.string.title_no_internet_found),true,false);
                }
            });

            // The first load follows the same online check as retry.
            if(NetworkUtil.isOnline(this)){
                toggleUI(false,"",false,true);
                doCallDashboardAPI();
            }else{
                toggleUI(false,getResources().getString(R.string.title_no_internet_found),true,false);
            }

        }catch (Exception e){
            Helper.showToastMsg(this,getResources().getString(R.string.title_exception));
        }

    }

    // method to call api to get dashboard
    private void doCallDashboardAPI() {
        try{

            String strCurrentDateTime = Helper.getCurrentDateTimeISOFormat();
            String strTransactionId = Helper.generateTransactionID();
            // The auth key is the SHA-256 of the client access key, the timestamp and the
            // transaction ID joined in that order. The same timestamp and ID go into the metadata
            // next to the hash, so each call is signed with fresh values.
            String strAuthKey = Helper.sha256hash(dalveTixCustomer.clientAccessKey + strCurrentDateTime + strTransactionId);

            //Api Metadata
            APIPostloginReqMetaData mAPIPostloginReqMetaData = new APIPostloginReqMetaData(Helper.apiVersion, strCurrentDateTime, strTransactionId, dalveTixCustomer.clientAppCode, strAuthKey, dalveTixCustomer.token);

            //Request Objects
            CommonInfoReq mCommonInfoReq = new CommonInfoReq(dalveTixCustomer.applicationID, dalveTixCustomer.mobileNo);

            // The request pairs the signed metadata with the application ID and mobile number held
            // in static fields of dalveTixCustomer.
            DashboardReq mDashboardReq = new DashboardReq(mAPIPostloginReqMetaData, mCommonInfoReq);

            // The base URL comes from the preference key "__APIURL__", with an empty string when
            // it is absent. The request's JSON string is also handed to the client builder.
            Retrofit mRetrofit = ApiClient.getClient(Helper.generateJsonString(mDashboardReq),PrefUtils.getDataFromPrefs(this, "__APIURL__",""));

            //Calling api
            Objects.requireNonNull(mRetrofit);
            ApiInterface mApiInterface = mRetrofit.create(ApiInterface.class);
            Call<DashboardResp> call = mApiInterface.doGetDashboardDetails(mDashboardReq);
            // The call runs asynchronously, so doCallDashboardAPI returns at once and the screen
            // keeps showing the progress bar until a callback fires.
            call.enqueue(new Callback<DashboardResp>() {
                @Override
                public void onResponse(Call<DashboardResp> call, Response<DashboardResp> response) {
                    try{
                        // Retrofit gives a null body for unsuccessful HTTP responses, which lands
                        // in the server-error branch.
                        if(response.body() != null){

                            // Only a status of "1", compared case-insensitively, counts as
                            // success; any other status shows the server's own error message.
                            if(response.body().getAPICommonRespMetaData().getStatus().equalsIgnoreCase("1")){

                                // Gender "0" picks the male image and background, and every other
                                // value picks the female pair. A null gender throws here and ends
                                // in the exception message.
                                if(response.body().getApplicantDetails().getGender().equalsIgnoreCase("0")){
                                    civVadApplicantPhoto.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.ic_man,null));
                                    rlVadUserPhoto.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.item_profile_background_male,null));
                                }else{
                                    civVadApplicantPhoto.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.ic_woman,null));
                                    rlVadUserPhoto.setBackground(ResourcesCompat.getDrawable(getResources(),R.drawable.item_profile_background_female,null));
                                }
                                tvVadCommonName.setText(response.body().getApplicantDetails().getCommonName());
                                // This uses the same "0" rule as the photo choice, so the label
                                // and the image always agree.
                                tvVadGender.setText((response.body().getApplicantDetails().getGender().equalsIgnoreCase("0")) ? "MALE" : "FEMALE");
                                tvVadDob.setText(response.body().getApplicantDetails().getDob());
                                tvVadApplicationID.setText(response.body().getApplicationDetails().getDscApplicationID());
                                tvVadOrgName.setText(response.body().getApplicationDetails().getOrganization());
                                tvVadDepartmentName.setText(response.body().getApplicationDetails().getDepartment());
                                // For example, ISD "44" and number "12345" give "+44 12345", while
                                // a null or empty ISD gives "+12345".
                                if(response.body().getApplicantDetails().getIsdCode() != null && !response.body().getApplicantDetails().getIsdCode().equalsIgnoreCase("")){
                                    tvVadMobileNo.setText("+"+response.body().getApplicantDetails().getIsdCode()+" "+response.body().getApplicantDetails().getMobileNumber());
                                }else{
                                    tvVadMobileNo.setText("+"+response.body().getApplicantDetails().getMobileNumber());
                                }
                                tvVadEmailID.setText(response.body().getApplicantDetails().getEmailID());
                                tvVadAadhaarNo.setText(response.body().getApplicantDetails().getAadhaarNo());
                                tvVadPan.setText(response.body().getApplicantDetails().getPanNumber());
                                tvVadNationality.setText(response.body().getApplicantDetails().getNationality());
                                // The locality row shows the district value from the response.
                                tvVadLocality.setText(response.body().getApplicantDetails().getDistrict());
                                tvVadPostalCode.setText(response.body().getApplicantDetails().getPincode());
                                tvVadState.setText(response.body().getApplicantDetails().getState());
                                tvVadCountry.setText(response.body().getApplicantDetails().getCountry());
                                tvVadAddress.setText(response.body().getApplicantDetails().getAddress());

                                // The content appears only after every setText has run. An
                                // exception partway through skips this, and the catch shows the
                                // exception message with the list still hidden.
                                toggleUI(true,"",false,false);

                            }else{
                                // isNoInternet is false here, so the generic error icon shows next
                                // to the server's message.
                                toggleUI(false,response.body().getAPICommonRespMetaData().getErrorMessage(),false,false);
                            }

                        }else{
                            toggleUI(false,getResources().getString(R.string.title_server_error),false,false);
                        }
                    }catch (Exception e){
                        toggleUI(false,getResources().getString(R.string.title_exception),false,false);
                    }
                }

                @Override
                public void onFailure(Call<DashboardResp> call, Throwable t) {
                    try{
                        // NoConnectivityException marks the offline case, which gets the
                        // network-switch icon; any other throwable is reported as a server error.
                        if(t instanceof NoConnectivityException){
                            toggleUI(false,getResources().getString(R.string.title_no_internet_found),true,false);
                        }else{
                            toggleUI(false,getResources().getString(R.string.title_server_error),false,false);
                        }
                    }catch (Exception e){
                        toggleUI(false,getResources().getString(R.string.title_exception),false,false);
                    }
                }
            });

        }catch (Exception e){
            // This catches failures before the call is queued, for example when requireNonNull
            // throws on a null Retrofit instance.
            toggleUI(false,getResources().getString(R.string.title_exception),false,false);
        }
    }

    // method to toggle ui based on canShowContent boolean
    private void toggleUI(boolean canShowContent, String errorMsg, boolean isNoInternet, boolean canShowProgressBar){
        // The progress bar flag takes precedence, then canShowContent. errorMsg and isNoInternet
        // are read only in the final error branch.
        if(canShowProgressBar){
            rlVadErrorMsg.setVisibility(View.GONE);
            llVadMain.setVisibility(View.GONE);
            pbViewApplicationDetails.setVisibility(View.VISIBLE);
        }else{
            if(canShowContent){
                rlVadErrorMsg.setVisibility(View.GONE);
                pbViewApplicationDetails.setVisibility(View.GONE);
                llVadMain.setVisibility(View.VISIBLE);
            }else{
                llVadMain.setVisibility(View.GONE);
                pbViewApplicationDetails.setVisibility(View.GONE);
                // The message is set before the panel becomes visible, so stale text from an
                // earlier error is never shown.
                tvVadErrorMsg.setText(errorMsg);
                if(isNoInternet){
                    ivVadErrorMsg.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.ic_lan_switch,null));
                }else{
                    ivVadErrorMsg.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.ic_error,null));
                }
                rlVadErrorMsg.setVisibility(View.VISIBLE);
            }
        }
    }

    // for toolbar up/back button action.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled by setDisplayHomeAsUpEnabled in onCreate.
        if(item.getItemId() == android.R.id.home) { // toolbar up button click
            // The up arrow goes through onBackPressed, so it and the system back button behave the
            // same.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // This closes the activity directly instead of calling super.
        finish();
    }
}
