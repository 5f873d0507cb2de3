/*
 * Holds the info part of a mobile OTP request: the application ID, the phone number split into an
 * ISD code and the number itself, and an edited flag. All four are strings mapped to JSON keys by
 * @SerializedName, with no checks on format or length.
 */
package com.dalvetix.dalvetixCustomer.webapi.apirequest.mobileotp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MobileOTPInfoReq {

    @SerializedName("dscApplicationID")
    @Expose
    private String dscApplicationID ;

    /**
     * Kept apart from mobileNo, so callers set the dialling code and the local number as two
     * separate values rather than one joined string.
     */
    @SerializedName("isdCode")
    @Expose
    private String isdCode ;

    @SerializedName("mobileNo")
    @Expose
    private String mobileNo ;

    @SerializedName("isMobileNoEdited")
    @Expose
    private String isMobileNoEdited ;

    public MobileOTPInfoReq() {
    }

    public MobileOTPInfoReq(String dscApplicationID, String isdCode, String mobileNo, String isMobileNoEdited) {
        this.dscApplicationID = dscApplicationID;
        this.isdCode = isdCode;
        this.mobileNo = mobileNo;
        this.isMobileNoEdited = isMobileNoEdited;
    }

    public String getDscApplicationID() {
        return dscApplicationID;
    }

    public void setDscApplicationID(String dscApplicationID) {
        this.dscApplicationID = dscApplicationID;
    }

    public String getIsdCode() {
        return isdCode;
    }

    public void setIsdCode(String isdCode) {
        this.isdCode = isdCode;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getIsMobileNoEdited() {
        return isMobileNoEdited;
    }

    public void setIsMobileNoEdited(String isMobileNoEdited) {
        this.isMobileNoEdited = isMobileNoEdited;
    }
}
