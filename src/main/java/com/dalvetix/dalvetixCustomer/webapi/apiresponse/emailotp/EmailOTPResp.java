package com.dalvetix.dalvetixCustomer.webapi.apiresponse.emailotp;

import com.dalvetix.dalvetixCustomer.webapi.apiresponse.APICommonRespMetaData;
import com.dalvetix.dalvetixCustomer.webapi.apiresponse.common.ConfirmationResp;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to the email OTP request, carrying meta and a confirmation block read from the
 * "confirmation" key.
 */
public class EmailOTPResp {

    @SerializedName("meta")
    @Expose
    private APICommonRespMetaData apiCommonRespMetaData;

    /**
     * The field shares its type's name. Where a simple name could mean either, Java resolves it to
     * the field.
     */
    @SerializedName("confirmation")
    @Expose
    private ConfirmationResp ConfirmationResp;

    public APICommonRespMetaData getAPICommonRespMetaData() {
        return apiCommonRespMetaData;
    }

    public void setAPICommonRespMetaData(APICommonRespMetaData apiCommonRespMetaData) {
        this.apiCommonRespMetaData = apiCommonRespMetaData;
    }

    public ConfirmationResp getEmailOTPConfirmationResp() {
        return ConfirmationResp;
    }

    public void setEmailOTPConfirmationResp(ConfirmationResp ConfirmationResp) {
        this.ConfirmationResp = ConfirmationResp;
    }
}
