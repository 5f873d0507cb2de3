/*
 * Carries the "rejectedDocTypes" value as one unparsed String. Any list of several types stays
 * packed in that single string, and the field is null when the key is missing.
 */
package com.dalvetix.dalvetixCustomer.webapi.apiresponse.rejecteddocs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RejectedDocsInfo {

    @SerializedName("rejectedDocTypes")
    @Expose
    private String rejectedDocTypes;

    public String getRejectedDocTypes() {
        return rejectedDocTypes;
    }

    public void setRejectedDocTypes(String rejectedDocTypes) {
        this.rejectedDocTypes = rejectedDocTypes;
    }

}
