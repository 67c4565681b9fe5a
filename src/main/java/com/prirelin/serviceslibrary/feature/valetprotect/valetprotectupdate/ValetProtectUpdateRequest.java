/*
 * Gathers the parameters of a valet protect geofence update. These are vehicle and device
 * identifiers, account, organization and source details, arming and rearm settings, an alert SMS
 * number, and a circular boundary given as a CircleCenter plus a radius. The class offers setters
 * only, with no getters or other methods, so nothing in it reads the values back. Every value is a
 * string, including coordinates and radius, and any field left unset stays null.
 */
package com.prirelin.serviceslibrary.feature.valetprotect.valetprotectupdate;

/**
 * This class is used for Valet Protect Update
 *
 */

public class ValetProtectUpdateRequest {
    private String region;
    private String accountId;
    private String ignitionTrigger;
    private String rearmType;
    private String organization;
    private String boundaryType;
    private String applicationName;
    private String alertsmsNumber;
    private String timeStamp;
    /**
     * Null until setCircleCenter is called. It holds the caller's object by reference, so later
     * setter calls on that CircleCenter also change this request.
     */
    private CircleCenter circleCenter;
    private String tcuId;
    private String sourceName;
    private String armStatus;
    private String geofenceType;
    private String vin;
    private String transactionId;
    private String fenceId;
    private String geofenceCommand;
    /**
     * Held as a string, so no unit, number format or range is checked here.
     */
    private String radius;

    public void setRegion(String region) {
        this.region = region;
    }

    public void setGeofenceType(String geofenceType) {
        this.geofenceType = geofenceType;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setArmStatus(String armStatus) {
        this.armStatus = armStatus;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public void setFenceId(String fenceId) {
        this.fenceId = fenceId;
    }

    public void setCircleCenter(CircleCenter circleCenter) {
        this.circleCenter = circleCenter;
    }

    public void setTcuId(String tcuId) {
        this.tcuId = tcuId;
    }

    public void setGeofenceCommand(String geofenceCommand) {
        this.geofenceCommand = geofenceCommand;
    }

    public void setBoundaryType(String boundaryType) {
        this.boundaryType = boundaryType;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }

    public void setAlertsmsNumber(String alertsmsNumber) {
        this.alertsmsNumber = alertsmsNumber;
    }

    public void setRearmType(String rearmType) {
        this.rearmType = rearmType;
    }

    public void setIgnitionTrigger(String ignitionTrigger) {
        this.ignitionTrigger = ignitionTrigger;
    }


    /**
     * Center point of the circular fence, also write-only: two string coordinates, each null until
     * its setter runs.
     */
    public static class CircleCenter {

        private String longitude;
        private String latitude;

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }
    }
}
