/*
 * Declares the app's HTTP API as a Retrofit service. Retrofit generates an implementation in which
 * each method builds a POST to the given path, resolved against the Retrofit instance's base URL.
 * Typed request objects are serialized by the converter registered on that Retrofit instance,
 * while parameters typed as okhttp3 RequestBody are sent byte-for-byte with their own content
 * type. Each returned Call runs nothing until execute() or enqueue() is called, and can run only
 * once; clone() gives a fresh copy for a retry. Paths carry a version segment, v1_0 or v2_0,
 * chosen per endpoint.
 */
package com.dalvetix.dalvetixCustomer.webapi.interfaces;

import com.dalvetix.dalvetixCustomer.webapi.apirequest.applicationdetails.ApplicationDetailsReq;
import com.dalvetix.dalvetixCustomer.webapi.apirequest.authenticatesubscriber.AuthenticateSubscriberReq;
import com.dalvetix.dalvetixCustomer.webapi.apirequest.checkappversion.CheckAppVersionReq;
import com.dalvetix.dalvetixCustomer.webapi.apirequest.dashboard.DashboardReq;
import com.dalvetix.dalvetixCustomer.webapi.apirequest.documenttypes.DocumentTypesReq;
import com.dalvetix.dalvetixCustomer.webapi.apirequest.emailotp.EmailOTPReq;
import com.dalvetix.dalvetixCustomer.webapi.apirequest.initiatevideorecording.InitiateVideoRecordingReq;
import com.dalvetix.dalvetixCustomer.webapi.apirequest.mobileotp.MobileOTPReq;
import com.dalvetix.dalvetixCustomer.webapi.apirequest.otpforesign.OTPForESignReq;
import com.dalvetix.dalvetixCustomer.webapi.apirequest.rejecteddocs.RejectedDocsReq;
import com.dalvetix.dalvetixCustomer.webapi.apirequest.savevideorecording.SaveVideoRecordingReq;
import com.dalvetix.dalvetixCustomer.webapi.apiresponse.UploadRejectedDocsResp;
import com.dalvetix.dalvetixCustomer.webapi.apiresponse.applicationdetails.ApplicationDetailsResp;
import com.dalvetix.dalvetixCustomer.webapi.apiresponse.authenticateandesign.AuthenticateAndeSignResp;
import com.dalvetix.dalvetixCustomer.webapi.apiresponse.authenticatesubscriber.AuthenticateSubscriberResp;
import com.dalvetix.dalvetixCustomer.webapi.apiresponse.checkappversion.CheckAppVersionResp;
import com.dalvetix.dalvetixCustomer.webapi.apiresponse.completeverification.CompleteVerificationResp;
import com.dalvetix.dalvetixCustomer.webapi.apiresponse.dashboard.DashboardResp;
import com.dalvetix.dalvetixCustomer.webapi.apiresponse.documenttypes.DocumentTypesResp;
import com.dalvetix.dalvetixCustomer.webapi.apiresponse.emailotp.EmailOTPResp;
import com.dalvetix.dalvetixCustomer.webapi.apiresponse.initiatevideorecording.InitiateVideoRecordingResp;
import com.dalvetix.dalvetixCustomer.webapi.apiresponse.mobileotp.MobileOTPResp;
import com.dalvetix.dalvetixCustomer.webapi.apiresponse.otpforesign.OTPForESignResp;
import com.dalvetix.dalvetixCustomer.webapi.apiresponse.rejecteddocs.RejectedDocsResp;
import com.dalvetix.dalvetixCustomer.webapi.apiresponse.savevideorecording.SaveVideoRecordingResp;
import com.dalvetix.dalvetixCustomer.webapi.apiresponse.validatesubscriber.ValidateSubscriberResp;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ApiInterface {

    /**
     * Relative paths without a leading slash are appended to the base URL's path, which Retrofit
     * requires to end with "/".
     */
    @POST("v2_0/checkAppVersionV2")
    Call<CheckAppVersionResp> doCheckAppVersion(@Body CheckAppVersionReq checkAppVersionReq);

    @Multipart
    @POST("v1_0/uploadDocuments")
    Call<UploadRejectedDocsResp> doCallUploadRejectedDocsAPI(
            @Part("ver") RequestBody verReq,
            @Part("ts") RequestBody tsReq,
            @Part("txn") RequestBody txnReq,
            @Part("clientCode") RequestBody clientCodeReq,
            @Part("clientToken") RequestBody clientTokenReq,
            @Part("validateLoginRespCode") RequestBody validateLoginRespCodeReq,
            @Part("dscApplicationID") RequestBody dscApplicationIDReq,
            @Part("addressDocType") RequestBody addressDocTypeReq,
            @Part("idProofDocType") RequestBody idProofDocTypeReq,
            @Part List<MultipartBody.Part> multipartBodyPart);

    /**
     * A raw RequestBody skips the converter, so the caller must serialize the payload and set its
     * media type. The server receives exactly those bytes.
     */
    @POST("v2_0/validateSubscriberV2")
    Call<ValidateSubscriberResp> doValidateLogin(@Body RequestBody rawRequestData);

    @POST("v2_0/getApplicationDetailsV2")
    Call<ApplicationDetailsResp> doGetApplicationDetails(@Body ApplicationDetailsReq applicationDetailsReq);

    /**
     * Response parsed as OTPForESignResp, whose "confirmation" object carries the result.
     */
    @POST("v2_0/getOTPV2")
    Call<OTPForESignResp> doGetOTPForAuthAndSign(@Body OTPForESignReq otpForESignReq);

    /**
     * Raw body again: the caller builds the full payload, and no request class shapes it.
     */
    @POST("v2_0/authenticateAndeSignV2")
    Call<AuthenticateAndeSignResp> doAuthenticateAndSign(@Body RequestBody rawRequestData);

    @POST("v2_0/getEmailOTPV2")
    Call<EmailOTPResp> doGetEmailOTP(@Body EmailOTPReq emailOTPReq);

    @POST("v2_0/getMobileOTPV2")
    Call<MobileOTPResp> doGetMobileOTP(@Body MobileOTPReq mobileOTPReq);

    /**
     * Raw body, as with validate-subscriber and authenticate-and-sign; only these three calls take
     * an unconverted RequestBody.
     */
    @POST("v2_0/completeVerificationV2")
    Call<CompleteVerificationResp> doCompleteVerification(@Body RequestBody rawRequestData);

    @POST("v2_0/authenticateSubscriberV2")
    Call<AuthenticateSubscriberResp> doAuthenticateSubscriber(@Body AuthenticateSubscriberReq req);

    /**
     * One of the v1_0 paths, alongside uploadDocuments and getRejectedDocs; the rest use v2_0.
     */
    @POST("v1_0/getDocumentTypes")
    Call<DocumentTypesResp> doGetDocumentTypes(@Body DocumentTypesReq documentTypesReq);

    @POST("v1_0/getRejectedDocs")
    Call<RejectedDocsResp> doGetRejectedDocs(@Body RejectedDocsReq rejectedDocsReq);

    @POST("v2_0/getDashboardDetailsV2")
    Call<DashboardResp> doGetDashboardDetails(@Body DashboardReq dashboardReq);

    /**
     * The reply's nested VideoRecordingDetails is null when the server omits
     * "videoRecordingDetails".
     */
    @POST("v2_0/initiateVideoRecordingV2")
    Call<InitiateVideoRecordingResp> doInitiateVideoRecording(@Body InitiateVideoRecordingReq initiateVideoRecordingReq);

    /**
     * Shares request and response types with doSaveVideoRecording; only the endpoint path differs
     * between the two methods.
     */
    @POST("v2_0/saveVideoRecordingAuthSignatoryV2")
    Call<SaveVideoRecordingResp> doSaveVideoRecordingAuthSignatory(@Body SaveVideoRecordingReq saveVideoRecordingReq);

    @POST("v2_0/saveVideoRecordingV2")
    Call<SaveVideoRecordingResp> doSaveVideoRecording(@Body SaveVideoRecordingReq saveVideoRecordingReq);


}
