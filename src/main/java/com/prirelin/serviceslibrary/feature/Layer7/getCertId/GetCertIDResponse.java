/*
 * Reply carrying a certificate id and application name on top of the BaseResponse envelope.
 */
package com.prirelin.serviceslibrary.feature.Layer7.getCertId;

import com.prirelin.serviceslibrary.feature.Layer7.commonLayer7.BaseResponse;

public class GetCertIDResponse extends BaseResponse{

    /**
     * CertId and ApplicationName start null and are only filled through the setters.
     */
    private String CertId;
    private String ApplicationName;

    public String getCertId() {

        return CertId;
    }

    public void setCertId(String certId) {

        CertId = certId;
    }

    public String getApplicationName() {

        return ApplicationName;
    }

    public void setApplicationName(String applicationName) {

        ApplicationName = applicationName;
    }

    @Override
    public boolean validateResponse() {

        // Unlike the delivery-method replies, only 2000 passes here, so a 2010 code returns false.
        if(Response !=null && Response.getResponseCode() !=null )
        {
            if(Response.getResponseCode().trim().equalsIgnoreCase("2000"))
                return true;
            else
                return false;
        }
        else return false;
    }
}
