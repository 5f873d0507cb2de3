package com.dalvetix.dalvetixCustomer.webapi.apiresponse.authenticateandesign;

import com.dalvetix.dalvetixCustomer.webapi.apiresponse.APICommonRespMetaData;
import com.dalvetix.dalvetixCustomer.webapi.apiresponse.common.ConfirmationResp;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/*
 * Class to bind AuthenticateAndeSign Response for API call
 */
public class AuthenticateAndeSignResp {
    @SerializedName("confirmation")
    @Expose
    private ConfirmationResp ConfirmationResp;

    @SerializedName("meta")
    @Expose
    private APICommonRespMetaData apiCommonRespMetaData;

    public APICommonRespMetaData getAPICommonRespMetaData() {
        return apiCommonRespMetaData;
    }

    public void setAPICommonRespMetaData(APICommonRespMetaData apiCommonRespMetaData) {
        this.apiCommonRespMetaData = apiCommonRespMetaData;
    }

    /**
     * Despite the name, this returns whatever was read from the "confirmation" key.
     */
    public ConfirmationResp getEmailOTPConfirmationResp() {
        return ConfirmationResp;
    }

    public void setEmailOTPConfirmationResp(ConfirmationResp ConfirmationResp) {
        this.ConfirmationResp = ConfirmationResp;
    }

}
