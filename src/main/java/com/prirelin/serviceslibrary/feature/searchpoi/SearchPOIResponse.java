package com.prirelin.serviceslibrary.feature.searchpoi;

import com.prirelin.serviceslibrary.base.ServiceResponse;

import java.util.ArrayList;

/**
 * Points of interest found by a search. The screen filters the list, fills in the distances and
 * stores the filtered copy back.
 */
public class SearchPOIResponse extends ServiceResponse {

    private String responseCode;
    private String responseStatus;
    private String responseDescription;
    /**
     * The getter returns this same list, so a caller's edits to it change this response.
     */
    private ArrayList<POIAddressCol> poiAddressCol;

    public ArrayList<POIAddressCol> getPOIAddressColList() {
        return poiAddressCol;
    }

    public void setPOIAddressColList(ArrayList<POIAddressCol> poiAddressCol) {
        this.poiAddressCol = poiAddressCol;
    }

    @Override
    public boolean validateResponse() {
        // The status must read "SUCCESS", ignoring case, and the list must be present, since the
        // screen walks it on success. An empty list passes; the screen shows "no match" for it.
        return responseStatus != null && responseStatus.equalsIgnoreCase("SUCCESS")
                && poiAddressCol != null;
    }

    /**
     * One point of interest. Every value, coordinates and distance included, is a plain string.
     */
    public static class POIAddressCol {
        private String business;
        private String address;
        private String city;
        private String stateProvince;
        private String postalCode;
        private String phoneNumber;
        private String latitude;
        private String longitude;
        private String distance;

        public String getBusiness() {
            return business;
        }

        public void setBusiness(String business) {
            this.business = business;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getStateProvince() {
            return stateProvince;
        }

        public void setStateProvince(String stateProvince) {
            this.stateProvince = stateProvince;
        }

        public String getPostalCode() {
            return postalCode;
        }

        public void setPostalCode(String postalCode) {
            this.postalCode = postalCode;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }
    }
}
