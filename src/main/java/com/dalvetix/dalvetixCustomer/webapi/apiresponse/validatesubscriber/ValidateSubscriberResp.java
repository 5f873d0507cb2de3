/*
 * Gson-mapped reply to validate-subscriber. Unlike the other replies, its "meta" key maps to the
 * package-local ValidateSubscriberMetaResp rather than the shared metadata type, and "info" maps
 * to ValidateSubscriberInfo. A key missing from the JSON leaves its field null.
 */
package com.dalvetix.dalvetixCustomer.webapi.apiresponse.validatesubscriber;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ValidateSubscriberResp {

    @Expose
    @SerializedName("meta")
    private ValidateSubscriberMetaResp validateSubscriberMetaResp;

    @Expose
    @SerializedName("info")
    private ValidateSubscriberInfo validateSubscriberInfo;

    public ValidateSubscriberMetaResp getValidateSubscriberMetaResp() {
        return validateSubscriberMetaResp;
    }

    public void setValidateSubscriberMetaResp(ValidateSubscriberMetaResp validateSubscriberMetaResp) {
        this.validateSubscriberMetaResp = validateSubscriberMetaResp;
    }

    public ValidateSubscriberInfo getInfo() {
        return validateSubscriberInfo;
    }

    public void setInfo(ValidateSubscriberInfo validateSubscriberInfo) {
        this.validateSubscriberInfo = validateSubscriberInfo;
    }
}
