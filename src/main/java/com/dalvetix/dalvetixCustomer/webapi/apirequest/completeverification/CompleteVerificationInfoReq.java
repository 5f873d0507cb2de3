/*
 * Holds the "info" block of the complete-verification call: the application ID, the email and
 * mobile contacts with the OTP entered for each, an ISD code, a signer ID, a login PIN and two
 * flags. Every field, the flags included, is a String, so the flags go out as JSON strings rather
 * than booleans. Gson writes each field under its @SerializedName key, and the accessors only let
 * callers fill or read the object.
 */
package com.dalvetix.dalvetixCustomer.webapi.apirequest.completeverification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/* object def to send info part of complete verification request */

public class CompleteVerificationInfoReq {

    @SerializedName("dscApplicationID")
    @Expose
    private String dscApplicationID;
    /**
     * Kept as a String, so whatever text the caller sets goes out verbatim; nothing here converts
     * it to or from a boolean.
     */
    @SerializedName("isDetailsEdited")
    @Expose
    private String isDetailsEdited;
    @SerializedName("emailID")
    @Expose
    private String emailID;
    @SerializedName("emailOtp")
    @Expose
    private String emailOtp;
    /**
     * Sent as a key separate from mobileNumber; this class never joins the two.
     */
    @SerializedName("isdCode")
    @Expose
    private String isdCode;
    @SerializedName("mobileNumber")
    @Expose
    private String mobileNumber;
    @SerializedName("mobileOtp")
    @Expose
    private String mobileOtp;
    @SerializedName("signerID")
    @Expose
    private String signerID;
    @SerializedName("loginPIN")
    @Expose
    private String loginPIN;
    /**
     * Like isDetailsEdited, this flag is carried as text.
     */
    @SerializedName("isAuthorizedSignatory")
    @Expose
    private String isAuthorizedSignatory;

    public CompleteVerificationInfoReq() {
    }

    /**
     * The ten arguments are assigned in the same order as the fields are declared, and all are
     * Strings. Swapping two adjacent arguments therefore still compiles but silently sends values
     * under the wrong keys, so argument order at call sites matters.
     */
    public CompleteVerificationInfoReq(String dscApplicationID, String isDetailsEdited, String emailID, String emailOtp, String isdCode, String mobileNumber, String mobileOtp, String signerID, String loginPIN, String isAuthorizedSignatory) {
        this.dscApplicationID = dscApplicationID;
        this.isDetailsEdited = isDetailsEdited;
        this.emailID = emailID;
        this.emailOtp = emailOtp;
        this.isdCode = isdCode;
        this.mobileNumber = mobileNumber;
        this.mobileOtp = mobileOtp;
        this.signerID = signerID;
        this.loginPIN = loginPIN;
        this.isAuthorizedSignatory = isAuthorizedSignatory;
    }

    public String getDscApplicationID() {
        return dscApplicationID;
    }

    public void setDscApplicationID(String dscApplicationID) {
        this.dscApplicationID = dscApplicationID;
    }

    public String getIsDetailsEdited() {
        return isDetailsEdited;
    }

    public void setIsDetailsEdited(String isDetailsEdited) {
        this.isDetailsEdited = isDetailsEdited;
    }

    public String getEmailID() {
        return emailID;
    }

    public void setEmailID(String emailID) {
        this.emailID = emailID;
    }

    public String getEmailOtp() {
        return emailOtp;
    }

    public void setEmailOtp(String emailOtp) {
        this.emailOtp = emailOtp;
    }

    public String getIsdCode() {
        return isdCode;
    }

    public void setIsdCode(String isdCode) {
        this.isdCode = isdCode;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getMobileOtp() {
        return mobileOtp;
    }

    public void setMobileOtp(String mobileOtp) {
        this.mobileOtp = mobileOtp;
    }

    public String getSignerID() {
        return signerID;
    }

    public void setSignerID(String signerID) {
        this.signerID = signerID;
    }

    public String getLoginPIN() {
        return loginPIN;
    }

    public void setLoginPIN(String loginPIN) {
        this.loginPIN = loginPIN;
    }

    public String getIsAuthorizedSignatory() {
        return isAuthorizedSignatory;
    }

    public void setIsAuthorizedSignatory(String isAuthorizedSignatory) {
        this.isAuthorizedSignatory = isAuthorizedSignatory;
    }
}
