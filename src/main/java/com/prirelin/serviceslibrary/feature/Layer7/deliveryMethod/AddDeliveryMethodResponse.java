/*
 * Reply to an add-delivery-method call: the BaseResponse envelope plus a Data block with the
 * account id and the stored delivery method (token, location, type). Success is judged only from
 * the envelope's response code.
 */
package com.prirelin.serviceslibrary.feature.Layer7.deliveryMethod;

import com.prirelin.serviceslibrary.feature.Layer7.commonLayer7.BaseResponse;

public class AddDeliveryMethodResponse extends BaseResponse{

    /**
     * Unlike the get response, this starts null, so getData() returns null until setData runs.
     */
    private DataAddDeliveryResponse Data;

    /**
     * Non-static inner classes: a DataAddDeliveryResponse needs an enclosing
     * AddDeliveryMethodResponse, and a DataAddDeliveryMethod needs a DataAddDeliveryResponse.
     */
    public class DataAddDeliveryResponse{

        private String AccountID;
        private DataAddDeliveryMethod DeliveryMethod;

        public class DataAddDeliveryMethod{

            private String CommunicationToken;
            private String Location;
            private String Type;

            public String getLocation() {
                return Location;
            }

            public void setLocation(String location) {
                Location = location;
            }

            public String getCommunicationToken() {
                return CommunicationToken;
            }

            public void setCommunicationToken(String communicationToken) {
                CommunicationToken = communicationToken;
            }

            public String getType() {
                return Type;
            }

            public void setType(String type) {
                Type = type;
            }
        }

        public String getAccountID() {
            return AccountID;
        }

        public void setAccountID(String accountID) {
            AccountID = accountID;
        }

        public DataAddDeliveryMethod getDeliveryMethod() {
            return DeliveryMethod;
        }

        public void setDeliveryMethod(DataAddDeliveryMethod deliveryMethod) {
            DeliveryMethod = deliveryMethod;
        }
    }

    public DataAddDeliveryResponse getData() {

        return Data;
    }

    @Override
    public boolean validateResponse() {

        // A missing Response block or a null code counts as failure, so the trim below never runs
        // on null.
        if(Response !=null && Response.getResponseCode() !=null )
        {
            // The code is trimmed and compared without case, so " 2010 " passes as 2010, while
            // "2001" or "" returns false.
            if(Response.getResponseCode().trim().equalsIgnoreCase("2000")
                    || Response.getResponseCode().trim().equalsIgnoreCase("2010"))
                return true;
            else
                return false;

        }
        else return false;
    }

    public void setData(DataAddDeliveryResponse data) {

        Data = data;
    }
}
