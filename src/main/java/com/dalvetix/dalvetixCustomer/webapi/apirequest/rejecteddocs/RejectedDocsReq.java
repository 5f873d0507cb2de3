/*
 * Builds the rejected-documents request body from the shared post-login metadata and a
 * CommonInfoReq, which Gson serializes under the keys "meta" and "info". Unlike the other wrappers
 * here, it has no request-specific info class and reuses the common one.
 */
package com.dalvetix.dalvetixCustomer.webapi.apirequest.rejecteddocs;

import com.dalvetix.dalvetixCustomer.webapi.apirequest.APIPostloginReqMetaData;
import com.dalvetix.dalvetixCustomer.webapi.apirequest.common.CommonInfoReq;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RejectedDocsReq {

    @SerializedName("meta")
    @Expose
    private APIPostloginReqMetaData apiPostloginReqMetaData;

    /**
     * The JSON key is still "info", so the body keeps the same two-key layout as the other
     * requests even with the shared info type.
     */
    @SerializedName("info")
    @Expose
    private CommonInfoReq commonInfoReq ;

    public RejectedDocsReq() {
    }

    public RejectedDocsReq(APIPostloginReqMetaData apiPostloginReqMetaData, CommonInfoReq commonInfoReq) {
        this.apiPostloginReqMetaData = apiPostloginReqMetaData;
        this.commonInfoReq = commonInfoReq;
    }

    public APIPostloginReqMetaData getAPIPostloginReqMetaData() {
        return apiPostloginReqMetaData;
    }

    public void setAPIPostloginReqMetaData(APIPostloginReqMetaData apiPostloginReqMetaData) {
        this.apiPostloginReqMetaData = apiPostloginReqMetaData;
    }

    public CommonInfoReq getCommonInfoReq() {
        return commonInfoReq;
    }

    public void setCommonInfoReq(CommonInfoReq commonInfoReq) {
        this.commonInfoReq = commonInfoReq;
    }
}
