package com.prirelin.serviceslibrary.feature.Layer7.validateRegService;

import com.prirelin.serviceslibrary.feature.Layer7.commonLayer7.Context;

/**
 * Sends the registration code the user typed together with the CSR of the device key:
 * {"context":{...},"Data":{"UserID","RegistrationCode","DeviceName","CSR"}}.
 */
public class ValidateRegistrationRequest {

    /**
     * Both parts start non-null, so a request can be filled in with no setter calls.
     */
    private Context context = new Context();
    private ValidateRegData Data = new ValidateRegData();

    public Context getContext() {
        return context;
    }

    public ValidateRegData getData() {
        return Data;
    }

    /**
     * Inner class; an instance needs an enclosing ValidateRegistrationRequest.
     */
    public class ValidateRegData {
        private String UserID;
        private String RegistrationCode;
        private String DeviceName;
        /**
         * PEM PKCS#10 request, base64url encoded by GenerateCSR.
         */
        private String CSR;

        public void setUserID(String userID) {
            UserID = userID;
        }

        public void setRegistrationCode(String registrationCode) {
            RegistrationCode = registrationCode;
        }

        public void setDeviceName(String deviceName) {
            DeviceName = deviceName;
        }

        public void setCSR(String csr) {
            CSR = csr;
        }
    }
}
