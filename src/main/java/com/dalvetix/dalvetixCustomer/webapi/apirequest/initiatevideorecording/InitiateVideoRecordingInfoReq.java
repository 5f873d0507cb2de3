/*
 * Carries the info fields of the initiate-video-recording request as plain strings, which Gson
 * writes under the JSON keys given by each @SerializedName. Nothing here checks or converts a
 * value, so the date of birth, the URL and the signatory flag go out exactly as set. Under Gson's
 * default settings, a field left null is left out of the output.
 */
package com.dalvetix.dalvetixCustomer.webapi.apirequest.initiatevideorecording;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InitiateVideoRecordingInfoReq {

    @SerializedName("dscApplicationID")
    @Expose
    private String dscApplicationID ;

    @SerializedName("dob")
    @Expose
    private String dob ;

    @SerializedName("videoResponseURL")
    @Expose
    private String videoResponseURL ;

    /**
     * Kept as a String, so it is written as a JSON string rather than a JSON boolean.
     */
    @SerializedName("isAuthorizedSignatory")
    @Expose
    private String isAuthorizedSignatory ;

    /**
     * Gson uses this no-argument constructor when it creates an instance while reading JSON.
     */
    public InitiateVideoRecordingInfoReq() {
    }

    public InitiateVideoRecordingInfoReq(String dscApplicationID, String dob, String videoResponseURL, String isAuthorizedSignatory) {
        this.dscApplicationID = dscApplicationID;
        this.dob = dob;
        this.videoResponseURL = videoResponseURL;
        this.isAuthorizedSignatory = isAuthorizedSignatory;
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

    public String getVideoResponseURL() {
        return videoResponseURL;
    }

    public void setVideoResponseURL(String videoResponseURL) {
        this.videoResponseURL = videoResponseURL;
    }

    public String getIsAuthorizedSignatory() {
        return isAuthorizedSignatory;
    }

    public void setIsAuthorizedSignatory(String isAuthorizedSignatory) {
        this.isAuthorizedSignatory = isAuthorizedSignatory;
    }
}
