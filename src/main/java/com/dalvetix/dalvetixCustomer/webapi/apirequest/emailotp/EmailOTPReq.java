/*
 * Wraps the email OTP call in the meta/info envelope, putting the post-login metadata under "meta"
 * and an EmailOTPInfoReq under "info".
 */
package com.dalvetix.dalvetixCustomer.webapi.apirequest.emailotp;

import com.dalvetix.dalvetixCustomer.webapi.apirequest.APIPostloginReqMetaData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/* request object def for email otp api */

public class EmailOTPReq {

    /**
     * Uses the post-login metadata type, unlike the pre-login type used by CheckAppVersionReq.
     */
    @SerializedName("meta")
    @Expose
    private APIPostloginReqMetaData apiPostloginReqMetaData;
    @SerializedName("info")
    @Expose
    private EmailOTPInfoReq emailOTPInfoReq;

    public EmailOTPReq() {
    }

    /**
     * The empty constructor leaves both fields null, so they are absent from default Gson output.
     * This constructor fills both parts at once.
     */
    public EmailOTPReq(APIPostloginReqMetaData apiPostloginReqMetaData, EmailOTPInfoReq emailOTPInfoReq) {
        this.apiPostloginReqMetaData = apiPostloginReqMetaData;
        this.emailOTPInfoReq = emailOTPInfoReq;
    }

    public APIPostloginReqMetaData getAPIPostloginReqMetaData() {
        return apiPostloginReqMetaData;
    }

    public void setAPIPostloginReqMetaData(APIPostloginReqMetaData apiPostloginReqMetaData) {
        this.apiPostloginReqMetaData = apiPostloginReqMetaData;
    }

    public EmailOTPInfoReq getEmailOTPInfoReq() {
        return emailOTPInfoReq;
    }

    public void setEmailOTPInfoReq(EmailOTPInfoReq emailOTPInfoReq) {
        this.emailOTPInfoReq = emailOTPInfoReq;
    }
}
