/*
 * Shared string constants for the feedback code: the log tag, short JSON field names for the
 * device, app and record data sent with a report, upload header names, the text encoding and a few
 * storage keys.
 */
package com.didichuxing.afanty.common.utils;

public class Constants {
    /**
     * OLog passes this as the tag of every line it writes, so filtering logcat by it shows only
     * these messages.
     */
    public static final String LOG_TAG = "omegasdk";

    /**
     * The values are the field names written into the JSON, so changing one renames that field in
     * any payload built with it.
     */
    public static final String JSON_KEY_MEM_INFO = "mi";
    public static final String JSON_KEY_SYS_MEM_INFO = "smi";
    public static final String JSON_KEY_SCREEN_INFO = "si";
    public static final String JSON_KEY_SCREEN_SIZE = "ss";
    public static final String JSON_KEY_COUNTRY_CODE = "ccc";
    public static final String JSON_KEY_PHONE_COUNTRY_CODE = "pcc";

    public static final String JSON_KEY_OMEGA_ID = "oid";
    public static final String JSON_KEY_APP_NAME = "an";
    public static final String JSON_KEY_APP_VERSION = "av";
    public static final String JSON_KEY_APP_VERSION_NUMBER = "avn";
    public static final String JSON_KEY_BRAND = "b";
    public static final String JSON_KEY_DEBUG_MODEL = "isDebug";
    public static final String JSON_KEY_LANG = "lang";
    public static final String JSON_KEY_LOGCAT = "logcat";
    public static final String JSON_KEY_MODEL = "m";
    public static final String JSON_KEY_NET_TYPE = "nt";
    public static final String JSON_KEY_USER_ID = "uid";
    public static final String JSON_KEY_HUIDU_ID = "huiduid";
    public static final String JSON_KEY_OS_TYPE = "ot";
    public static final String JSON_KEY_OS_VERSION = "ov";
    public static final String JSON_KEY_OS_VERSION_NUMBER = "ovn";

    public static final String JSON_KEY_RECORD_ID = "rid";
    public static final String JSON_KEY_SEQ = "seq";
    public static final String JSON_KEY_NEW_APP_VERSION = "nav";
    public static final String JSON_KEY_SCREENSHOTS = "screenshots";
    public static final String JSON_KEY_PHONE_TIME = "pt";
    public static final String JSON_CITY_ID = "cityId";
    public static final String JSON_BUSINESS_ID = "businessId";
    public static final String JSON_KEY_CARRIER = "carrier";
    public static final String JSON_KEY_IMSI = "imsi";

    /**
     * These share the "oid" value with JSON_KEY_OMEGA_ID but are separate constants, so a header
     * name can change without touching the JSON key.
     */
    public static final String UPLOAD_HEADER_OMEGA_ID = "oid";
    public static final String UPLOAD_HEADER_MSG_ID = "msgid";

    public static final String CUSTOM_INFO = "custom_info";


    public static final String DEFAULT_ENCODING = "UTF-8";
    public static final String FEEDBACK_SEQ = "f_seq";

    /**
     * Unlike the other values, this one starts with a dot.
     */
    public static final String FEEDBACK_FILE_PROVIDER = ".mas.feedback.fileProvider";
}
