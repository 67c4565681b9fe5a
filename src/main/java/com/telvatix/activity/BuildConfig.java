package com.telvatix.activity;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.telvatix.activity";
  public static final String BUILD_TYPE = "Prod";
  public static final String FLAVOR = "usa";
  public static final int VERSION_CODE = 21;
  public static final String VERSION_NAME = "7.4.1629.4";
  // Fields from build type: Prod
  public static final String APP_ENV = "PROD";
  // Fields from default config.
  public static final boolean MB_DEBUG = false;
}
