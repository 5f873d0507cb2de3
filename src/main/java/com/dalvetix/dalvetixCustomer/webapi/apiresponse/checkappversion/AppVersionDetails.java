/*
 * Holds the version-check payload that Gson fills from the JSON object under "appVersionDetails"
 * in CheckAppVersionResp, keeping each value as the raw string the server sent.
 */
package com.dalvetix.dalvetixCustomer.webapi.apiresponse.checkappversion;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppVersionDetails {

    /**
     * The update flag is a String, not a boolean, so callers compare its text; a missing key
     * leaves it null.
     */
    @SerializedName("isUpdateAvailable")
    @Expose
    private String isUpdateAvailable;
    @SerializedName("latestAppVersion")
    @Expose
    private String latestAppVersion;
    @SerializedName("message")
    @Expose
    private String message;

    public String getIsUpdateAvailable() {
        return isUpdateAvailable;
    }

    public void setIsUpdateAvailable(String isUpdateAvailable) {
        this.isUpdateAvailable = isUpdateAvailable;
    }

    public String getLatestAppVersion() {
        return latestAppVersion;
    }

    public void setLatestAppVersion(String latestAppVersion) {
        this.latestAppVersion = latestAppVersion;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
