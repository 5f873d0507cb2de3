package com.dalvetix.dalvetixCustomer.webapi.apiresponse.documenttypes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/*
 * One accepted document type: the name shown in the spinner and the ID sent with the upload
 */
public class DocumentTypeItem {

    @SerializedName("documentID")
    @Expose
    private String documentID;
    @SerializedName("documentName")
    @Expose
    private String documentName;

    public String getDocumentID() {
        return documentID;
    }

    public String getDocumentName() {
        return documentName;
    }
}
