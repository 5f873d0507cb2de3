/*
 * Holds the "videoRecordingDetails" object nested in InitiateVideoRecordingResp, one String field
 * per JSON key. Every value, including the "is…" flags, is kept as text rather than as a boolean
 * or number. Any comparison against expected values has to be done on strings, and a missing key
 * leaves null.
 */
package com.dalvetix.dalvetixCustomer.webapi.apiresponse.initiatevideorecording;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VideoRecordingDetails {
    /**
     * Typed as String, so a JSON true or false arrives as text. Checks must compare strings, not
     * test a boolean.
     */
    @Expose
    @SerializedName("isVideoEligible")
    private String isVideoEligible;
    @Expose
    @SerializedName("videoResponseCode")
    private String videoResponseCode;
    @Expose
    @SerializedName("videoTransactionID")
    private String videoTransactionID;
    /**
     * The URL is stored as a raw string. Nothing here parses or validates it.
     */
    @Expose
    @SerializedName("videoURL")
    private String videoURL;
    @Expose
    @SerializedName("kycType")
    private String kycType;
    @Expose
    @SerializedName("isAuthorizedSigantory")
    private String isAuthorizedSigantory;

    public String getIsVideoEligible() {
        return isVideoEligible;
    }

    public void setIsVideoEligible(String isVideoEligible) {
        this.isVideoEligible = isVideoEligible;
    }

    public String getVideoResponseCode() {
        return videoResponseCode;
    }

    public void setVideoResponseCode(String videoResponseCode) {
        this.videoResponseCode = videoResponseCode;
    }

    public String getVideoTransactionID() {
        return videoTransactionID;
    }

    public void setVideoTransactionID(String videoTransactionID) {
        this.videoTransactionID = videoTransactionID;
    }

    public String getVideoURL() {
        return videoURL;
    }

    public void setVideoURL(String videoURL) {
        this.videoURL = videoURL;
    }

    public String getKycType() {
        return kycType;
    }

    public void setKycType(String kycType) {
        this.kycType = kycType;
    }

    public String getIsAuthorizedSigantory() {
        return isAuthorizedSigantory;
    }

    public void setIsAuthorizedSigantory(String isAuthorizedSigantory) {
        this.isAuthorizedSigantory = isAuthorizedSigantory;
    }
}
