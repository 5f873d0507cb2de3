/*
 * Wraps a version-check reply: Gson reads the shared "meta" block into APICommonRespMetaData and
 * the "appVersionDetails" object into AppVersionDetails, and callers reach both through the
 * getters.
 */
package com.dalvetix.dalvetixCustomer.webapi.apiresponse.checkappversion;

import com.dalvetix.dalvetixCustomer.webapi.apiresponse.APICommonRespMetaData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckAppVersionResp {

    @SerializedName("meta")
    @Expose
    private APICommonRespMetaData apiCommonRespMetaData;
    @SerializedName("appVersionDetails")
    @Expose
    private AppVersionDetails appVersionDetails;

    /**
     * The getter name differs from the field name; only the SerializedName keys tie fields to
     * JSON, so renaming these methods leaves parsing unchanged.
     */
    public APICommonRespMetaData getAPICommonRespMetaData() {
        return apiCommonRespMetaData;
    }

    public void setAPICommonRespMetaData(APICommonRespMetaData apiCommonRespMetaData) {
        this.apiCommonRespMetaData = apiCommonRespMetaData;
    }

    public AppVersionDetails getAppVersionDetails() {
        return appVersionDetails;
    }

    public void setAppVersionDetails(AppVersionDetails appVersionDetails) {
        this.appVersionDetails = appVersionDetails;
    }
    }
