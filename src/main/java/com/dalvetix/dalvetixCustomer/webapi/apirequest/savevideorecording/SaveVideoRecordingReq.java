/*
 * Wraps the shared post-login metadata and a SaveVideoRecordingInfoReq into one body that Gson
 * serializes as "meta" and "info" objects. It mirrors the initiate-video-recording wrapper, but
 * its info part carries the recorded video's ID and time stamp in place of a response URL and
 * signatory flag.
 */
package com.dalvetix.dalvetixCustomer.webapi.apirequest.savevideorecording;

import com.dalvetix.dalvetixCustomer.webapi.apirequest.APIPostloginReqMetaData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SaveVideoRecordingReq {

    @SerializedName("meta")
    @Expose
    private APIPostloginReqMetaData apiPostloginReqMetaData;

    @SerializedName("info")
    @Expose
    private SaveVideoRecordingInfoReq saveVideoRecordingInfoReq ;

    public SaveVideoRecordingReq() {
    }

    /**
     * Stores the references it is given, so later changes to the passed objects show up in what is
     * serialized.
     */
    public SaveVideoRecordingReq(APIPostloginReqMetaData apiPostloginReqMetaData, SaveVideoRecordingInfoReq saveVideoRecordingInfoReq) {
        this.apiPostloginReqMetaData = apiPostloginReqMetaData;
        this.saveVideoRecordingInfoReq = saveVideoRecordingInfoReq;
    }

    public APIPostloginReqMetaData getAPIPostloginReqMetaData() {
        return apiPostloginReqMetaData;
    }

    public void setAPIPostloginReqMetaData(APIPostloginReqMetaData apiPostloginReqMetaData) {
        this.apiPostloginReqMetaData = apiPostloginReqMetaData;
    }

    public SaveVideoRecordingInfoReq getSaveVideoRecordingInfoReq() {
        return saveVideoRecordingInfoReq;
    }

    public void setSaveVideoRecordingInfoReq(SaveVideoRecordingInfoReq saveVideoRecordingInfoReq) {
        this.saveVideoRecordingInfoReq = saveVideoRecordingInfoReq;
    }
}
