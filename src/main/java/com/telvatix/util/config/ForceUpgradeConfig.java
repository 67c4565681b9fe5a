/*
 * Supplies the fixed identifiers for the force-upgrade check, plus a URL and a transaction id
 * resolved once, when the class is initialized.
 */
package com.telvatix.util.config;

import com.telvatix.common.MBraceCommon;
import com.telvatix.mb.util.PropertyHolder;

/**
 * ForceUpgrade Configuration file
 */
public class ForceUpgradeConfig {

    public static final String APPLICATION_NAME      = "MBrace";
    public static final String APPLICATION_SYSTEM    = "Android";
    public static final int BUILD_VERSION            = 20160510;
    public static final String REGION                = "US";
    public static final String ORGANIZATION          = "Mercedes-Benz";
    public static final String SOURCE_NAME           = "MAPP";
    public static final String TARGET_NAME           = "GW";
    /**
     * Static fields initialize in textual order, so PROPS must stay above URL_FORCEUPGRADE; if
     * moved below, it would still be null there.
     */
    private static final PropertyHolder PROPS        = PropertyHolder.getInstance();
    public static final String URL_FORCEUPGRADE      = PROPS.getProperty("vtiUrlGetAppVersionData");
    /**
     * Computed once during class initialization, so every reader sees the same id.
     */
    public static final String TRANSACTION_ID        = MBraceCommon.getTrasactionID();
}
