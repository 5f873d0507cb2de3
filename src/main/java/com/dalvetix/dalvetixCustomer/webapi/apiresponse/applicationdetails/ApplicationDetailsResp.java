/*
 * Groups the full reply of an application details lookup. It holds the common metadata under
 * "meta", the applicant data and application data, and a list of status entries. Gson builds each
 * nested object from its JSON key, and callers reach the parts through the getters.
 */
package com.dalvetix.dalvetixCustomer.webapi.apiresponse.applicationdetails;

import com.dalvetix.dalvetixCustomer.webapi.apiresponse.APICommonRespMetaData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/*
 * Class to bind ApplicationDetails response for API call
 */
public class ApplicationDetailsResp {

    @SerializedName("meta")
    @Expose
    private APICommonRespMetaData apiCommonRespMetaData;
    @SerializedName("applicantDetails")
    @Expose
    private ApplicantDetails applicantDetails;
    @SerializedName("applicationDetails")
    @Expose
    private ApplicationDetails applicationDetails;
    /**
     * The list is null, not empty, when the reply has no "applicationStatusList" key. A JSON array
     * becomes a list in the order of its elements, so iterate only after a null check.
     */
    @SerializedName("applicationStatusList")
    @Expose
    private List<ApplicationStatus> applicationStatusList = null;

    public APICommonRespMetaData getAPICommonRespMetaData() {
        return apiCommonRespMetaData;
    }

    public void setAPICommonRespMetaData(APICommonRespMetaData apiCommonRespMetaData) {
        this.apiCommonRespMetaData = apiCommonRespMetaData;
    }

    public ApplicantDetails getApplicantDetails() {
        return applicantDetails;
    }

    public void setApplicantDetails(ApplicantDetails applicantDetails) {
        this.applicantDetails = applicantDetails;
    }

    public ApplicationDetails getApplicationDetails() {
        return applicationDetails;
    }

    public void setApplicationDetails(ApplicationDetails applicationDetails) {
        this.applicationDetails = applicationDetails;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller also change this
     * object.
     */
    public List<ApplicationStatus> getApplicationStatusList() {
        return applicationStatusList;
    }

    public void setApplicationStatusList(List<ApplicationStatus> applicationStatusList) {
        this.applicationStatusList = applicationStatusList;
    }
}
