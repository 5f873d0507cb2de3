/*
 * Models an email OTP reply: Gson fills the common "meta" block and a "confirmation" object, read
 * into the same ConfirmationResp type that CompleteVerificationResp uses.
 */
package com.dalvetix.dalvetixCustomer.webapi.apiresponse.emailotp;

import com.dalvetix.dalvetixCustomer.webapi.apiresponse.APICommonRespMetaData;
import com.dalvetix.dalvetixCustomer.webapi.apiresponse.common.ConfirmationResp;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EmailOTPResp {

    @SerializedName("meta")
    @Expose
    private APICommonRespMetaData apiCommonRespMetaData;

    @SerializedName("confirmation")
    @Expose
    private ConfirmationResp confirmationResp;

    public APICommonRespMetaData getAPICommonRespMetaData() {
        return apiCommonRespMetaData;
    }

    public void setAPICommonRespMetaData(APICommonRespMetaData apiCommonRespMetaData) {
        this.apiCommonRespMetaData = apiCommonRespMetaData;
    }

    /**
     * The accessor names say EmailOTP but the JSON key is plain "confirmation"; the key in
     * SerializedName, not the method name, decides what Gson reads.
     */
    public ConfirmationResp getEmailOTPConfirmationResp() {
        return confirmationResp;
    }

    public void setEmailOTPConfirmationResp(ConfirmationResp confirmationResp) {
        this.confirmationResp = confirmationResp;
    }
}
