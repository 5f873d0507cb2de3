/*
 * Wraps the shared post-login metadata and the video-recording info into one request body whose
 * JSON has two top-level objects, "meta" and "info". Callers build an
 * InitiateVideoRecordingInfoReq first and pass it in with the metadata. Gson then serializes each
 * part under its key.
 */
package com.dalvetix.dalvetixCustomer.webapi.apirequest.initiatevideorecording;

import com.dalvetix.dalvetixCustomer.webapi.apirequest.APIPostloginReqMetaData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InitiateVideoRecordingReq {

    @SerializedName("meta")
    @Expose
    private APIPostloginReqMetaData apiPostloginReqMetaData;

    @SerializedName("info")
    @Expose
    private InitiateVideoRecordingInfoReq initiateVideoRecordingInfoReq ;

    public InitiateVideoRecordingReq() {
    }

    public InitiateVideoRecordingReq(APIPostloginReqMetaData apiPostloginReqMetaData, InitiateVideoRecordingInfoReq initiateVideoRecordingInfoReq) {
        this.apiPostloginReqMetaData = apiPostloginReqMetaData;
        this.initiateVideoRecordingInfoReq = initiateVideoRecordingInfoReq;
    }

    public APIPostloginReqMetaData getAPIPostloginReqMetaData() {
        return apiPostloginReqMetaData;
    }

    /**
     * Gson reads and writes fields directly, so this setter being named setMeta while the getter
     * uses another name does not change the JSON.
     */
    public void setMeta(APIPostloginReqMetaData apiPostloginReqMetaData) {
        this.apiPostloginReqMetaData = apiPostloginReqMetaData;
    }

    public InitiateVideoRecordingInfoReq getInitiateVideoRecordingInfoReq() {
        return initiateVideoRecordingInfoReq;
    }

    public void setInitiateVideoRecordingInfoReq(InitiateVideoRecordingInfoReq initiateVideoRecordingInfoReq) {
        this.initiateVideoRecordingInfoReq = initiateVideoRecordingInfoReq;
    }
}
