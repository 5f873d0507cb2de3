/*
 * Carries the application ID, login PIN, otp and an authorised-signatory flag, each as a string.
 * Gson writes them under the keys shown in the annotations, forming the info part of
 * AuthenticateAndeSignReq.
 */
package com.dalvetix.dalvetixCustomer.webapi.apirequest.authenticateandesign;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AuthenticateAndeSignInfoReq {

    @SerializedName("dscApplicationID")
    @Expose
    private String dscApplicationID;

    @SerializedName("loginPIN")
    @Expose
    private String loginPIN;

    @SerializedName("otp")
    @Expose
    private String otp;

    /**
     * Stored as a String, not a boolean, so Gson emits it quoted. It has no accessor and is set
     * only through the four-argument constructor.
     */
    @SerializedName("isAuthorizedSignatory")
    @Expose
    private String isAuthorizedSignatory;

    /**
     * Fields stay null until they are set, and Gson leaves null fields out by default.
     */
    public AuthenticateAndeSignInfoReq(){

    }

    public AuthenticateAndeSignInfoReq(String dscApplicationID, String loginPIN, String otp, String isAuthorizedSignatory) {
        this.dscApplicationID = dscApplicationID;
        this.loginPIN = loginPIN;
        this.otp = otp;
        this.isAuthorizedSignatory = isAuthorizedSignatory;
    }

    public String getDscApplicationID() {
        return dscApplicationID;
    }

    public void setDscApplicationID(String dscApplicationID) {
        this.dscApplicationID = dscApplicationID;
    }

    public String getLoginPIN() {
        return loginPIN;
    }

    public void setLoginPIN(String loginPIN) {
        this.loginPIN = loginPIN;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }
}
