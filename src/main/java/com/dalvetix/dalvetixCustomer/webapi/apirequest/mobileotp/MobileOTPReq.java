/*
 * Combines the shared post-login metadata with a MobileOTPInfoReq into a request body that Gson
 * writes as a "meta" object and an "info" object. Under Gson's default settings, a part left null
 * is dropped from the JSON, so the body holds only the parts that were set.
 */
package com.dalvetix.dalvetixCustomer.webapi.apirequest.mobileotp;

import com.dalvetix.dalvetixCustomer.webapi.apirequest.APIPostloginReqMetaData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MobileOTPReq {

    @SerializedName("meta")
    @Expose
    private APIPostloginReqMetaData apiPostloginReqMetaData;

    @SerializedName("info")
    @Expose
    private MobileOTPInfoReq mobileOTPInfoReq ;

    /**
     * Used when Gson reads this type back from JSON; the other constructor sets both parts at
     * once.
     */
    public MobileOTPReq() {
    }

    public MobileOTPReq(APIPostloginReqMetaData apiPostloginReqMetaData, MobileOTPInfoReq mobileOTPInfoReq) {
        this.apiPostloginReqMetaData = apiPostloginReqMetaData;
        this.mobileOTPInfoReq = mobileOTPInfoReq;
    }

    public APIPostloginReqMetaData getAPIPostloginReqMetaData() {
        return apiPostloginReqMetaData;
    }

    public void setAPIPostloginReqMetaData(APIPostloginReqMetaData apiPostloginReqMetaData) {
        this.apiPostloginReqMetaData = apiPostloginReqMetaData;
    }

    public MobileOTPInfoReq getMobileOTPInfoReq() {
        return mobileOTPInfoReq;
    }

    public void setMobileOTPInfoReq(MobileOTPInfoReq mobileOTPInfoReq) {
        this.mobileOTPInfoReq = mobileOTPInfoReq;
    }
}
