/*
 * Models the dashboard reply as four parts Gson reads from one JSON object: the common "meta"
 * block, an "applicantDetails" object, an "applicationDetails" object read into
 * ApplicationDetailsResp, and a "verificationDetails" array read into a list of
 * VerificationDetailsResp. Callers read each part through its getter; nothing here links or
 * validates the parts against one another.
 */
package com.dalvetix.dalvetixCustomer.webapi.apiresponse.dashboard;

import com.dalvetix.dalvetixCustomer.webapi.apiresponse.APICommonRespMetaData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DashboardResp {

    @SerializedName("meta")
    @Expose
    private APICommonRespMetaData apiCommonRespMetaData;
    @SerializedName("applicantDetails")
    @Expose
    private ApplicantDetailsResp applicantDetailsResp;
    @SerializedName("applicationDetails")
    @Expose
    private ApplicationDetailsResp applicationDetailsResp;
    /**
     * Starts null and stays null when the key is absent, while an empty JSON array gives an empty
     * list, so callers must null-check before iterating.
     */
    @SerializedName("verificationDetails")
    @Expose
    private List<VerificationDetailsResp> verificationDetailResp = null;

    public APICommonRespMetaData getAPICommonRespMetaData() {
        return apiCommonRespMetaData;
    }

    public void setAPICommonRespMetaData(APICommonRespMetaData apiCommonRespMetaData) {
        this.apiCommonRespMetaData = apiCommonRespMetaData;
    }

    /**
     * Getter names drop the Resp suffix of the fields; JSON binding goes by the SerializedName
     * keys, not these names.
     */
    public ApplicantDetailsResp getApplicantDetails() {
        return applicantDetailsResp;
    }

    public void setApplicantDetails(ApplicantDetailsResp applicantDetailsResp) {
        this.applicantDetailsResp = applicantDetailsResp;
    }

    public ApplicationDetailsResp getApplicationDetails() {
        return applicationDetailsResp;
    }

    public void setApplicationDetails(ApplicationDetailsResp applicationDetailsResp) {
        this.applicationDetailsResp = applicationDetailsResp;
    }

    public List<VerificationDetailsResp> getVerificationDetails() {
        return verificationDetailResp;
    }

    public void setVerificationDetails(List<VerificationDetailsResp> verificationDetailResp) {
        this.verificationDetailResp = verificationDetailResp;
    }

}
