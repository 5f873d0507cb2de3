/*
 * Gson-mapped reply to the mobile OTP request, pairing the shared "meta" block with a
 * "confirmation" object of the common ConfirmationResp type. Either field is null when its key is
 * missing from the JSON.
 */
package com.dalvetix.dalvetixCustomer.webapi.apiresponse.mobileotp;

import com.dalvetix.dalvetixCustomer.webapi.apiresponse.APICommonRespMetaData;
import com.dalvetix.dalvetixCustomer.webapi.apiresponse.common.ConfirmationResp;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MobileOTPResp {

    @Expose
    @SerializedName("meta")
    private APICommonRespMetaData apiCommonRespMetaData;

    @Expose
    @SerializedName("confirmation")
    private ConfirmationResp confirmationResp;

    public APICommonRespMetaData getAPICommonRespMetaData() {
        return apiCommonRespMetaData;
    }

    /**
     * The setter name differs from the getter's, but Gson reads and writes the field directly, so
     * accessor names have no effect on JSON mapping.
     */
    public void setMeta(APICommonRespMetaData apiCommonRespMetaData) {
        this.apiCommonRespMetaData = apiCommonRespMetaData;
    }

    public ConfirmationResp getOTPConfirmationResp() {
        return confirmationResp;
    }

    public void setOTPConfirmationResp(ConfirmationResp confirmationResp) {
        this.confirmationResp = confirmationResp;
    }
}
