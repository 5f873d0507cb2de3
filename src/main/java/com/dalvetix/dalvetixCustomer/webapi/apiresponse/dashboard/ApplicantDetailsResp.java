package com.dalvetix.dalvetixCustomer.webapi.apiresponse.dashboard;

import com.dalvetix.dalvetixCustomer.webapi.apiresponse.applicationdetails.ApplicantDetails;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/*
 * Applicant block ("applicantDetails") of the dashboard response: the track-status block plus the
 * date of birth and address. gender "0" is male.
 */
public class ApplicantDetailsResp extends ApplicantDetails {

    @SerializedName("dob")
    @Expose
    private String dob;
    @SerializedName("address")
    @Expose
    private String address;

    public String getDob() {
        return dob;
    }

    public String getAddress() {
        return address;
    }
}
