/*
 * Groups the small types shared by the remote start request and response classes. They are an
 * identifier type and a header built on the base account and header classes, a latitude and
 * longitude pair kept as strings, and a response type that adds nothing to the base response.
 */
package com.prirelin.serviceslibrary.feature.remotestart;

@SuppressWarnings("WeakerAccess")
public class BaseRSDataHandler {

    public static class IdentifierType extends BaseAccountInformation {
        public IdentifierType(String accountID, String vin, String tcuid) {
            super(accountID, vin, tcuid);
        }
    }

    public static class RSHeader extends BaseHeader {
        public RSHeader() {
        }

        public RSHeader(String sourceName, String targetName, String transactionID, String timestamp, String organization, String region, String applicationName) {
            super(sourceName, targetName, transactionID, timestamp, organization, region, applicationName);
        }
    }

    public static class Location {
        public String latitude = "";
        public String longitude = "";

        /**
         * The second argument, longtitude, fills the longitude field; both values are stored as
         * strings with no range check.
         */
        public Location(String latitude, String longtitude) {
            this.latitude = latitude;
            this.longitude = longtitude;
        }
    }

    public static class Response extends BaseResponse {
    }
}
