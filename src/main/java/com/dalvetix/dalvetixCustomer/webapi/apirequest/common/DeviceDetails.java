/*
 * A plain Gson model whose three values are set only through the constructor and serialized under
 * their @SerializedName keys; it has no getters.
 */
package com.dalvetix.dalvetixCustomer.webapi.apirequest.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/*
 * Device details sent with the version check and the login validation
 */
public class DeviceDetails {

    @SerializedName("deviceType")
    @Expose
    private String deviceType;
    @SerializedName("deviceID")
    @Expose
    private String deviceID;
    @SerializedName("appVersion")
    @Expose
    private String appVersion;

    public DeviceDetails() {
    }

    /**
     * The arguments are not checked; a null one is omitted from the JSON under Gson's default
     * settings.
     */
    public DeviceDetails(String deviceType, String deviceID, String appVersion) {
        this.deviceType = deviceType;
        this.deviceID = deviceID;
        this.appVersion = appVersion;
    }
}
