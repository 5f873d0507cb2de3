/*
 * Carries the info part of the e-sign OTP request: the application ID, a purpose value and an
 * authorized-signatory flag. Each is a string written under the JSON key its @SerializedName
 * gives, and values pass through unchanged, with no checks here.
 */
package com.dalvetix.dalvetixCustomer.webapi.apirequest.otpforesign;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OTPForESignInfoReq {

    @SerializedName("dscApplicationID")
    @Expose
    private String dscApplicationID ;

    @SerializedName("purpose")
    @Expose
    private String purpose ;

    /**
     * Same key and String type as the flag in the video-recording info, so both requests send it
     * as a JSON string.
     */
    @SerializedName("isAuthorizedSignatory")
    @Expose
    private String isAuthorizedSignatory ;

    public OTPForESignInfoReq() {
    }

    public OTPForESignInfoReq(String dscApplicationID, String purpose, String isAuthorizedSignatory) {
        this.dscApplicationID = dscApplicationID;
        this.purpose = purpose;
        this.isAuthorizedSignatory = isAuthorizedSignatory;
    }

    public String getDscApplicationID() {
        return dscApplicationID;
    }

    public void setDscApplicationID(String dscApplicationID) {
        this.dscApplicationID = dscApplicationID;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getIsAuthorizedSignatory() {
        return isAuthorizedSignatory;
    }

    public void setIsAuthorizedSignatory(String isAuthorizedSignatory) {
        this.isAuthorizedSignatory = isAuthorizedSignatory;
    }
}
