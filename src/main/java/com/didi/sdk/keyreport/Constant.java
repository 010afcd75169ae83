/*
 * Shared constants for the report feature: broadcast and intent actions, bundle keys, endpoint
 * bases, numeric codes and tuning values. Fields declared static final with String or int values
 * are compile-time constants that Java inlines into callers, so editing one means recompiling its
 * users. Fields declared only static are ordinary mutable globals that any code can reassign at
 * runtime. Many codes are strings rather than ints, so callers compare them with equals.
 */
package com.didi.sdk.keyreport;

import java.util.Arrays;
import java.util.List;

public class Constant {
    public final static int BUTTON_CLICK_MIN_SPACE_TIME = 1000;

    /**
     * Non-final, unlike most action strings here, so it is not inlined and can be reassigned.
     */
    public static String POPUP_MORE_INFO_FINISH_BROADCAST =
            "popup_dialog_more_info_finish_broadcast";
    public static String REPORT_RESPONSE_FINISH_BROADCAST =
            "one_key_report_response_finish_broadcast";

    public static String POPUP_MORE_INFO_KILL_SELF_BROADCAST =
            "popup_dialog_more_info_kill_self_broadcast";
    public static final String DEMO_APP_ID = "com.didi.sdk.onekey_report";

    public static final String TAG = "ONE_KEY_REPORT_BAMAI";

    /**
     * Same value "2" as ANDROID_PLATFORM and SUB_USER_TYPE_PASSENGER; a bare "2" can't tell which
     * field it came from, so the key it is sent under carries the meaning.
     */
    public static final String USER_TYPE_PASSENGER = "2";

    public static final String ANDROID_PLATFORM = "2";

    public static final String USER_TYPE_DRIVER = "1";

    public static final String SUB_USER_TYPE_PASSENGER = "2";

    public static final String SUB_USER_TYPE_DRIVER = "1";

    public static final String WEBAPP_TRAFIC_REPORT_URL = "https://poi.map.example/sugreport";
    /**
     * Both suffixes begin with a slash, so appending one to WEBAPP_TRAFIC_REPORT_URL, which has no
     * trailing slash, yields a single separator.
     */
    public final static String WEBAPP_TRAFIC_REPORT_ADD_FRAGMENT = "/new";
    public final static String WEBAPP_TRAFIC_REPORT_WRONG_FRAGMENT = "/modify";

    /**
     * Numbering is reversed from USER_TYPE_*: here passenger is "1" and driver "2", so the two
     * families must not be interchanged.
     */
    public static final String REQUEST_TYPE_ANDROID_PASSENGER = "1";
    public static final String REQUEST_TYPE_ANDROID_DRIVER = "2";

    public static final String REPORT_URL = "https://poi.map.example/trafficevent";
    public static final String EVENT_VOTE_URL = "https://poi.map.example";
    /**
     * Unlike the other base URLs, this one and EVENT_CAR_CIRCLE_URL end with a slash, so paths
     * joined onto them should not start with one.
     */
    public static final String EVENT_USER_PARTICIPATION_URL =
            "https://eco-map.example/";
    public static final String EVENT_CAR_CIRCLE_URL = "https://lambda.example/";    
    public static final String EVENT_CONG_URL = "https://api.map.example";
    public static final String FETCH_ITEMS_URL = "https://erc.map.example";
    public static final String ADD_NEW_ADDRES = "50001";
    public static final String REPORT_WRONG_ADDRESS = "51001";
    public static final String REPORT_WRONG_ADDRESS_EXIST = "51002";
    public static final String REPORT_WRONG_ADDRESS_NOT_EXIST = "51003";
    public static final String CAR_POOL_ORDER = "1";

