package com.didi.security.wireless;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.didi.security.wireless";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "china";
  public static final int VERSION_CODE = 80001;
  public static final String VERSION_NAME = "5.30.1";
  @Deprecated
  public static final String APPLICATION_ID = "com.didi.security.wireless";
}
