/*
 * Maps the JSON reply of the initiate-video-recording call into Java objects through Gson field
 * reflection. The "meta" object fills the shared response metadata, and "videoRecordingDetails"
 * fills a nested VideoRecordingDetails. When a key is absent from the JSON, its field stays null,
 * so callers must null-check both getters.
 */
package com.dalvetix.dalvetixCustomer.webapi.apiresponse.initiatevideorecording;

import com.dalvetix.dalvetixCustomer.webapi.apiresponse.APICommonRespMetaData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InitiateVideoRecordingResp {

    @Expose
    @SerializedName("meta")
    private APICommonRespMetaData apiCommonRespMetaData;

    @Expose
    @SerializedName("videoRecordingDetails")
    private VideoRecordingDetails videoRecordingDetails;

    public APICommonRespMetaData getAPICommonRespMetaData() {
        return apiCommonRespMetaData;
    }

    public void setAPICommonRespMetaData(APICommonRespMetaData apiCommonRespMetaData) {
        this.apiCommonRespMetaData = apiCommonRespMetaData;
    }

    public VideoRecordingDetails getVideoRecordingDetails() {
        return videoRecordingDetails;
    }

    public void setVideoRecordingDetails(VideoRecordingDetails videoRecordingDetails) {
        this.videoRecordingDetails = videoRecordingDetails;
    }
}
