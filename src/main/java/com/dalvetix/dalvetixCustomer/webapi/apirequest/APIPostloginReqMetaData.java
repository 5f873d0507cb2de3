package com.dalvetix.dalvetixCustomer.webapi.apirequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/*
 * Metadata ("meta") of the requests sent after login: the pre-login values plus the login token
 */
public class APIPostloginReqMetaData extends APIPreloginReqMetaData {

    /**
     * The token the validate-login response returned as its responseCode.
     */
    @SerializedName("validateLoginRespCode")
    @Expose
    private String validateLoginRespCode;

    public APIPostloginReqMetaData() {
    }

    public APIPostloginReqMetaData(String ver, String ts, String txn, String clientCode, String clientToken, String validateLoginRespCode) {
        super(ver, ts, txn, clientCode, clientToken);
        this.validateLoginRespCode = validateLoginRespCode;
    }
}