    public static final String NORMAL_ORDER = "0";
    public static final String MAPAPI_URL = "https://poi.map.example";
    public static final String GET_REPORTED_HISTORY_URL =
            "https://poi.map.example/reporthistory";
    /**
     * Non-final ints: the negative codes -9 to -11 are kept apart from the non-negative 0 to 2, so
     * a sign check separates the two groups.
     */
    public static int REPORT_HISTORY_RESPONSE_CODE_CANCELL_BY_USER = -9;
    public static int
            REPORT_HISTORY_RESPONSE_CODE_NO_RESPONSE = -10;
    public static int REPORT_HISTORY_RESPONSE_CODE_IO_EXCEPTION = -11;
    public static int REPORT_HISTORY_RESPONSE_CODE_SUCCESS = 0;
    public static int REPORT_HISTORY_RESPONSE_CODE_NO_ITEMS = 1;
    public static int REPORT_HISTORY_RESPONSE_CODE_READ_DB_FAIL = 2;
    public static final String REPORT_BUBBLE_URL = "https://dolphin-map.example";
    public static final String REPORT_LIVE_VIEW_URL = "https://poi.map.example";
    /**
     * Entrance ids are not in order of declaration: 4 and 5 sit further down, 6 to 9 follow, and
     * the next jumps to 20; the value "4" is also used by REPORT_DIALOG_OTHER_CLOSE_TYPE.
     */
    public static final String REPORT_ENTRANCE_ID_PASSENGER_XPANEL = "1";
    public static final String REPORT_ENTRANCE_ID_DRIVER_HOT_MAP = "2";
    public static final String REPORT_ENTRANCE_ID_DRIVER_HOT_MAP_NAVI = "3";
    public static final String REPORT_DIALOG_lAYER_CLICK_CLOSE_TYPE = "1";
    public static final String REPORT_DIALOG_X_CLOSE_TYPE = "2";
    public static final String REPORT_DIALOG_AUTO_CLOSE_TYPE = "3";
    public static final String REPORT_DIALOG_OTHER_CLOSE_TYPE = "4";
    public static final String REPORT_ENTRANCE_ID_PERSONAL_CENTER = "4";
    public static final String REPORT_ENTRANCE_ID_SUG = "6";
    public static final String REPORT_ENTRANCE_ID_EVENT_VOTE = "7";
    public static final String REPORT_ENTRANCE_ID_DRIVER_SELF_NAVI = "8";
    public static final String REPORT_ENTRANCE_ID_DRIVER_SELF_NAVI_IN_ROUTE = "9";
    public static final String REPORT_ENTRANCE_ID_DRIVER_TRAFFIC_CAUSE = "20";
    public static int DRIVER_MAX_OPEN_DURATION = 10000;
    public static final String REPORT_ENTRANCE_ID_ORDER = "5";
    public static final String SOFO_DRIVER_APOLLO_KEY = "sofa_onekey_report_driver";
    public static final String BTS_APOLLO_KEY = "onekey_report_shunfengche_Android";
    public static final String REVERSE_LOCATION_URL =
            "https://poi.map.example/poiservice";
    /**
     * Evaluates to 21000: twenty steps of 1000 plus one more 1000.
     */
    public static int RECORD_AUDIO_DURATION = 1000 * 20 + 1000;
    public static final String PASS_TO_REPORTED_LIST_DIALOG_INFO_KEY =
            "pass_to_report_list_dialog_info_key";
    public static final String REPORTED_ID_KEY = "report_more_message_reported_id_key";
    public static final String ONE_KEY_REPORT_CLICK_ACTION =
            "one_key_report_click_action";
    public static final String ONE_KEY_REPORT_DIALOG_DATA =
            "one_key_report_click_dialog_data";

    /**
     * Same string as LOCAL_DRIVER_PACKAGE_NAME; changing one does not change the other.
     */
    public static final String DRIVER_APP_ID = "com.sdu.didi.gsui";

    public static final String MAP_PARAMETER_KEY = "report_more_map_parameter_key";

    /**
     * These bundle keys are non-final, so they are read at runtime rather than inlined into
     * callers.
     */
    public static String ORDER_USERTYPE_KEY =
            "report_user_type_key";

    public static String ORDER_ID_KEY =
            "report_order_id_key";

    public static String ORDER_BUSSINESS_NAME_KEY =
            "report_order_bussiness_name_key";

    public static String ORDER_BUSSINESS_ID_KEY =
            "report_order_bussiness_id_key";

    public static String ORDER_IMEI_KEY =
            "report_imei_key";

