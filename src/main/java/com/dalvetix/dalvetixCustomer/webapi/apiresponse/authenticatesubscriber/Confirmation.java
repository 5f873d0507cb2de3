package com.dalvetix.dalvetixCustomer.webapi.apiresponse.authenticatesubscriber;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/*
 * "confirmation" block of the authenticate-subscriber (login OTP) response
 */
public class Confirmation {

    @SerializedName("message")
    @Expose
    private String message;

    public String getMessage() {
        return message;
    }
}
