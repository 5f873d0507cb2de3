/*
 * Carries a shared "info" block, an application ID and a mobile number, that the dashboard and
 * document-types requests nest under their "info" key. Both values are plain strings passed
 * through unchanged.
 */
package com.dalvetix.dalvetixCustomer.webapi.apirequest.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/* common request object for multiple apis*/

public class CommonInfoReq {
    @SerializedName("dscApplicationID")
    @Expose
    private String dscApplicationID;
    @SerializedName("mobileNumber")
    @Expose
    private String mobileNumber;

    public CommonInfoReq() {
    }

    /**
     * Neither value is checked or trimmed here, so exactly what is passed is what gets serialized.
     */
    public CommonInfoReq(String dscApplicationID, String mobileNumber) {
        this.dscApplicationID = dscApplicationID;
        this.mobileNumber = mobileNumber;
    }

    public String getDscApplicationID() {
        return dscApplicationID;
    }

    public void setDscApplicationID(String dscApplicationID) {
        this.dscApplicationID = dscApplicationID;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }
}
