/*
 * Business-type codes and a bundle key; BIZ_NULL (-1) means no business type.
 */
package com.weldavel.biz_core.model;

/**
 * @desc 业务相关常量
 */
public class Constants {

    public static final int BIZ_NULL = -1;
    public static final int BIZ_OIL = 159;
    public static final int BIZ_EPOWER = 250;

    public static final String KEY_BUNDLE_URL = "key_bundle_url";
}
