/*
 * Request body for adding a delivery method, wrapping a single RequestData.
 */
package com.prirelin.serviceslibrary.feature.Layer7.deliveryMethod;

import com.prirelin.serviceslibrary.feature.Layer7.commonLayer7.RequestData;

public class AddDeliveryMethodRequest  {

    /**
     * Starts as an empty RequestData, so getData() is non-null unless setData(null) is called.
     */
    private RequestData Data =new RequestData();

    public RequestData getData() {
        return Data;
    }

    public void setData(RequestData data) {
        Data = data;
    }

}
