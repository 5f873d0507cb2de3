/*
 * Packs the shared post-login metadata and an OTPForESignInfoReq into one body that Gson writes as
 * top-level "meta" and "info" objects. Apart from the info type, it is shaped like the other
 * request wrappers here, so the same JSON layout applies.
 */
package com.dalvetix.dalvetixCustomer.webapi.apirequest.otpforesign;

import com.dalvetix.dalvetixCustomer.webapi.apirequest.APIPostloginReqMetaData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OTPForESignReq {

    @SerializedName("meta")
    @Expose
    private APIPostloginReqMetaData apiPostloginReqMetaData;

    @SerializedName("info")
    @Expose
    private OTPForESignInfoReq otpForESignInfoReq ;

    public OTPForESignReq() {
    }

    public OTPForESignReq(APIPostloginReqMetaData apiPostloginReqMetaData, OTPForESignInfoReq otpForESignInfoReq) {
        this.apiPostloginReqMetaData = apiPostloginReqMetaData;
        this.otpForESignInfoReq = otpForESignInfoReq;
    }

    public APIPostloginReqMetaData getAPIPostloginReqMetaData() {
        return apiPostloginReqMetaData;
    }

    public void setAPIPostloginReqMetaData(APIPostloginReqMetaData apiPostloginReqMetaData) {
        this.apiPostloginReqMetaData = apiPostloginReqMetaData;
    }

    public OTPForESignInfoReq getOTPForESignInfoReq() {
        return otpForESignInfoReq;
    }

    /**
     * Replaces the whole info object; its fields are not merged with the one held before.
     */
    public void setOTPForESignInfoReq(OTPForESignInfoReq otpForESignInfoReq) {
        this.otpForESignInfoReq = otpForESignInfoReq;
    }
}
