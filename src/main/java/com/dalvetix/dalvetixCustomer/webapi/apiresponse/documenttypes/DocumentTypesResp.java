/*
 * Wraps the document-types reply: the common "meta" block plus a "documentDetails" object whose
 * address-proof and ID-proof lists come through DocumentDetails.
 */
package com.dalvetix.dalvetixCustomer.webapi.apiresponse.documenttypes;

import com.dalvetix.dalvetixCustomer.webapi.apiresponse.APICommonRespMetaData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DocumentTypesResp {

    @SerializedName("meta")
    @Expose
    private APICommonRespMetaData apiCommonRespMetaData;
    /**
     * Null when the reply omits "documentDetails", so callers must check it before reaching either
     * list.
     */
    @SerializedName("documentDetails")
    @Expose
    private DocumentDetails documentDetails;

    public APICommonRespMetaData getAPICommonRespMetaData() {
        return apiCommonRespMetaData;
    }

    public void setAPICommonRespMetaData(APICommonRespMetaData apiCommonRespMetaData) {
        this.apiCommonRespMetaData = apiCommonRespMetaData;
    }

    public DocumentDetails getDocumentDetails() {
        return documentDetails;
    }

    public void setDocumentDetails(DocumentDetails documentDetails) {
        this.documentDetails = documentDetails;
    }

}
