/*
 * Wraps the complete-verification call in the common envelope: the post-login metadata goes under
 * "meta" and the CompleteVerificationInfoReq under "info". When Gson serializes this object it
 * nests the info object's own keys inside "info", so the two classes together define the full
 * request body.
 */
package com.dalvetix.dalvetixCustomer.webapi.apirequest.completeverification;

import com.dalvetix.dalvetixCustomer.webapi.apirequest.APIPostloginReqMetaData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/* request object def for complete verification api */

public class CompleteVerificationReq {

    @SerializedName("meta")
    @Expose
    private APIPostloginReqMetaData apiPostloginReqMetaData;
    @SerializedName("info")
    @Expose
    private CompleteVerificationInfoReq completeVerificationInfoReq;

    public CompleteVerificationReq() {
    }

    /**
     * Keeps references to both parts as passed. Later changes made to the info object through its
     * setters therefore show up in this request when it is serialized.
     */
    public CompleteVerificationReq(APIPostloginReqMetaData apiPostloginReqMetaData, CompleteVerificationInfoReq completeVerificationInfoReq) {
        this.apiPostloginReqMetaData = apiPostloginReqMetaData;
        this.completeVerificationInfoReq = completeVerificationInfoReq;
    }

    public APIPostloginReqMetaData getAPIPostloginReqMetaData() {
        return apiPostloginReqMetaData;
    }

    public void setAPIPostloginReqMetaData(APIPostloginReqMetaData apiPostloginReqMetaData) {
        this.apiPostloginReqMetaData = apiPostloginReqMetaData;
    }

    public CompleteVerificationInfoReq getCompleteVerificationInfoReq() {
        return completeVerificationInfoReq;
    }

    public void setCompleteVerificationInfoReq(CompleteVerificationInfoReq completeVerificationInfoReq) {
        this.completeVerificationInfoReq = completeVerificationInfoReq;
    }
}
