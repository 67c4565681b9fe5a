/*
 * Holds the three identifiers AccountID, VIN and TCUID as public strings, each starting empty so
 * it is not null until null is assigned.
 */
package com.prirelin.serviceslibrary.feature.remotestart;

@SuppressWarnings("WeakerAccess")
public class BaseAccountInformation {
    public String AccountID = "";
    public String VIN = "";
    public String TCUID = "";

    public BaseAccountInformation() {
    }

    /**
     * Stores the arguments as given, so a null argument replaces the empty default with null.
     */
    public BaseAccountInformation(String accountID, String vin, String tcuID) {
        this.AccountID = accountID;
        this.VIN = vin;
        this.TCUID = tcuID;
    }

}
