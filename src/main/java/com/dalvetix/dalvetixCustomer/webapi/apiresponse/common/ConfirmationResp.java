package com.dalvetix.dalvetixCustomer.webapi.apiresponse.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/*
 * "confirmation" block of the OTP, verification, eSign, upload and video responses
 */
public class ConfirmationResp {

    @SerializedName("message")
    @Expose
    private String message;

    public String getMessage() {
        return message;
    }
}
