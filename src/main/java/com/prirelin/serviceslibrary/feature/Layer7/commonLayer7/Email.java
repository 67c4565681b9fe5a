/*
 * Describes one email contact entry: its address, a communication token and a primary-contact
 * indicator. GetDeliveryMethodResponse collects these in its EmailList.
 */
package com.prirelin.serviceslibrary.feature.Layer7.commonLayer7;

public class Email {
    private String Address;
    private String CommunicationToken;
    /**
     * A string rather than a boolean, so nothing here parses or normalises its value.
     */
    private String PrimaryContactIndicator;

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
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
