package com.didichuxing.bigdata.dp.locsdk;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.didichuxing.bigdata.dp.locsdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 3017281;
  public static final String VERSION_NAME = "3.0.17.28.1";
  public static final String BUILD_BRANCH = "3.0.17.28";
  public static final String BUILD_VERSION = "202405072000";
  public static final long BUILD_TIMESTAMP = 1715083225597L;
}
