/*
 * Declares a vehicle-locate contract: start a location request, query searching and located state
 * and the stored latitude and longitude, observe results through java.util.Observer, and cancel or
 * reset.
 */
package com.telvatix.activity.delegate;

import java.util.Observer;

public interface VehicleLocateManager {
    public enum LocationStatus {
        UN_AVAILABLE,
        SUCCESS,
        FAILED;
    }

    public boolean isSearching();
    public boolean isLocated();
    public String getVehicleLatitude();
    public String getVehicleLongitude();
    public void sendVehicleLocationRequest();
    public void registerListener(Observer observer);
    public void unRegisterListener(Observer observer);
    public void cancelSearch();
    public void reset();
}
