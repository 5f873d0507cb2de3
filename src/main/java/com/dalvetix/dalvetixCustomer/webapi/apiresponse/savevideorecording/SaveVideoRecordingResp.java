/*
 * Gson-mapped reply to the save-video-recording calls, holding the shared "meta" block and a
 * ConfirmationResp under "confirmation". ApiInterface returns this same type from both save
 * endpoints. Absent keys leave fields null.
 */
package com.dalvetix.dalvetixCustomer.webapi.apiresponse.savevideorecording;

import com.dalvetix.dalvetixCustomer.webapi.apiresponse.APICommonRespMetaData;
import com.dalvetix.dalvetixCustomer.webapi.apiresponse.common.ConfirmationResp;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SaveVideoRecordingResp {

    @Expose
    @SerializedName("meta")
    private APICommonRespMetaData apiCommonRespMetaData;

    /**
     * Same ConfirmationResp type used by the OTP replies, so any change to that class affects all
     * of them.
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

    public ConfirmationResp getConfirmationResp() {
        return confirmationResp;
    }

    public void setConfirmationResp(ConfirmationResp confirmationResp) {
        this.confirmationResp = confirmationResp;
    }
}
