package com.dalvetix.emvideorecordersdk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One key/value line of the additional information that GetResponseCodeInfo returns. The keys
 * "Key" and "Value" are what EmVideoRecording reads back after the list is turned into JSON.
 */
public class AdditionalInfo {

    @Expose
    @SerializedName("Key")
    private String key;
    @Expose
    @SerializedName("Value")
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
