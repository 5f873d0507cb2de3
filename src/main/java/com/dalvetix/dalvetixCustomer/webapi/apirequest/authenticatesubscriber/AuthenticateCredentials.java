/*
 * Holds an application ID and a mobile number, both strings. Gson writes them under
 * dscApplicationID and mobileNumber as the credentials part of AuthenticateSubscriberReq.
 */
package com.dalvetix.dalvetixCustomer.webapi.apirequest.authenticatesubscriber;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AuthenticateCredentials {

    @SerializedName("dscApplicationID")
    @Expose
    private String dscApplicationID;

    @SerializedName("mobileNumber")
    @Expose
    private String mobileNumber;

    /**
     * Values left unset stay null and are dropped from Gson output by default.
     */
    public AuthenticateCredentials(){

    }

    public AuthenticateCredentials(String dscApplicationID, String mobileNumber) {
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
