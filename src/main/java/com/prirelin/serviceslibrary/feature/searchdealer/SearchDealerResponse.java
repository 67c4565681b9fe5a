/*
 * Models the reply of a dealer search as three top-level status strings plus a list of dealer
 * locations. Each location is held in the nested DealerLocation record, whose fields are all
 * strings. The class extends ServiceResponse and answers its validateResponse check from
 * responseStatus alone. Among the outer fields only the location list has a setter: code, status
 * and description have getters only, so nothing in this class assigns them. toString walks the
 * whole structure and prints the list through each location's own toString.
 */
package com.prirelin.serviceslibrary.feature.searchdealer;

import com.prirelin.serviceslibrary.base.ServiceResponse;

import java.util.ArrayList;

public class SearchDealerResponse extends ServiceResponse {

    /**
     * Read back through getResponseCode, but validateResponse does not consult it, so a code alone
     * never decides success.
     */
    private String responseCode;
    private String responseStatus;
    /**
     * Free text kept next to the status; it plays no part in validation.
     */
    private String responseDescription;
    /**
     * Null until it is set. The getter then hands back null rather than an empty list, so callers
     * should check before iterating.
     */
    private ArrayList<DealerLocation> dealerLocationCol;

    public String getResponseCode() {
        return responseCode;
    }

    public String getResponseStatus() {
        return responseStatus;
    }

    public String getResponseDescription() {
        return responseDescription;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through the result
     * changes this response.
     */
    public ArrayList<DealerLocation> getDealerLocationCol() {
        return dealerLocationCol;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here.
     */
    public void setDealerLocationCol(ArrayList<DealerLocation> dealerLocationCol) {
        this.dealerLocationCol = dealerLocationCol;
    }

    @Override
    public String toString() {
        // A null list prints as "null"; otherwise ArrayList's toString wraps the entries in
        // brackets, each written by DealerLocation.toString.
        return "SearchDealerResponse [responseCode = " + responseCode + ", responseStatus = " + responseStatus + ", responseDescription = " + responseDescription + ", dealerLocationCol = " + dealerLocationCol + "]";
    }

    @Override
    public boolean validateResponse() {
        // The null check comes first, so a reply with no status gives false instead of throwing.
        // The match ignores case: "SUCCESS", "Success" and "success" pass, while "FAILED" or null
        // fail.
        return responseStatus != null && responseStatus.equalsIgnoreCase("SUCCESS");
    }

    /**
     * One dealer entry in the search result. Every field, including distance, latitude and
     * longitude, is a plain string with a getter and setter, so any numeric use means parsing at
     * the caller.
     */
    public static class DealerLocation {
        private String htiMake;
        private String website;
        private String zipcode;
        private String state;
        private String address1;
        private String address2;
        private String locationName;
        private String code;
        private String country;
        private String city;
        private String distance;
        private String category;
        private String faxNumber;
        private String phoneNumber;
        private String longitude;
        private String internalDivision;
        private String latitude;

        public String getHtiMake() {
            return htiMake;
        }

        public String getWebsite() {
            return website;
        }

        public String getZipcode() {
            return zipcode;
        }

        public String getState() {
            return state;
        }

        public String getAddress1() {
            return address1;
        }

        public String getAddress2() {
            return address2;
        }

        public String getLocationName() {
            return locationName;
        }

        public String getCode() {
            return code;
        }

        public String getCountry() {
            return country;
        }

        public String getCity() {
            return city;
        }

        public String getDistance() {
            return distance;
        }

        public String getCategory() {
            return category;
        }

        public String getFaxNumber() {
            return faxNumber;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getInternalDivision() {
            return internalDivision;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setHtiMake(String htiMake) {
            this.htiMake = htiMake;
        }

        public void setWebsite(String website) {
            this.website = website;
        }

        public void setZipcode(String zipcode) {
            this.zipcode = zipcode;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setAddress1(String address1) {
            this.address1 = address1;
        }

        public void setAddress2(String address2) {
            this.address2 = address2;
        }

        public void setLocationName(String locationName) {
            this.locationName = locationName;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setFaxNumber(String faxNumber) {
            this.faxNumber = faxNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public void setInternalDivision(String internalDivision) {
            this.internalDivision = internalDivision;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        @Override
        public String toString() {
            // Lists all seventeen fields in declaration order; any unset field prints as null.
            return "DealerLocation [htiMake = " + htiMake + ", website = " + website + ", zipcode = " + zipcode + ", state = " + state + ", address1 = " + address1 + ", address2 = " + address2 + ", locationName = " + locationName + ", code = " + code + ", country = " + country + ", city = " + city + ", distance = " + distance + ", category = " + category + ", faxNumber = " + faxNumber + ", phoneNumber = " + phoneNumber + ", longitude = " + longitude + ", internalDivision = " + internalDivision + ", latitude = " + latitude + "]";
        }

    }
}
