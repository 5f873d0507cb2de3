/*
 * Holds the body of the check-app-version call as a JSON object with two keys: "meta" for the
 * pre-login metadata and "deviceDetails" for the device. Gson maps fields by their @SerializedName
 * keys, so the getter and setter names play no part in the wire format.
 */
package com.dalvetix.dalvetixCustomer.webapi.apirequest.checkappversion;

import com.dalvetix.dalvetixCustomer.webapi.apirequest.APIPreloginReqMetaData;
import com.dalvetix.dalvetixCustomer.webapi.apirequest.common.DeviceDetails;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/* request object def for check app version api */

public class CheckAppVersionReq {

    @SerializedName("meta")
    @Expose
    private APIPreloginReqMetaData apiPreloginReqMetaData;
    @SerializedName("deviceDetails")
    @Expose
    private DeviceDetails deviceDetails;

    public CheckAppVersionReq() {

    }

    /**
     * Stores both parts as given, with no null check. Under Gson's default settings a null part is
     * simply left out of the output.
     */
    public CheckAppVersionReq(APIPreloginReqMetaData apiPreloginReqMetaData, DeviceDetails deviceDetails){
        this.apiPreloginReqMetaData = apiPreloginReqMetaData;
        this.deviceDetails = deviceDetails;
    }

    public APIPreloginReqMetaData getAPIPreloginReqMetaData() {
        return apiPreloginReqMetaData;
    }

    public void setAPIPreloginReqMetaData(APIPreloginReqMetaData apiPreloginReqMetaData) {
        this.apiPreloginReqMetaData = apiPreloginReqMetaData;
    }

    public DeviceDetails getDeviceDetails() {
        return deviceDetails;
    }

    public void setDeviceDetails(DeviceDetails deviceDetails) {
        this.deviceDetails = deviceDetails;
    }
}
