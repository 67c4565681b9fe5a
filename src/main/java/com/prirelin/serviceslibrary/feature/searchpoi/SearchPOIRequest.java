/*
 * Holds the terms of one point-of-interest search as twenty-four strings. They are filled in
 * through setters, and there are no getters to read them back. Several kinds of location input sit
 * side by side: coordinates, city with state and zipCode, and an address string. The class neither
 * requires one of them nor rejects a mix. Each setter stores its argument as given, so the last
 * call wins and null clears a field.
 */
package com.prirelin.serviceslibrary.feature.searchpoi;

/**
 * Request body for a point-of-interest search.
 * Only setters: Gson writes the fields, so each field name is its JSON key. Unset fields
 * stay null and are left out.
 */
public class SearchPOIRequest {

    private String sourceName;
    private String transactionId;
    private String timeStamp;
    private String organization;
    private String region;
    private String applicationName;
    /**
     * market and uiLanguage are free strings; this class holds no list of allowed values.
     */
    private String market;
    private String uiLanguage;
    private String searchAddressParameter;
    private String searchTerm;
    private String city;
    private String state;
    private String zipCode;
    /**
     * Coordinates and radius are strings, so the caller formats them. No range check happens here:
     * a latitude of "95" is stored unchanged.
     */
    private String latitude;
    private String longitude;
    private String radius;
    private String searchOption;
    /**
     * offset and count are text, and any paging arithmetic is left to the caller. For example,
     * with count "10", the third page of a zero-based list needs offset "20".
     */
    private String offset;
    private String count;
    private String fileType;
    private String sortBy;
    private String locId;
    private String category;
    /**
     * totalSearch is a string like the rest; nothing here compares it with count or offset.
     */
    private String totalSearch;

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setUiLanguage(String uiLanguage) {
        this.uiLanguage = uiLanguage;
    }

    public void setSearchAddressParameter(String searchAddressParameter) {
        this.searchAddressParameter = searchAddressParameter;
    }

    public void setSearchTerm(String searchTerm) {
        this.searchTerm = searchTerm;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }

    public void setSearchOption(String searchOption) {
        this.searchOption = searchOption;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setSortBy(String sortBy) {
        this.sortBy = sortBy;
    }

    public void setLocId(String locId) {
        this.locId = locId;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setTotalSearch(String totalSearch) {
        this.totalSearch = totalSearch;
    }
}
