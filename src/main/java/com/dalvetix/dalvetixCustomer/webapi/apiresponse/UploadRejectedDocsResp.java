/*
 * Receives the reply to the rejected-documents upload as a Gson-bound object. It holds the common
 * response metadata under "meta" and a confirmation part under "confirmation", and callers read
 * both through the getters after deserialization.
 */
package com.dalvetix.dalvetixCustomer.webapi.apiresponse;

import com.dalvetix.dalvetixCustomer.webapi.apiresponse.common.ConfirmationResp;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/*
 * Class to bind UploadRejectedDocs response for API call
 */
public class UploadRejectedDocsResp {

    @SerializedName("confirmation")
    @Expose
    private ConfirmationResp confirmation;

    @SerializedName("meta")
    @Expose
    private APICommonRespMetaData meta;

    /**
     * Gson can build the object through this constructor. A key missing from the reply leaves its
     * field null, so check both getters before use.
     */
    public UploadRejectedDocsResp(){}

    public UploadRejectedDocsResp(APICommonRespMetaData meta, ConfirmationResp confirmation) {
        super();
        this.meta = meta;
        this.confirmation = confirmation;
    }

    public APICommonRespMetaData getAPICommonRespMetaData() {
        return meta;
    }

    public void setAPICommonRespMetaData(APICommonRespMetaData meta) {
        this.meta = meta;
    }

    public ConfirmationResp getConfirmationResp() {
        return confirmation;
    }

    public void setConfirmationResp(ConfirmationResp confirmation) {
        this.confirmation = confirmation;
    }
}
