/*
 * Wraps the request metadata, the device details and a ValidateCredentials object into one
 * Gson-bound request body, nested under the keys "meta", "deviceDetails" and "credentials".
 * Callers build the three parts, then hand them over through the constructor or the setters. Each
 * part is serialized as a nested JSON object under its key.
 */
package com.dalvetix.dalvetixCustomer.webapi.apirequest.validatesubscriber;

import com.dalvetix.dalvetixCustomer.webapi.apirequest.APIPreloginReqMetaData;
import com.dalvetix.dalvetixCustomer.webapi.apirequest.common.DeviceDetails;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/*
 * Class to bind ValidateSubscriberReq data for API call
 */
public class ValidateSubscriberReq {

    @SerializedName("meta")
    @Expose
    private APIPreloginReqMetaData apiPreloginReqMetaData;
    @SerializedName("deviceDetails")
    @Expose
    private DeviceDetails deviceDetails;
    @SerializedName("credentials")
    @Expose
    private ValidateCredentials validateCredentials;

    public ValidateSubscriberReq(){}

    /**
     * Takes the credentials before the device details, unlike the field order. The parameter types
     * differ, so a swapped call fails to compile rather than putting data in the wrong field.
     */
    public ValidateSubscriberReq(APIPreloginReqMetaData apiPreloginReqMetaData, ValidateCredentials validateCredentials, DeviceDetails deviceDetails) {
        super();
        this.apiPreloginReqMetaData = apiPreloginReqMetaData;
        this.validateCredentials = validateCredentials;
        this.deviceDetails = deviceDetails;
    }

    public APIPreloginReqMetaData getAPIPreloginReqMetaData() {
        return apiPreloginReqMetaData;
    }

    public void setAPIPreloginReqMetaData(APIPreloginReqMetaData apiPreloginReqMetaData) {
        this.apiPreloginReqMetaData = apiPreloginReqMetaData;
    }

    /**
     * The accessor names say Credentials, and they read and write the field sent under the
     * "credentials" key, so renaming them does not change the JSON.
     */
    public ValidateCredentials getCredentials() {
        return validateCredentials;
    }

    public void setCredentials(ValidateCredentials validateCredentials) {
        this.validateCredentials = validateCredentials;
    }

    public DeviceDetails getDeviceDetails() {
        return deviceDetails;
    }

    public void setDeviceDetails(DeviceDetails deviceDetails) {
        this.deviceDetails = deviceDetails;
    }
}
