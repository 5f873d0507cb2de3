/*
 * Carries the descriptive fields of one application as read from JSON: fifteen string values, each
 * bound to the key named in its annotation. It has no logic, and the getters and setters only copy
 * values. Any checking or conversion of these values happens in the code that reads them.
 * ApplicationDetailsResp nests it under "applicationDetails".
 */
package com.dalvetix.dalvetixCustomer.webapi.apiresponse.applicationdetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/*
 * Class to bind ApplicationDetails data for API call
 */
public class ApplicationDetails {

    /**
     * No constructor is declared, so Java supplies the no-argument one that Gson can use. Every
     * field starts null and stays null when the reply omits its key.
     */
    @SerializedName("dscApplicationID")
    @Expose
    private String dscApplicationID;
    /**
     * certificateClass and certificateType are free text, and no set of allowed values is checked
     * here.
     */
    @SerializedName("certificateClass")
    @Expose
    private String certificateClass;
    @SerializedName("certificateType")
    @Expose
    private String certificateType;
    /**
     * certificateDuration is a String, not a number. Gson reads a JSON number here as its text, so
     * any arithmetic needs an explicit parse, and that parse can fail on bad or missing input.
     */
    @SerializedName("certificateDuration")
    @Expose
    private String certificateDuration;
    @SerializedName("userType")
    @Expose
    private String userType;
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
     * skipLogin is kept as a String, so a JSON true or false arrives as the text "true" or
     * "false". Compare it as text, for example with "true".equals(getSkipLogin()). That form also
     * yields false when the key was absent and the field is null.
     */
    @SerializedName("skipLogin")
    @Expose
    private String skipLogin;
    @SerializedName("tokenType")
    @Expose
    private String tokenType;
    @SerializedName("statusDescription")
    @Expose
    private String statusDescription;
    @SerializedName("verificationStatus")
    @Expose
    private String verificationStatus;

    /**
     * The setters accept any value, including null or an empty string, without validation.
     */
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
}
