/*
 * Receives the reply of the AuthenticateAndeSign call as a Gson-bound pair: common response
 * metadata under "meta" and a ConfirmationResp under "confirmation". It has the same shape as
 * UploadRejectedDocsResp but only the implicit no-argument constructor.
 */
package com.dalvetix.dalvetixCustomer.webapi.apiresponse.authenticateandesign;

import com.dalvetix.dalvetixCustomer.webapi.apiresponse.APICommonRespMetaData;
import com.dalvetix.dalvetixCustomer.webapi.apiresponse.common.ConfirmationResp;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/*
 * Class to bind AuthenticateAndeSign Response for API call
 */
public class AuthenticateAndeSignResp {
    /**
     * Both fields stay null if the reply omits their keys, so callers check them before reading
     * nested values.
     */
    @SerializedName("confirmation")
    @Expose
    private ConfirmationResp confirmationResp;

    @SerializedName("meta")
    @Expose
    private APICommonRespMetaData apiCommonRespMetaData;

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
