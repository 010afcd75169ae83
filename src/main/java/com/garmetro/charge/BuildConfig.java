package com.garmetro.charge;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.garmetro.charge";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "xjcd64";
  public static final int VERSION_CODE = 1201050805;
  public static final String VERSION_NAME = "1.5.8";
  public static final String BUILD_TIME = "2405311749";
  public static final String GIT_INFO = "feature/1.5.8 b0e09f7 1.修改登录提示文案。";
}
