/*
 * Picks the confirmation text for four send-to-car actions: dealer, current location, address and
 * destination. Each method reads the current asset's device type through the MBPreferenceManager
 * singleton's asset detail data. It returns one string resource for "LCT" and another for every
 * other type. Each also logs a verbose line. The asset detail data and its device type must
 * already be loaded, since the getter chain and equalsIgnoreCase run without null checks.
 */
package com.telvatix.util;

import android.content.Context;

import com.telvatix.activity.R;
import com.telvatix.mb.util.HtiLogger;
import com.telvatix.preference.MBPreferenceManager;

public class SendToBenzHelper {

    /**
     * A static logger shared by all four methods; the class keeps no other state.
     */
    private static HtiLogger sLogger = new HtiLogger(SendToBenzHelper.class);

    public static String getDealerSuccessMsg(Context context) {

        String successString;

        // equalsIgnoreCase is called on the device type, so "lct" also matches, and a null type
        // throws NullPointerException.
        String currentAssetDeviceType = MBPreferenceManager.getInstance().getAssetDetailDataInstance().getData().getDeviceType();
        if (currentAssetDeviceType.equalsIgnoreCase("LCT")) {
            sLogger.verbose("---------Getting LCT Success MSG---------");
            // getText may return styled text; toString drops any styling spans and keeps the plain
            // characters.
            successString = context.getResources().getText(R.string.successful).toString();
        } else {
            // Every device type other than LCT, including values not listed here, gets the second
            // string.
            sLogger.verbose("---------Getting TCU2/TCU3 Success MSG---------");
            successString = context.getResources().getText(R.string.successful2).toString();
        }

        return successString;
    }

    public static String getCurrentLocationSuccessMsg(Context context) {

        String successString;

        // Same selection as getDealerSuccessMsg, applied to the current-location strings.
        String currentAssetDeviceType = MBPreferenceManager.getInstance().getAssetDetailDataInstance().getData().getDeviceType();
        if (currentAssetDeviceType.equalsIgnoreCase("LCT")) {
            sLogger.verbose("---------Current Location Successfully sent to car---------");
            successString = context.getResources().getText(R.string.current_location_successfully_sent_lct).toString();
        } else {
            sLogger.verbose("---------Current Location Unsuccessful - sent to car---------");
            successString = context.getResources().getText(R.string.current_location_successfully_sent).toString();
        }

        return successString;
    }

    public static String getAddressSuccessMsg(Context context) {

        String successString;

        // Same LCT test, choosing between the two address strings.
        String currentAssetDeviceType = MBPreferenceManager.getInstance().getAssetDetailDataInstance().getData().getDeviceType();
        if (currentAssetDeviceType.equalsIgnoreCase("LCT")) {
            sLogger.verbose("---------Address Successfully - sent to car---------");
            successString = context.getResources().getText(R.string.address_successful).toString();
        } else {
            sLogger.verbose("---------Address Unsuccessful - sent to car---------");
            successString = context.getResources().getText(R.string.address_successful2).toString();
        }

        return successString;
    }

    public static String getDestinationSuccessMsg(Context context) {

        String successString;

        // Same LCT test, choosing between the two destination strings.
        String currentAssetDeviceType = MBPreferenceManager.getInstance().getAssetDetailDataInstance().getData().getDeviceType();
        if (currentAssetDeviceType.equalsIgnoreCase("LCT")) {
            sLogger.verbose("---------Destination Successfully - sent to car---------");
            successString = context.getResources().getText(R.string.dest_successful).toString();
        } else {
            sLogger.verbose("---------Destination Unsuccessful - sent to car---------");
            successString = context.getResources().getText(R.string.dest_successful2).toString();
        }

        return successString;
    }
}
