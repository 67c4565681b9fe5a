package com.prirelin.serviceslibrary.feature.vehiclelocate;

import com.prirelin.serviceslibrary.base.ServiceResponse;

/**
 * Result of one poll for the vehicle position. While the position is not known yet, or cannot be
 * given, error holds the reason code instead: "1004" (no final response yet, poll again) or
 * "1008" (vehicle too far from the phone).
 */
public class VehicleLocatePollingResponse extends ServiceResponse {

    private String error;
    /**
     * Coordinates are kept as the strings received.
     */
    private String latitude;
    private String longitude;

    public String getError() {
        return error;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    @Override
    public boolean validateResponse() {
        // Located means no error code (absent or blank) and both coordinates present.
        boolean noError = error == null || error.trim().length() == 0;
        return noError && latitude != null && latitude.trim().length() > 0
                && longitude != null && longitude.trim().length() > 0;
    }
}
