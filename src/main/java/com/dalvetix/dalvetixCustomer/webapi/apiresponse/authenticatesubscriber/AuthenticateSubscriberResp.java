/*
 * Receives the AuthenticateSubscriber reply as common metadata under "meta" and a Confirmation
 * object under "confirmation". Gson binds it through the implicit no-argument constructor.
 */
package com.dalvetix.dalvetixCustomer.webapi.apiresponse.authenticatesubscriber;

import com.dalvetix.dalvetixCustomer.webapi.apiresponse.APICommonRespMetaData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/*
 * Class to bind AuthenticateSubscriber Response for API call
 */
public class AuthenticateSubscriberResp {

    @SerializedName("meta")
    @Expose
    private APICommonRespMetaData apiCommonRespMetaData;
    /**
     * This field uses the Confirmation type from this package, not the ConfirmationResp used by
     * other replies. A missing key leaves it null.
     */
    @SerializedName("confirmation")
    @Expose
    private Confirmation confirmation;

    public APICommonRespMetaData getAPICommonRespMetaData() {
        return apiCommonRespMetaData;
    }

    public void setAPICommonRespMetaData(APICommonRespMetaData apiCommonRespMetaData) {
        this.apiCommonRespMetaData = apiCommonRespMetaData;
    }

    public Confirmation getConfirmation() {
        return confirmation;
    }

    public void setConfirmation(Confirmation confirmation) {
        this.confirmation = confirmation;
    }

}
