/*
 * Fixes the build's environment name and debug switch as compile-time constants.
 */
package com.telvatix.util.config;

public class Config {
    public static final String APP_ENV	= "PROD";

    public static final boolean DEBUG	= false;
    
}
