package com.dalvetix.dalvetixCustomer.webapi.apiresponse.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/*
 * One row of the dashboard's verification list, e.g. {"name":"Mobile","status":"Pending"}. Names
 * are Mobile, Email, Credential, eSign, Documents, Video; "Pending" marks an open item.
 */
public class VerificationDetailsResp {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("status")
    @Expose
    private String status;

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }
}
