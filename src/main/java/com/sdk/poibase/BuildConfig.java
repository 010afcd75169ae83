package com.sdk.poibase;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.sdk.poibase";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "5.0.0";
  // Field from build type: release
  public static final String POIINFO_URL = "https://poi.map-service.example";
  // Field from build type: release
  public static final String POIINFO_URL_DEBUG = "https://poi.map-service.example";
  // Field from build type: release
  public static final boolean SHOWLOG = false;
}
