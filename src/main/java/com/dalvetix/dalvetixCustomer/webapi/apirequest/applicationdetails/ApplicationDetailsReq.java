/*
 * Top-level request body that pairs prelogin metadata under the JSON key meta with an
 * ApplicationDetailsInfoReq under info. Gson serialises the nested objects recursively, giving
 * JSON like {"meta":{...},"info":{"dscApplicationID":...,"dob":...}}.
 */
package com.dalvetix.dalvetixCustomer.webapi.apirequest.applicationdetails;

import com.dalvetix.dalvetixCustomer.webapi.apirequest.APIPreloginReqMetaData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApplicationDetailsReq {

    @SerializedName("meta")
    @Expose
    private APIPreloginReqMetaData apiPreloginReqMetaData;

    @SerializedName("info")
    @Expose
    private ApplicationDetailsInfoReq applicationDetailsInfoReq;

    /**
     * Leaves both parts null, and Gson's default settings omit null members from the output.
     */
    public ApplicationDetailsReq(){

    }

    /**
     * Keeps the given references without copying, so later changes to either object show up in
     * this request.
     */
    public ApplicationDetailsReq(APIPreloginReqMetaData apiPreloginReqMetaData, ApplicationDetailsInfoReq applicationDetailsInfoReq) {
        this.apiPreloginReqMetaData = apiPreloginReqMetaData;
        this.applicationDetailsInfoReq = applicationDetailsInfoReq;
    }

    public APIPreloginReqMetaData getAPIPreloginReqMetaData() {
        return apiPreloginReqMetaData;
    }

    public void setAPIPreloginReqMetaData(APIPreloginReqMetaData apiPreloginReqMetaData) {
        this.apiPreloginReqMetaData = apiPreloginReqMetaData;
    }

    public ApplicationDetailsInfoReq getApplicationDetailsInfoReq() {
        return applicationDetailsInfoReq;
    }

    public void setApplicationDetailsInfoReq(ApplicationDetailsInfoReq applicationDetailsInfoReq) {
        this.applicationDetailsInfoReq = applicationDetailsInfoReq;
    }
}
