/*
 * Holds the info part of the save-video-recording request: the application ID, date of birth, a
 * video ID and the video's time stamp. All are strings written to JSON under their @SerializedName
 * keys. Nothing is parsed or checked, so the date and time stamp go out in whatever format the
 * caller supplies.
 */
package com.dalvetix.dalvetixCustomer.webapi.apirequest.savevideorecording;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SaveVideoRecordingInfoReq {

    @SerializedName("dscApplicationID")
    @Expose
    private String dscApplicationID ;

    @SerializedName("dob")
    @Expose
    private String dob ;

    @SerializedName("videoID")
    @Expose
    private String videoID ;

    /**
     * A String rather than a number or date type, so Gson writes it exactly as given with no
     * time-zone or format conversion.
     */
    @SerializedName("videoTimeStamp")
    @Expose
    private String videoTimeStamp ;

    public SaveVideoRecordingInfoReq() {
    }

    public SaveVideoRecordingInfoReq(String dscApplicationID, String dob, String videoID, String videoTimeStamp) {
        this.dscApplicationID = dscApplicationID;
        this.dob = dob;
        this.videoID = videoID;
        this.videoTimeStamp = videoTimeStamp;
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

    public String getVideoID() {
        return videoID;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }

    public String getVideoTimeStamp() {
        return videoTimeStamp;
    }

    public void setVideoTimeStamp(String videoTimeStamp) {
        this.videoTimeStamp = videoTimeStamp;
    }
}
