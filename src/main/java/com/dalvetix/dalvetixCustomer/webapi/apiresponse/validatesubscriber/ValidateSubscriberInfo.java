/*
 * Holds the "info" object of the validate-subscriber reply. Its only value is "dscApplicationID",
 * kept as a String and null when the key is absent.
 */
package com.dalvetix.dalvetixCustomer.webapi.apiresponse.validatesubscriber;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ValidateSubscriberInfo {
    @Expose
    @SerializedName("dscApplicationID")
    private String dscApplicationID;

    public String getDscApplicationID() {
        return dscApplicationID;
    }

    public void setDscApplicationID(String dscApplicationID) {
        this.dscApplicationID = dscApplicationID;
    }
}
