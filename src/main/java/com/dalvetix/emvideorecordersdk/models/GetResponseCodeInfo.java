package com.dalvetix.emvideorecordersdk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the video server's GetResponseCodeInfo call: the questions as Base64 of a JSON array
 * of strings, the instruction text, the maximum and minimum recording time in seconds (as text),
 * and the additional information lines.
 */
public class GetResponseCodeInfo {

    @Expose
    @SerializedName("questionsBase64")
    private String questionsBase64;
    @Expose
    @SerializedName("instruction")
    private String instruction;
    @Expose
    @SerializedName("maxDuration")
    private String maxDuration;
    @Expose
    @SerializedName("minDuration")
    private String minDuration;
    @Expose
    @SerializedName("additionalInfo")
    private List<AdditionalInfo> additionalInfo;

    public String getQuestionsBase64() {
        return questionsBase64;
    }

    public String getInstruction() {
        return instruction;
    }

    public String getMaxDuration() {
        return maxDuration;
    }

    public String getMinDuration() {
        return minDuration;
    }

    public List<AdditionalInfo> getAdditionalInfo() {
        return additionalInfo;
    }
}
