/*
 * Models a verification reply as two parts Gson fills from JSON: the common "meta" block and a
 * "confirmation" object read into the shared ConfirmationResp type, which EmailOTPResp also uses.
 */
package com.dalvetix.dalvetixCustomer.webapi.apiresponse.completeverification;

import com.dalvetix.dalvetixCustomer.webapi.apiresponse.APICommonRespMetaData;
import com.dalvetix.dalvetixCustomer.webapi.apiresponse.common.ConfirmationResp;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CompleteVerificationResp {

    @SerializedName("meta")
    @Expose
    private APICommonRespMetaData apiCommonRespMetaData;
    /**
     * If the reply has no "confirmation" key this field stays null, so callers must null-check it
     * before reading the confirmation.
     */
    @SerializedName("confirmation")
    @Expose
    private ConfirmationResp confirmationResp;

    public APICommonRespMetaData getAPICommonRespMetaData() {
        return apiCommonRespMetaData;
    }

    public void setAPICommonRespMetaData(APICommonRespMetaData apiCommonRespMetaData) {
        this.apiCommonRespMetaData = apiCommonRespMetaData;
    }

    public ConfirmationResp getConfirmationResp() {
        return confirmationResp;
    }

    public void setConfirmationResp(ConfirmationResp confirmationResp) {
        this.confirmationResp = confirmationResp;
    }

}
