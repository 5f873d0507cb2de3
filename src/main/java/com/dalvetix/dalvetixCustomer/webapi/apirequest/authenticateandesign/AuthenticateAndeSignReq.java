/*
 * Wraps postlogin metadata under meta and an AuthenticateAndeSignInfoReq under info, giving JSON
 * like
 * {"meta":{...},"info":{"dscApplicationID":...,"loginPIN":...,"otp":...,"isAuthorizedSignatory":...}}.
 * It has the same shape as ApplicationDetailsReq but uses the postlogin metadata type.
 */
package com.dalvetix.dalvetixCustomer.webapi.apirequest.authenticateandesign;

import com.dalvetix.dalvetixCustomer.webapi.apirequest.APIPostloginReqMetaData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AuthenticateAndeSignReq {

    @SerializedName("meta")
    @Expose
    private APIPostloginReqMetaData apiPostloginReqMetaData;

    @SerializedName("info")
    @Expose
    private AuthenticateAndeSignInfoReq authenticateAndeSignInfoReq;

    /**
     * Gson can instantiate through this constructor; the setters then fill the two parts.
     */
    public AuthenticateAndeSignReq(){

    }

    /**
     * Keeps the given references without copying, so later changes to either object show up in
     * this request.
     */
    public AuthenticateAndeSignReq(APIPostloginReqMetaData apiPostloginReqMetaData, AuthenticateAndeSignInfoReq authenticateAndeSignInfoReq) {
        this.apiPostloginReqMetaData = apiPostloginReqMetaData;
        this.authenticateAndeSignInfoReq = authenticateAndeSignInfoReq;
    }

    public APIPostloginReqMetaData getAPIPostloginReqMetaData() {
        return apiPostloginReqMetaData;
    }

    public void setAPIPostloginReqMetaData(APIPostloginReqMetaData apiPostloginReqMetaData) {
        this.apiPostloginReqMetaData = apiPostloginReqMetaData;
    }

    public AuthenticateAndeSignInfoReq getAuthenticateAndeSignInfoReq() {
        return authenticateAndeSignInfoReq;
    }

    public void setAuthenticateAndeSignInfoReq(AuthenticateAndeSignInfoReq authenticateAndeSignInfoReq) {
        this.authenticateAndeSignInfoReq = authenticateAndeSignInfoReq;
    }
}
