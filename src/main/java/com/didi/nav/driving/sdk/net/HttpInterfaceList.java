/*
 * Endpoint path constants. DolphinService uses the vehicle, trip, restriction, weather,
 * voice-package and ETA paths, and NemoService writes its own full paths.
 */
package com.didi.nav.driving.sdk.net;

public class HttpInterfaceList {
    public static final String POI_CONTENT = "/rec_sys_api/poi_content";
    public static final String UPDATE_VEHICLEINFO = "/update/vehicleinfo";
    public static final String FETCH_VEHICLEINFOS = "/fetch/vehicleinfo";
    public static final String TRIP_FINISHINFO = "/fetch/tripreplay";
    public static final String RESTRICT_NUM = "/fetch/restrictnum";
    public static final String WEATHER_INFO = "/fetch/pageinfo";
    public static final String TEXT_SEARCH = "/textsearch";
    public static final String TOP_LIST_FILTER = "/poiservice/rec_sys_api/toplist_feed";
    public static final String VOICE_PACKAGE = "/get/voicepkginfo";
    public static final String ALONG_SEARCH = "/mapapi/routesearch";
    public static final String ACTIVITY_SHOW = "/activity/show";
    public static final String ACTIVITY_MESSAGE = "activity/messagepush";
    /**
     * futureEtaInfo uses this path; it is the only Dolphin call posted as JSON.
     */
    public static final String ETA_INFO = "/selfdriving/json";
}
