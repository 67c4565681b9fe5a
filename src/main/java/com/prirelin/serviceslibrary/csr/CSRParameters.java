package com.prirelin.serviceslibrary.csr;

/**
 * Subject parts of a certificate signing request (CN, OU, O, L), read by GenerateCSR.
 */
public class CSRParameters {

    private String commonName;
    private String organizationUnit;
    private String organizationName;
    private String regionName;

    public String getCommonName() {
        return commonName;
    }

    public String getOrganizationUnit() {
        return organizationUnit;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public String getRegionName() {
        return regionName;
    }
}
