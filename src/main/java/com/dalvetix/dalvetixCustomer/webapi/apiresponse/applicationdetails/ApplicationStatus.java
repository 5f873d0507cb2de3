/*
 * Describes one entry of an application's status history as four Gson-bound string fields: the
 * status, its originator with extra originator details, and the time.
 */
package com.dalvetix.dalvetixCustomer.webapi.apiresponse.applicationdetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/*
 * Class to bind ApplicationStatus data for API call
 */
public class ApplicationStatus {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("originatorDetails")
    @Expose
    private String originatorDetails;
    @SerializedName("originator")
    @Expose
    private String originator;
    /**
     * dateTime is kept as raw text, and no parsing or time zone handling happens here. Sorting or
     * comparing entries by time therefore needs the caller to parse it first.
     */
    @SerializedName("dateTime")
    @Expose
    private String dateTime;

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getOriginator() {
        return originator;
    }

    public void setOriginator(String originator) {
        this.originator = originator;
    }

    public String getOriginatorDetails() {
        return originatorDetails;
    }

    public void setOriginatorDetails(String originatorDetails) {
        this.originatorDetails = originatorDetails;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
