package com.prirelin.serviceslibrary.feature.Layer7.validateRegService;

import com.prirelin.serviceslibrary.feature.Layer7.commonLayer7.BaseResponse;

/**
 * Reply to VALIDATE_REGISTRATION: the Response block plus Data.Csr, the signed certificate.
 */
public class ValidateRegistrationResponse extends BaseResponse {

    private DataValidateRegResponse Data;

    public DataValidateRegResponse getData() {
        return Data;
    }

    /**
     * Inner class; an instance needs an enclosing ValidateRegistrationResponse.
     */
    public class DataValidateRegResponse {

        /**
         * The signed certificate, PEM, base64url encoded.
         */
        private String Csr;

        public String getCsr() {
            return Csr;
        }
    }

    @Override
    public boolean validateResponse() {
        // Only "2000" passes, after trimming, and only with a certificate in Data, which the
        // screen reads on success. Any other code, e.g. "1415" for an expired registration code,
        // is a failure the screen reads from Response.
        if(Response !=null && Response.getResponseCode() !=null )
        {
            if(Response.getResponseCode().trim().equalsIgnoreCase("2000")
                    && Data != null && Data.getCsr() != null)
                return true;
            else
                return false;
        }
        else return false;
    }
}
