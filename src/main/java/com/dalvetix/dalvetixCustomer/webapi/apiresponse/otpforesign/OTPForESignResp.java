/*
 * Gson-mapped reply to the OTP request issued before authenticate-and-sign. It has the same shape
 * as the mobile OTP reply: a shared "meta" block plus a ConfirmationResp under "confirmation". A
 * key absent from the JSON leaves its field null.
 */
package com.dalvetix.dalvetixCustomer.webapi.apiresponse.otpforesign;

import com.dalvetix.dalvetixCustomer.webapi.apiresponse.APICommonRespMetaData;
import com.dalvetix.dalvetixCustomer.webapi.apiresponse.common.ConfirmationResp;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OTPForESignResp {

    @Expose
    @SerializedName("meta")
    private APICommonRespMetaData apiCommonRespMetaData;

    /**
     * Exposed through getOTPConfirmationResp, not a getter named after the field; Gson itself
     * ignores accessor names.
     */
    @Expose
    @SerializedName("confirmation")
    private ConfirmationResp confirmationResp;

    public APICommonRespMetaData getAPICommonRespMetaData() {
        return apiCommonRespMetaData;
    }

    public void setAPICommonRespMetaData(APICommonRespMetaData apiCommonRespMetaData) {
        this.apiCommonRespMetaData = apiCommonRespMetaData;
    }

    public ConfirmationResp getOTPConfirmationResp() {
        return confirmationResp;
    }

    public void setOTPConfirmationResp(ConfirmationResp confirmationResp) {
        this.confirmationResp = confirmationResp;
    }
}
