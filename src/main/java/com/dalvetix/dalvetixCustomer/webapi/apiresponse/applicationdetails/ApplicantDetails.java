/*
 * Gson fills these private fields from the response JSON by their @SerializedName keys, and the
 * screens read them only through the getters. There are no setters, so an instance reflects the
 * response as it was received. ApplicantDetailsResp extends this class with dob and address for
 * the dashboard.
 */
package com.dalvetix.dalvetixCustomer.webapi.apiresponse.applicationdetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/*
 * Applicant block ("applicantDetails") of the track-status response. PAN and Aadhaar come in
 * full; the screen masks them.
 */
public class ApplicantDetails {

    /**
     * Every field is a String, including numeric ones such as pincode and mobileNumber, so leading
     * zeros are kept. Any key missing from the JSON leaves its field null.
     */
    @SerializedName("commonName")
    @Expose
    private String commonName;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("panNumber")
    @Expose
    private String panNumber;
    @SerializedName("aadhaarNo")
    @Expose
    private String aadhaarNo;
    @SerializedName("emailID")
    @Expose
    private String emailID;
    /**
     * The ISD code and the mobile number arrive as separate fields; a caller that joins them
     * supplies its own separator.
     */
    @SerializedName("isdCode")
    @Expose
    private String isdCode;
    @SerializedName("mobileNumber")
    @Expose
    private String mobileNumber;
    @SerializedName("nationality")
    @Expose
    private String nationality;
    @SerializedName("district")
    @Expose
    private String district;
    @SerializedName("state")
    @Expose
    private String state;
    @SerializedName("country")
    @Expose
    private String country;
    @SerializedName("pincode")
    @Expose
    private String pincode;

    public String getCommonName() {
        return commonName;
    }

    public String getGender() {
        return gender;
    }

    public String getPanNumber() {
        return panNumber;
    }

    public String getAadhaarNo() {
        return aadhaarNo;
    }

    public String getEmailID() {
        return emailID;
    }

    public String getIsdCode() {
        return isdCode;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getNationality() {
        return nationality;
    }

    public String getDistrict() {
        return district;
    }

    public String getState() {
        return state;
    }

    public String getCountry() {
        return country;
    }

    public String getPincode() {
        return pincode;
    }
}
