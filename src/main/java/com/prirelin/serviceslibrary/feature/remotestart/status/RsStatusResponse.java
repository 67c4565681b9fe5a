/*
 * Models the reply to a status request with a response block, a context and a Data body. The body
 * reports the remote start status, command and reason, interrogation status and time, last start
 * time, internal vehicle temperature, minutes remaining and last cycle duration. All of these,
 * including times, temperature and durations, are kept as strings and returned unparsed. The class
 * has only getters, and validateResponse judges success by the response code alone.
 */
package com.prirelin.serviceslibrary.feature.remotestart.status;

import com.prirelin.serviceslibrary.base.MbContext;
import com.prirelin.serviceslibrary.base.ServiceResponse;
import com.prirelin.serviceslibrary.feature.remotestart.BaseRSDataHandler;

@SuppressWarnings({"WeakerAccess", "UnusedDeclaration"})
public class RsStatusResponse extends ServiceResponse {
    //Data
    private Data Data;
    //Response
    private BaseRSDataHandler.Response response;

    //Context
    @SuppressWarnings("FieldCanBeLocal")
    private MbContext context;

    public Data getData() {
        return Data;
    }

    public BaseRSDataHandler.Response getResponse() {
        return response;
    }

    public MbContext getContext() {
        return context;
    }

    // Returns true only when the response block and its code are present and the code reads 2000
    // in any letter case. A reply with a full Data body but code 5000 still returns false, since
    // the body is never checked.
    @Override
    public boolean validateResponse() {

        return response != null && response.getResponseCode() != null && response.getResponseCode().equalsIgnoreCase("2000");
    }

    //Data
    public static class Data {

        //status time stamp
        public String statusTimeStamp;
        //rs status
        public String rsStatus;
        //rs command
        public String rsCommand;
        //rs status reason
        public String rsStatusReason;
        //interrogation status
        public String interrogationStatus;
        //interrogation date time
        public String interrogationTimeStamp;
        //last start time
        public String lastRemoteStartTimeStamp;
        // interrogation temperature
        public String internalVehicleTemperature;
        //Remote start minute remaining
        public String rsMinutesRemaining;
        //remoteVehicleCycleDuration; last remote start duration
        public String remoteVehicleCycleDuration;

        /**
         * Leaves every field null, since none of these fields has an empty default.
         */
        public Data() {
        }

        public String getStatusTimeStamp() {
            return statusTimeStamp;
        }

        public String getRsStatus() {
            return rsStatus;
        }

        public String getRsCommand() {
            return rsCommand;
        }

        /**
         * Reads rsStatusReason, which callers reach only under this getter name.
         */
        public String getReStatusReason() {
            return rsStatusReason;
        }

        public String getInterrogationStatus() {
            return interrogationStatus;
        }

        public String getInterrogationTimeStamp() {
            return interrogationTimeStamp;
        }

        public String getLastRemoteStartTimeStamp() {
            return lastRemoteStartTimeStamp;
        }

        /**
         * Returns the temperature as the received string, with no unit handling or number parsing.
         */
        public String getInternalVechicleTemperature() {
            return internalVehicleTemperature;
        }

        /**
         * Reads rsMinutesRemaining; the count stays a string, so callers must parse it before
         * doing arithmetic.
         */
        public String getRemoteStartMinutesRemaining() {
            return rsMinutesRemaining;
        }

        /**
         * Reads remoteVehicleCycleDuration, the length of the last remote start, also as an
         * unparsed string.
         */
        public String getRemoteVehicleCycleDuration() {
            return remoteVehicleCycleDuration;
        }
    }
}
