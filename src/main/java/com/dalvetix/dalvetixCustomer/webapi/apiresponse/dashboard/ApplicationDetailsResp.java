/*
 * Carries one application's details for DashboardResp's "applicationDetails" object; Gson maps
 * each JSON key named in SerializedName onto a private String field, and the getters and setters
 * only read and write those fields with no checks or conversion. Every value, including flag-like
 * ones such as isAuthorizedSignatory and skipLogin, stays text, so any parsing or comparison
 * happens in the caller. A key absent from the JSON leaves its field null.
 */
package com.dalvetix.dalvetixCustomer.webapi.apiresponse.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApplicationDetailsResp {

    /**
     * Kept as text, so the ID is passed on exactly as the server sent it, with no numeric parsing.
     */
    @SerializedName("dscApplicationID")
    @Expose
    private String dscApplicationID;
    /**
     * Certificate class, type and duration are separate string keys; none is checked against the
     * others here, so keeping them consistent rests on the server.
     */
    @SerializedName("certificateClass")
    @Expose
    private String certificateClass;
    @SerializedName("certificateType")
    @Expose
    private String certificateType;
    @SerializedName("certificateDuration")
    @Expose
    private String certificateDuration;
    @SerializedName("userType")
    @Expose
    private String userType;
    /**
     * Flag held as a String, not a boolean: Gson will not coerce it, and Boolean.parseBoolean
     * would treat any text other than "true" (ignoring case) as false, so compare the exact text
     * the server uses.
     */
    @SerializedName("isAuthorizedSignatory")
    @Expose
    private String isAuthorizedSignatory;
    @SerializedName("kycType")
    @Expose
    private String kycType;
    @SerializedName("mode")
    @Expose
    private String mode;
    @SerializedName("organization")
    @Expose
    private String organization;
    @SerializedName("organizationType")
    @Expose
    private String organizationType;
    @SerializedName("department")
    @Expose
    private String department;
    @SerializedName("gstin")
    @Expose
    private String gstin;
    /**
     * Another flag stored as text; compare it as a string, and treat null as the case where the
     * key was absent.
     */
    @SerializedName("skipLogin")
    @Expose
    private String skipLogin;
    @SerializedName("tokenType")
    @Expose
    private String tokenType;
    /**
     * statusDescription and verificationStatus are independent keys; nothing here derives one from
     * the other or keeps them in step.
     */
    @SerializedName("statusDescription")
    @Expose
    private String statusDescription;
    @SerializedName("verificationStatus")
    @Expose
    private String verificationStatus;

    public String getDscApplicationID() {
        return dscApplicationID;
    }

    public void setDscApplicationID(String dscApplicationID) {
        this.dscApplicationID = dscApplicationID;
    }

    public String getCertificateClass() {
        return certificateClass;
    }

    public void setCertificateClass(String certificateClass) {
        this.certificateClass = certificateClass;
    }

    public String getCertificateType() {
        return certificateType;
    }

    public void setCertificateType(String certificateType) {
        this.certificateType = certificateType;
    }

    public String getCertificateDuration() {
        return certificateDuration;
    }

    public void setCertificateDuration(String certificateDuration) {
        this.certificateDuration = certificateDuration;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getKycType() {
        return kycType;
    }

    public void setKycType(String kycType) {
        this.kycType = kycType;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public String getOrganizationType() {
        return organizationType;
    }

    public void setOrganizationType(String organizationType) {
        this.organizationType = organizationType;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getGstin() {
        return gstin;
    }

    public void setGstin(String gstin) {
        this.gstin = gstin;
    }

    public String getSkipLogin() {
        return skipLogin;
    }

    public void setSkipLogin(String skipLogin) {
        this.skipLogin = skipLogin;
    }

    public String getTokenType() {
        return tokenType;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public String getStatusDescription() {
        return statusDescription;
    }

    public void setStatusDescription(String statusDescription) {
        this.statusDescription = statusDescription;
    }

    public String getVerificationStatus() {
        return verificationStatus;
    }

    public void setVerificationStatus(String verificationStatus) {
        this.verificationStatus = verificationStatus;
    }

    /**
     * These accessors sit after the others but behave the same; their order has no effect on Gson,
     * which binds by field.
     */
    public String getIsAuthorizedSignatory() {
        return isAuthorizedSignatory;
    }

    public void setIsAuthorizedSignatory(String isAuthorizedSignatory) {
        this.isAuthorizedSignatory = isAuthorizedSignatory;
    }

}
