/*
 * Holds the application ID and date of birth, which Gson writes under the keys dscApplicationID
 * and dob as the info part of ApplicationDetailsReq.
 */
package com.dalvetix.dalvetixCustomer.webapi.apirequest.applicationdetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApplicationDetailsInfoReq {

    @SerializedName("dscApplicationID")
    @Expose
    private String dscApplicationID;

    @SerializedName("dob")
    @Expose
    private String dob;

    /**
     * Lets Gson build an instance without arguments; both fields then stay null.
     */
    public ApplicationDetailsInfoReq(){

    }

    public ApplicationDetailsInfoReq(String dscApplicationID, String dob) {
        this.dscApplicationID = dscApplicationID;
        this.dob = dob;
    }

    public String getDscApplicationID() {
        return dscApplicationID;
    }

    public void setDscApplicationID(String dscApplicationID) {
        this.dscApplicationID = dscApplicationID;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }
}
