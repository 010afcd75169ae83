/*
 * String constants for the driving entry scheme: link prefixes, caller markers and the query
 * parameter names. SchemeBaseParam.toUriScheme writes these parameter names, so changing a value
 * changes the links it builds, and any code reading those links must use the same keys.
 */
package com.didi.nav.driving.entrance.scheme;

public class SchemeConstant {
    /**
     * dididriving:// scheme
     */
    public static final String SCHEME_DIDIDRIVING_PRE = "dididriving://selfdriving";
    public static final String SCHEME_UNIDRIVER_PRE = "unidriver";

    public static final String SCHEME_POI_TOP_LIST_NEW_INNER = "OneTravel://router/poi_top_list_new";
    public static final String SCHEME_DROUTER_PRE = "OneTravel://router/page/driverentrance";

    /**
     * 内部调用标识
     */
    public static final String SCHEME_CALLER_DOLPHIN = "dolphin";
    public static final String SCHEME_CALLER_WSHARK = "white_shark";


    /**
     * Every key from here through PARAMS_EDITING_FAVORITE is appended by toUriScheme on each call.
     */
    public static final String PARAMS_FROM_PAGE = "from_page";
    public static final String PARAMS_TARGET_PAGE = "target_page";
    public static final String PARAMS_NAVI_START_SOURCE = "navi_start_source";
    public static final String PARAMS_NAVI_START_THIRD_PARTY_ID = "navi_start_third_party_id";
    public static final String PARAMS_NAVI_START_POI_ID = "navi_start_poi_id";
    public static final String PARAMS_NAVI_START_ADDRESS = "navi_start_address";
    public static final String PARAMS_NAVI_START_NAME = "navi_start_name";
    public static final String PARAMS_NAVI_START_LAT = "navi_start_lat";
    public static final String PARAMS_NAVI_START_LNG = "navi_start_lng";
    public static final String PARAMS_NAVI_END_SOURCE = "navi_end_source";
    public static final String PARAMS_NAVI_END_THIRD_PARTY_ID = "navi_end_third_party_id";
    public static final String PARAMS_NAVI_END_POI_ID = "navi_end_poi_id";
    public static final String PARAMS_NAVI_END_ADDRESS = "navi_end_address";
    public static final String PARAMS_NAVI_END_NAME = "navi_end_name";
    public static final String PARAMS_NAVI_END_LAT = "navi_end_lat";
    public static final String PARAMS_NAVI_END_LNG = "navi_end_lng";
    public static final String PARAMS_NAVI_END_POI_SRCTAG = "navi_end_poi_srctag";
    /**
     * The key ends in "cityid" with no underscore, even though the field is naviEndPoiCityId.
     */
    public static final String PARAMS_NAVI_END_POI_CITY_ID = "navi_end_poi_cityid";
    public static final String PARAMS_WEB_PAGE_URL = "webpage_url";
    public static final String PARAMS_FORCE = "force";
    public static final String PARAMS_TARGET_PAGE_FLAG = "target_page_flag";
    public static final String PARAMS_EXTRA = "extra";
    public static final String PARAMS_CAR_PLATE_NUMBER = "car_plate_number";
    public static final String PARAMS_CAR_FUEL_TYPE = "car_fuel_type";
    /**
     * This key carries SchemeBaseParam.isEditing as true or false.
     */
    public static final String PARAMS_EDITING_FAVORITE = "is_editing";

    public static final String PARAMS_CID = "cid";
    /**
     * This key is not written by toUriScheme.
     */
    public static final String PARAMS_INTERNAL_APP_LAUNCH_MODE = "app_launch_mode";

    /**
     * poi top参数
     */
    public static final String PARAMS_POI_TOP_SHARED_LAT = "shared_lat";
    /**
     * None of the shared_* keys or request_scene is written by toUriScheme, although
     * SchemeBaseParam has matching fields.
     */
    public static final String PARAMS_POI_TOP_SHARED_LNG = "shared_lng";
    public static final String PARAMS_POI_TOP_SHARED_SELECTED_CITY_ID = "shared_selected_cityid";
    public static final String PARAMS_POI_TOP_SHARED_CITY_ID = "shared_cityid";
    public static final String PARAMS_POI_TOP_REQUEST_SCENE = "request_scene";

    /**
     * 一级、二级导航来源
     */
    public static final String PARAMS_MAIN_TAB = "main_tab";
    /**
     * toUriScheme appends the values for these two keys without URL encoding.
     */
    public static final String PARAMS_SUB_TAB = "sub_tab";


    /**
     * 用于区分调用地图模块的app
     */
    public static final String PARAMS_CALLER = "caller";

    /**
     * 地图日志
     */
    public static final String PARAMS_TRACE_ID = "trace_id";


    /**
     * 是否首页转移
     */
    public static final String PARAMS_IS_THROUGH_HOME = "is_through_home";
}
