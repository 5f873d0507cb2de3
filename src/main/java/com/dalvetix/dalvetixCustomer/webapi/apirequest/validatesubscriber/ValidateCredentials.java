/*
 * Holds the three credential values of a validation request as a Gson-bound object. Each field
 * maps to the JSON key named in its annotation, and the accessors only read and write those
 * fields.
 */
package com.dalvetix.dalvetixCustomer.webapi.apirequest.validatesubscriber;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/*
 * Class to bind ValidateCredentials data for API call
 */
public class ValidateCredentials {

    @SerializedName("dscApplicationID")
    @Expose
    private String dscApplicationID;
    @SerializedName("mobileNumber")
    @Expose
    private String mobileNumber;
    @SerializedName("otp")
    @Expose
    private String otp;

    /**
     * Gson can create the object through this constructor and then fill the fields from JSON.
     * Callers can also fill them through the setters. Every field stays null until it is set.
     */
    public ValidateCredentials(){}

    public ValidateCredentials(String dscApplicationID, String mobileNumber, String otp) {
        super();
        this.dscApplicationID = dscApplicationID;
        this.mobileNumber = mobileNumber;
        this.otp = otp;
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

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }
}
