/*
 * A plain Gson model: the five-argument constructor fills every field, and Gson writes each one
 * under its @SerializedName key. There are no getters, so the values are only sent and never read
 * back through this class.
 */
package com.dalvetix.dalvetixCustomer.webapi.apirequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/*
 * Metadata ("meta") of the requests sent before login
 */
public class APIPreloginReqMetaData {

    @SerializedName("ver")
    @Expose
    private String ver;
    @SerializedName("ts")
    @Expose
    private String ts;
    @SerializedName("txn")
    @Expose
    private String txn;
    @SerializedName("clientCode")
    @Expose
    private String clientCode;
    /**
     * SHA-256 hex of client access key + ts + txn.
     */
    @SerializedName("clientToken")
    @Expose
    private String clientToken;

    public APIPreloginReqMetaData() {
    }

    /**
     * Arguments are stored as given, without checks; a null value is left out of the JSON under
     * Gson's default settings.
     */
    public APIPreloginReqMetaData(String ver, String ts, String txn, String clientCode, String clientToken) {
        this.ver = ver;
        this.ts = ts;
        this.txn = txn;
        this.clientCode = clientCode;
        this.clientToken = clientToken;
    }
}
