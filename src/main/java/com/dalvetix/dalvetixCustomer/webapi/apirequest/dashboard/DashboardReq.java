/*
 * Builds the dashboard request body from the post-login metadata under "meta" and the shared
 * CommonInfoReq under "info". This is the same shape DocumentTypesReq uses.
 */
package com.dalvetix.dalvetixCustomer.webapi.apirequest.dashboard;

import com.dalvetix.dalvetixCustomer.webapi.apirequest.APIPostloginReqMetaData;
import com.dalvetix.dalvetixCustomer.webapi.apirequest.common.CommonInfoReq;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/* request object def for dashboard api */

public class DashboardReq {

    @SerializedName("meta")
    @Expose
    private APIPostloginReqMetaData apiPostloginReqMetaData;
    @SerializedName("info")
    @Expose
    private CommonInfoReq commonInfoReq;

    public DashboardReq() {
    }

    /**
     * Both parts are stored as given, with no null check.
     */
    public DashboardReq(APIPostloginReqMetaData apiPostloginReqMetaData, CommonInfoReq commonInfoReq) {
        this.apiPostloginReqMetaData = apiPostloginReqMetaData;
        this.commonInfoReq = commonInfoReq;
    }

    public APIPostloginReqMetaData getAPIPostloginReqMetaData() {
        return apiPostloginReqMetaData;
    }

    public void setAPIPostloginReqMetaData(APIPostloginReqMetaData apiPostloginReqMetaData) {
        this.apiPostloginReqMetaData = apiPostloginReqMetaData;
    }

    /**
     * The accessor name differs from the field, but Gson reads the field directly, so the JSON key
     * stays "info" whatever these methods are called.
     */
    public CommonInfoReq getDashboardInfoReq() {
        return commonInfoReq;
    }

    public void setDashboardInfoReq(CommonInfoReq commonInfoReq) {
        this.commonInfoReq = commonInfoReq;
    }
}
