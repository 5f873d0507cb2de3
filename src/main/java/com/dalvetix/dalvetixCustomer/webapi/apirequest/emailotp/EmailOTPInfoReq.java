/*
 * Holds the "info" block of the email OTP call: the application ID, a common name and the email
 * address. All three are Strings that Gson writes under the keys named in @SerializedName.
 */
package com.dalvetix.dalvetixCustomer.webapi.apirequest.emailotp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/* object def to send info part of email otp request */

public class EmailOTPInfoReq {

    @SerializedName("dscApplicationID")
    @Expose
    private String dscApplicationID;
    @SerializedName("commonName")
    @Expose
    private String commonName;
    @SerializedName("emailID")
    @Expose
    private String emailID;

    public EmailOTPInfoReq() {
    }

    /**
     * Arguments are assigned in declaration order. Because all three are Strings, passing
     * commonName and emailID in swapped order still compiles and sends each value under the
     * other's key.
     */
    public EmailOTPInfoReq(String dscApplicationID, String commonName, String emailID) {
        this.dscApplicationID = dscApplicationID;
        this.commonName = commonName;
        this.emailID = emailID;
    }

    public String getDscApplicationID() {
        return dscApplicationID;
    }

    public void setDscApplicationID(String dscApplicationID) {
        this.dscApplicationID = dscApplicationID;
    }

    public String getCommonName() {
        return commonName;
    }

    public void setCommonName(String commonName) {
        this.commonName = commonName;
    }

    public String getEmailID() {
        return emailID;
    }

    public void setEmailID(String emailID) {
        this.emailID = emailID;
    }
}
