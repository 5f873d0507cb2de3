package com.dalvetix.dalvetixCustomer.webapi.apiresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/*
 * Metadata ("meta") of every response: status "1" is success, anything else failure with an
 * errorMessage
 */
public class APICommonRespMetaData {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("errorMessage")
    @Expose
    private String errorMessage;
    @SerializedName("responseCode")
    @Expose
    private String responseCode;

    public String getStatus() {
        return status;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getResponseCode() {
        return responseCode;
    }
}
