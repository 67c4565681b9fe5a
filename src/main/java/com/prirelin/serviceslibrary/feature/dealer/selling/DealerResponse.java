package com.prirelin.serviceslibrary.feature.dealer.selling;

import com.prirelin.serviceslibrary.base.ServiceResponse;

import java.util.ArrayList;

/**
 * Preferred or selling dealer of the account. Success is judged by responseStatus alone; the
 * screen checks on its own that addressCol holds an entry.
 */
public class DealerResponse extends ServiceResponse {

    private String responseCode;
    private String responseStatus;
    private String responseDescription;
    private String dealerLegalName;
    private String dealerHomePage;
    private String mainPhoneNumber;
    /**
     * Coordinates are kept as the strings received.
     */
    private String latitude;
    private String longitude;
    /**
     * Null when the reply has no addresses. The screen shows only the first entry.
     */
    private ArrayList<AddressCol> addressCol;

    public String getDealerLegalName() {
        return dealerLegalName;
    }

    public String getDealerHomePage() {
        return dealerHomePage;
    }

    public String getMainPhoneNumber() {
        return mainPhoneNumber;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public ArrayList<AddressCol> getAddressCol() {
        return addressCol;
    }

    @Override
    public boolean validateResponse() {
        // A null status counts as failure. The match ignores case, so "success" and "SUCCESS" both
        // pass; any other value, including an empty string, fails.
        return responseStatus != null && responseStatus.equalsIgnoreCase("SUCCESS");
    }

    /**
     * One postal address of the dealer.
     */
    public static class AddressCol {
        private String address1;
        private String city;
        private String stateProvince;
        private String zipcode;
        private String countryCode;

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

        public String getCountryCode() {
            return countryCode;
        }
    }
}
