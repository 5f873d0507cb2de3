/*
 * Gson-mapped reply to the rejected-documents query. It combines the shared "meta" block with a
 * nested RejectedDocsInfo read from the "rejectedDocs" key. Each field is null when its key is
 * absent.
 */
package com.dalvetix.dalvetixCustomer.webapi.apiresponse.rejecteddocs;

import com.dalvetix.dalvetixCustomer.webapi.apiresponse.APICommonRespMetaData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RejectedDocsResp {
    @Expose
    @SerializedName("meta")
    private APICommonRespMetaData apiCommonRespMetaData;

    /**
     * The JSON key "rejectedDocs" maps to an object, not a string or array. A different JSON shape
     * there would make Gson fail to parse the whole response.
     */
    @Expose
    @SerializedName("rejectedDocs")
    private RejectedDocsInfo rejectedDocsInfo;

    public APICommonRespMetaData getAPICommonRespMetaData() {
        return apiCommonRespMetaData;
    }

    public void setAPICommonRespMetaData(APICommonRespMetaData apiCommonRespMetaData) {
        this.apiCommonRespMetaData = apiCommonRespMetaData;
    }

    public RejectedDocsInfo getRejectedDocsInfo() {
        return rejectedDocsInfo;
    }

    public void setRejectedDocsInfo(RejectedDocsInfo rejectedDocsInfo) {
        this.rejectedDocsInfo = rejectedDocsInfo;
    }
}
