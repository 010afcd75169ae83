package com.didi.sdk.map.web;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  @Deprecated
  public static final String APPLICATION_ID = "com.didi.sdk.map.web";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 10376;
  public static final String VERSION_NAME = "1.0.376";
  public static final String SDK_VERSION_NAME = "1.0.376";
  public static final String LIBRARY_PACKAGE_NAME = "com.didi.sdk.map.web";
}
