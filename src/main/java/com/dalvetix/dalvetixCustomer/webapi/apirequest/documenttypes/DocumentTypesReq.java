/*
 * Builds the document-types request body in the meta/info envelope, pairing the post-login
 * metadata with the shared CommonInfoReq that carries the application ID and mobile number. Its
 * fields and JSON keys match DashboardReq, so the two classes produce the same JSON shape.
 */
package com.dalvetix.dalvetixCustomer.webapi.apirequest.documenttypes;

import com.dalvetix.dalvetixCustomer.webapi.apirequest.APIPostloginReqMetaData;
import com.dalvetix.dalvetixCustomer.webapi.apirequest.common.CommonInfoReq;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/* object def for document types api request */

public class DocumentTypesReq {
    @SerializedName("meta")
    @Expose
    private APIPostloginReqMetaData apiPostloginReqMetaData;
    @SerializedName("info")
    @Expose
    private CommonInfoReq commonInfoReq;

    public DocumentTypesReq() {
    }

    /**
     * Holds the given references without copying. One CommonInfoReq can therefore be shared by
     * several requests, and a change to it affects each of them.
     */
    public DocumentTypesReq(APIPostloginReqMetaData apiPostloginReqMetaData, CommonInfoReq commonInfoReq) {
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
