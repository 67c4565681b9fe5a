/*
 * Carries the reply to a send request for a point of interest. It holds transaction and account
 * identifiers, a response code and description, a block of poi fields (name, address parts,
 * category, coordinates, phone, notes) and contact fields such as email and website. Every field
 * is a string with a plain getter and setter, so the object is a mutable holder filled field by
 * field. validateResponse, required by ServiceResponse, judges success from responseDescription
 * rather than from responseCode. toString dumps the fields for logging.
 */
package com.prirelin.serviceslibrary.feature.send2benz;

import com.prirelin.serviceslibrary.base.ServiceResponse;

public class SendToBenzResponse extends ServiceResponse {
    /**
     * Stored and returned as is; validation never looks at it, so a code alone does not make the
     * reply pass.
     */
    private String responseCode;
    private String transactionId;
    private String accountId;
    private String oem;
    private String website;
    /**
     * The only field validateResponse reads, so whoever fills this object must set it for the
     * reply to count as a success.
     */
    private String responseDescription;
    private String poiNotes;
    private String targetName;
    private String emailAddress;
    private String provider;
    private String poiCity;
    private String poiPhoneNumber;
    private String poiAddress;
    private String poiHouseNumber;
    private String poiState;
    /**
     * Kept as text, like latitude. Converting it to a number is left to callers, and a malformed
     * value goes unnoticed here.
     */
    private String longitude;
    private String poiCountry;
    private String poiCategory;
    private String latitude;
    private String poiZip;
    private String poiDistrict;
    private String poiName;

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getOem() {
        return oem;
    }

    public void setOem(String oem) {
        this.oem = oem;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getResponseDescription() {
        return responseDescription;
    }

    public void setResponseDescription(String responseDescription) {
        this.responseDescription = responseDescription;
    }

    public String getPoiNotes() {
        return poiNotes;
    }

    public void setPoiNotes(String poiNotes) {
        this.poiNotes = poiNotes;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getPoiCity() {
        return poiCity;
    }

    public void setPoiCity(String poiCity) {
        this.poiCity = poiCity;
    }

    public String getPoiPhoneNumber() {
        return poiPhoneNumber;
    }

    public void setPoiPhoneNumber(String poiPhoneNumber) {
        this.poiPhoneNumber = poiPhoneNumber;
    }

    public String getPoiAddress() {
        return poiAddress;
    }

    public void setPoiAddress(String poiAddress) {
        this.poiAddress = poiAddress;
    }

    public String getPoiHouseNumber() {
        return poiHouseNumber;
    }

    public void setPoiHouseNumber(String poiHouseNumber) {
        this.poiHouseNumber = poiHouseNumber;
    }

    public String getPoiState() {
        return poiState;
    }

    public void setPoiState(String poiState) {
        this.poiState = poiState;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getPoiCountry() {
        return poiCountry;
    }

    public void setPoiCountry(String poiCountry) {
        this.poiCountry = poiCountry;
    }

    public String getPoiCategory() {
        return poiCategory;
    }

    public void setPoiCategory(String poiCategory) {
        this.poiCategory = poiCategory;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getPoiZip() {
        return poiZip;
    }

    public void setPoiZip(String poiZip) {
        this.poiZip = poiZip;
    }

    public String getPoiDistrict() {
        return poiDistrict;
    }

    public void setPoiDistrict(String poiDistrict) {
        this.poiDistrict = poiDistrict;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    @Override
    public String toString() {
        // The string starts with the label "ClassPojo" rather than the class name, so log searches
        // for this reply should use that label; any unset field prints as null.
        return "ClassPojo [responseCode = " + responseCode + ", transactionId = " + transactionId + ", accountId = " + accountId + ", oem = " + oem + ", website = " + website + ", responseDescription = " + responseDescription + ", poiNotes = " + poiNotes + ", emailAddress = " + emailAddress + ", provider = " + provider + ", poiCity = " + poiCity + ", poiPhoneNumber = " + poiPhoneNumber + ", poiAddress = " + poiAddress + ", poiHouseNumber = " + poiHouseNumber + ", poiState = " + poiState + ", longitude = " + longitude + ", poiCountry = " + poiCountry + ", poiCategory = " + poiCategory + ", latitude = " + latitude + ", poiZip = " + poiZip + ", poiDistrict = " + poiDistrict + ", poiName = " + poiName + "]";
    }

    @Override
    public boolean validateResponse() {
        // Null-safe, case-insensitive comparison: "Success" or "SUCCESS" gives true, and any other
        // text or null gives false.
        return responseDescription != null && responseDescription.equalsIgnoreCase("Success");
    }


}
