/*
 * Describes one phone contact entry with an address, a number, a communication token and a
 * primary-contact indicator, all as strings. GetDeliveryMethodResponse collects these in its
 * PhoneList.
 */
package com.prirelin.serviceslibrary.feature.Layer7.commonLayer7;

public class Phone {
    /**
     * Address and Number are separate fields with no link between them, and every field stays null
     * until its setter is called.
     */
    private String  Address;
    private String  Number;
    private String  CommunicationToken;
    private String  PrimaryContactIndicator;

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String number) {
        Number = number;
    }

    public String getCommunicationToken() {
        return CommunicationToken;
    }

    public void setCommunicationToken(String communicationToken) {
        CommunicationToken = communicationToken;
    }

    public String getPrimaryContactIndicator() {
        return PrimaryContactIndicator;
    }

    public void setPrimaryContactIndicator(String primaryContactIndicator) {
        PrimaryContactIndicator = primaryContactIndicator;
    }


}
