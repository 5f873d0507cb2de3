/*
 * Request body that pairs prelogin metadata under meta with AuthenticateCredentials under
 * credentials, giving JSON like
 * {"meta":{...},"credentials":{"dscApplicationID":...,"mobileNumber":...}}.
 */
package com.dalvetix.dalvetixCustomer.webapi.apirequest.authenticatesubscriber;

import com.dalvetix.dalvetixCustomer.webapi.apirequest.APIPreloginReqMetaData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AuthenticateSubscriberReq {

    @SerializedName("meta")
    @Expose
    private APIPreloginReqMetaData apiPreloginReqMetaData;

    /**
     * The key is credentials, unlike the info key used by the other request wrappers.
     */
    @SerializedName("credentials")
    @Expose
    private AuthenticateCredentials authenticateCredentials;

    public AuthenticateSubscriberReq(){

    }

    /**
     * Keeps references to both arguments without copying them.
     */
    public AuthenticateSubscriberReq(APIPreloginReqMetaData apiPreloginReqMetaData, AuthenticateCredentials authenticateCredentials) {
        this.apiPreloginReqMetaData = apiPreloginReqMetaData;
        this.authenticateCredentials = authenticateCredentials;
    }

    public APIPreloginReqMetaData getAPIPreloginReqMetaData() {
        return apiPreloginReqMetaData;
    }

    public void setAPIPreloginReqMetaData(APIPreloginReqMetaData apiPreloginReqMetaData) {
        this.apiPreloginReqMetaData = apiPreloginReqMetaData;
    }

    public AuthenticateCredentials getAuthenticateCredentials() {
        return authenticateCredentials;
    }

    public void setAuthenticateCredentials(AuthenticateCredentials authenticateCredentials) {
        this.authenticateCredentials = authenticateCredentials;
    }
}
