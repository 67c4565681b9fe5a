package com.prirelin.serviceslibrary.feature.searchaddress;

import com.prirelin.serviceslibrary.base.ServiceResponse;

import java.util.ArrayList;

/**
 * Addresses matching a typed address. Success is judged by responseStatus alone; the screen
 * drops blank entries and reports an empty list itself.
 */
public class SearchAddressResponse extends ServiceResponse {

    private String responseCode;
    private String responseStatus;
    private String responseDescription;
    /**
     * Same key as the dealer reply's address list. Null when the reply has no list.
     */
    private ArrayList<AddressCol> addressCol;

    public ArrayList<AddressCol> getAddressColList() {
        return addressCol;
    }

    @Override
    public boolean validateResponse() {
        // A null status counts as failure. The match ignores case, so "success" and "SUCCESS" both
        // pass; any other value, including an empty string, fails.
        return responseStatus != null && responseStatus.equalsIgnoreCase("SUCCESS");
    }

    /**
     * One matching address. Every value, coordinates included, is kept as the string received.
     */
    public static class AddressCol {
        private String address1;
        private String city;
        private String stateProvince;
        private String zipcode;
        private String latitude;
        private String longitude;

        public String getAddress1() {
            return address1;
        }

        public String getCity() {
            return city;
        }

        public String getStateProvince() {
            return stateProvince;
        }

        public String getZipcode() {
            return zipcode;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }
    }
}