    public final static String ONE_KEY_REPORT_ITEM_DATA = "one_key_report_item_data";

    public static final String MORE_INFO_ITEM_KEY = "report_more_message_item_key";

    public static final String
            MORE_INFO_TITLE_TEXT_INPUT_SUFFIX_OPTIONAL = "（选填）";

    public static final String
            MORE_INFO_TITLE_TEXT_INPUT_SUFFIX_NEEDED = "（必填）";

    public final static String MORE_INFO_AUDIO_KEY = "more_info_audio_key";

    public final static String MORE_INFO_GALLERY_KEY = "more_info_gallery_key";

    public final static String MORE_INFO_MAP_INFO_KEY = "more_info_map_info_key";

    public final static String MORE_INFO_ABANDON_KEY = "more_info_abandon_key";

    public final static String MORE_INFO_SHOW_INFO_KEY = "more_info_show_info_key";

    public final static String MORE_INFO_CONTENT_KEY = "more_info_content_key";

    public final static String ONE_KEY_REPORT_CLOSE_ACTION =
            "one_key_report_close_action";

    public final static String ONE_KEY_REPORT_NOTIFY_ACTION =
            "one_key_report_notify_action";

    public final static String REPORT_ORDER_STATUS_NO_ORDER = "0";

    public final static String REPORT_ORDER_STATUS_WAIT_PICK = "1";

    public final static String REPORT_ORDER_STATUS_ON_TRIP = "2";

    public final static String REPORT_ORDER_STATUS_END_SERVICE = "3";

    public final static String WEB_ACTIVITY_ACTION = "didi.passenger.intent.action.WebActivity";

    public final static String ADDRESS_REPORT_OTHERS = "19000";
    public final static String KEY_REPORT_IN_MAP_PRODUCT_ID = "30000";
    public final static String LOCAL_DRIVER_PACKAGE_NAME = "com.sdu.didi.gsui";
    public static final String PASSENGER_APP_ID = "com.sdu.didi.psnger";
    public static final String PASSENGER_MIMI_APP_ID = "com.didi.mini.passenger";
    public final static String DRIVER_MINI_APP_ID = "com.didichuxing.supervise";
    /**
     * Arrays.asList gives a fixed-size list: set works, but add and remove throw
     * UnsupportedOperationException. Its two ids equal SidConverter.TW_TAXI and HK_TAXI but are
     * written as separate literals, so they must be kept in step by hand.
     */
    public final static List<String> UN_SUPPORT_PRODUCT_LIST = Arrays.asList("362", "310");
    public final static String EVENT_DETAIL_DIALOG_CLOSE_ACTION =
            "event_detail_dialog_close_action";
    /**
     * Mutable flag defaulting to false that any code can reassign at runtime.
     */
    public static boolean SUPPORT_MULTI_SELECT = false;
    public static final String ONE_KEY_REPORT_NOTIFY_RESULT =
            "one_key_report_notify_result";
    public static String APPLO_WEB_CONTROL = "OneKeyReport_UseH5Detail_Android";
    /**
     * Non-final boolean, true by default and reassignable by any caller.
     */
    public static boolean is_a_stupid_pm = true;
    public static int DRIVER_ANIMATION_DURATION = 300;

    public static String SOUND_TRAFFIC_REPORT_TYPE = "60000";

    public static boolean DEBUG_MODE = false;

    public static int SCREEN_SHOT_FAIL_RETRY_TIME = 2;

    public static int USER_TYPE_PASSENGER_MAX_ROW_ITEM_COUNT = 3;

    public static int USER_TYPE_DRIVER_MAX_ROW_ITEM_COUNT = 3;

    public static final String MORE_INFO_POI_DESCRIPTION_INFO_KEY =
            "more_info_poi_description_info_key";

    /**
     * Inner class rather than static nested, but its fields are compile-time constants, which Java
     * allows, so they are read as Constant.SidConverter.TW_TAXI without any instance; creating one
     * would need an enclosing Constant.
     */
    public class SidConverter{
        public static final String TW_TAXI = "362";
        public static final String HK_TAXI = "310";
    }
}
