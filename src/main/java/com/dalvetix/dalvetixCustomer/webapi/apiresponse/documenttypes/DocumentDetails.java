/*
 * Holds the two lists of document types Gson reads from the "documentDetails" object of
 * DocumentTypesResp: one for address proofs and one for ID proofs, each a list of
 * DocumentTypeItem.
 */
package com.dalvetix.dalvetixCustomer.webapi.apiresponse.documenttypes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DocumentDetails {

    /**
     * Both lists start null; a missing key leaves them null, which differs from an empty array, so
     * check before iterating.
     */
    @SerializedName("addressProofDocs")
    @Expose
    private List<DocumentTypeItem> addressProofDocs = null;
    @SerializedName("idProofDocs")
    @Expose
    private List<DocumentTypeItem> idProofDocs = null;

    public List<DocumentTypeItem> getAddressProofDocs() {
        return addressProofDocs;
    }

    public void setAddressProofDocs(List<DocumentTypeItem> addressProofDocs) {
        this.addressProofDocs = addressProofDocs;
    }

    public List<DocumentTypeItem> getIdProofDocs() {
        return idProofDocs;
    }

    public void setIdProofDocs(List<DocumentTypeItem> idProofDocs) {
        this.idProofDocs = idProofDocs;
    }

}
