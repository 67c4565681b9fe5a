/*
 * Request for mobile device pairing: a Context block plus MdpData with a communication token and
 * user id. Both parts are created with the request, so callers can fill them straight away.
 */
package com.prirelin.serviceslibrary.feature.Layer7.mdpService;

import com.prirelin.serviceslibrary.feature.Layer7.commonLayer7.Context;

public class MobileDevicePairingRequest {

    /**
     * Both parts are built eagerly, so getContext() and getData() are non-null unless replaced
     * with null.
     */
    private Context context = new Context();
    private MdpData Data = new MdpData();

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public MdpData getData() {
        return Data;
    }

    public void setData(MdpData data) {
        Data = data;
    }

    /**
     * Non-static inner class, so an MdpData needs an enclosing MobileDevicePairingRequest.
     */
    public class MdpData {
        /**
         * Defaults are empty strings rather than null, so unset values appear as "" instead of
         * null.
         */
        private String CommunicationToken = "";
        private String UserId = "";

        public String getCommunicationToken() {
            return CommunicationToken;
        }

        public void setCommunicationToken(String communicationToken) {
            CommunicationToken = communicationToken;
        }

        public String getUserId() {
            return UserId;
        }

        public void setUserId(String userId) {
            UserId = userId;
        }
    }
}
