/*
 * Builds analytics events for the self-driving map screens and sends each one through MapNavOmega.
 * Every public method follows the same pattern: it opens an event with MapNavOmega.add(eventName),
 * chains key/value fields onto the returned adder, and finishes with report(). No state lives in
 * the class. Identity fields such as user, product, caller and city id are read from
 * SelfDrivingProvider.getBaseProvider() on every call, so they always reflect the provider at the
 * moment of the report. A few methods build fields conditionally or convert inputs first, such as
 * joining brand lists, mapping banner codes, or 1-based ranks, and trackEntranceDispatch also
 * sends a second event through the BI provider.
 */
package com.didi.nav.driving.sdk.util;

import android.text.TextUtils;

import com.didi.map.sdk.assistant.nav.PageName;
import com.didi.nav.driving.sdk.base.ContextStore;
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider;
import com.didi.nav.driving.sdk.model.PoiInfo;
import com.didi.nav.sdk.common.utils.MapNavOmega;
import com.didi.sdk.map.web.model.WebPoiInfo;
import com.didi.sdk.map.web.params.PoiDetailParams;
import com.didi.sdk.map.web.utils.MapWebTrack;
import com.didi.sdk.util.collection.CollectionUtil;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stateless holder of static reporting methods plus the code constants above. The int codes
 * overlap across groups: VIO_PARKING, OMEGA_MAP_COVERAGE_EVENT_CLAIRVOYANCE,
 * OMEGA_MAP_COVERAGE_CATEGORY_TYPE and OMEGA_MAP_COVERAGE_TYPE_NORMAL all equal 1, and
 * OMEGA_MAP_COVERAGE_CATEGORY_THEME and OMEGA_MAP_THEME_CATEGORY_EVENT both equal 3. A number
 * therefore only identifies a choice together with the field it is sent under. The panel-state and
 * unfold/tuckedup constants are plain string values, sent as text.
 */
public class SelfDrivingOmega {

    /**
     * 图层-违章停车
     */
    public static final int VIO_PARKING = 1;
    /**
     * 图层-场景类型 探头
     */
    public static final int OMEGA_MAP_COVERAGE_EVENT_CLAIRVOYANCE = 1;
    /**
     * 图层-场景类型 违章停车
     */
    public static final int OMEGA_MAP_COVERAGE_EVENT_ILLEGAL_PARKING = 2;
    /**
     * 图层-图层分类 图层类型
     **/
    public static final int OMEGA_MAP_COVERAGE_CATEGORY_TYPE = 1;
    /**
     * 图层-图层分类 事件类型
     **/
    public static final int OMEGA_MAP_COVERAGE_CATEGORY_EVENT = 2;
    /**
     * 图层-图层分类 主题地图
     */
    public static final int OMEGA_MAP_COVERAGE_CATEGORY_THEME = 3;
    /**
     * 图层-主题分类 事件地图
     **/
    public static final int OMEGA_MAP_THEME_CATEGORY_EVENT = 3;
    /**
     * 图层-图层类型 普通类型
     **/
    public static final int OMEGA_MAP_COVERAGE_TYPE_NORMAL = 1;
    /**
     * 图层-图层类型 三维类型
     **/
    public static final int OMEGA_MAP_COVERAGE_TYPE_THREE_DIMENSIONAL = 2;
    /**
     * 导航页-全览态
     */
    public static final String OMEGA_PANEL_STATE_FULL = "full";
    /**
     * 导航页-半览态
     */
    public static final String OMEGA_PANEL_STATE_MIDDLE = "middle";
    /**
     * 导航页-导航态
     */
    public static final String OMEGA_PANEL_STATE_MINI = "mini";
    /**
     * 导航停车评分 - 收起面板中展开按钮CK
     */
    public static final String UNFOLD_BUTTON_CK = "unfold_button_ck";
    /**
     * 导航停车评分 - 收起面板中内容展开CK
     */
    public static final String UNFOLD_CONTENT_CK = "unfold_content_ck";
    /**
     * 导航停车评分 - 展开面板中收起按钮CK
     */
    public static final String TUCKEDUP_BUTTON_CK = "tuckedup_button_ck";
    /**
     * 导航停车评分 - 展开面板中内容收起CK
     */
    public static final String TUCKEDUP_CONTENT_CK = "tuckedup_content_ck";

    /**
     * 沿途搜列表页退出
     */
    public static void trackSelfDrivingAlongWayExit(String tripId, int exType) {
        // The user and product ids are fetched from the base provider at report time rather than
        // when the along-way list opened, so they describe whoever is signed in at exit. ex_type
        // is forwarded unchanged, and tripId is not checked for null.
        MapNavOmega.add("pub_map_selfdriving_routeselection_alongway_ex")
                .add("product_id", SelfDrivingProvider.getBaseProvider().getProductId())
                .add("passenger_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .add("trip_id", tripId)
                .add("ex_type", exType)
                .report();
    }

    /**
     * 沿途搜 marker 点击
     */
    public static void trackSelfDrivingAlongWayMarkerCk(String tripId, String poiId) {
        // The marker click carries the same product, passenger and trip fields as the exit event
        // above, plus the tapped poiId, so both events can be joined on trip_id.
        MapNavOmega.add("pub_map_selfdriving_routeselection_alongway_marker_ck")
                .add("product_id", SelfDrivingProvider.getBaseProvider().getProductId())
                .add("passenger_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .add("trip_id", tripId)
                .add("poi_id", poiId)
                .report();
    }

    /**
     * 沿途搜品牌点击
     */
    public static void trackSelfDrivingAlongWayBrandCk(String tripId, List<String> brands) {
        // brandValue starts out empty, so a null or empty list still sends brand_filter, as an
        // empty value, instead of leaving the field out.
        String brandValue = "";
        if (!CollectionUtil.isEmpty(brands)) {
            StringBuilder sb = new StringBuilder();
            // Every brand is followed by a comma. For example, ["Shell","Sinopec"] builds
            // "Shell,Sinopec," with a length of 14. A null element is appended as the text "null".
            for (String brand : brands) {
                sb.append(brand);
                sb.append(",");
            }
            // The substring drops the last character, which is the trailing comma. In the example
            // above, length 14 gives substring(0,13) = "Shell,Sinopec". This runs only for a
            // non-empty list, so at least one comma exists and the end index is never negative.
            brandValue =  sb.toString().substring(0, sb.length() - 1);
        }
        MapNavOmega.add("pub_map_selfdriving_routeselection_alongway_brand_ck")
                .add("product_id", SelfDrivingProvider.getBaseProvider().getProductId())
                .add("passenger_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .add("trip_id", tripId)
                .add("brand_filter", brandValue)
                .report();
    }

    /**
     * 沿途搜点击
     */
    public static void trackSelfDrivingAlongWayCk(String tripId) {
        // This is the plain entry click into along-way search. It carries only the shared identity
        // fields and the trip id, with no brand or poi detail.
        MapNavOmega.add("pub_map_selfdriving_routeselection_alongway_ck")
                .add("product_id", SelfDrivingProvider.getBaseProvider().getProductId())
                .add("passenger_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .add("trip_id", tripId)
                .report();
    }


    /**
     * 全域云图层图标点击
     */
    public static void trackSelfDrivingQLYIconCk(int isShow, int currentPage) {
        // page_status is fixed at 2 and navigation_type at 1. Only the icon state and the
        // navigation page vary. The user id goes under user_id here, not passenger_id as in the
        // route-selection events.
        MapNavOmega.add("pub_report_qlylayer_icon_ck")
                .add("icon_status", isShow)
                .add("page_status", 2)
                .add("navi_status", currentPage)
                .add("user_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .add("navigation_type", 1)
                .report();
    }

    /**
     * 天气展现
     */
    public static void trackSelfDrivingWeatherShow(String page_id, String type) {
        // page_id and type are forwarded exactly as the caller passes them. No product id is
        // attached to weather exposures.
        MapNavOmega.add("pub_map_selfdriving_weather_sw")
                .add("passenger_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .add("page_id", page_id)
                .add("type", type)
                .report();
    }

    /**
     * 顺路微件上报
     */
    public static void trackSelfDrivingWidgetShow(String status) {
        // card_id is fixed to "commute", and the click event below uses the same value, so show
        // and click records for the widget pair on card_id.
        MapNavOmega.add("pub_map_selfdriving_widget_sw")
                .add("passenger_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .add("card_id", "commute")
                .add("status", status)
                .report();
    }

    /**
     * 顺路微件点击上报
     */
    public static void trackSelfDrivingWidgetClick(String entrance) {
        // The entrance string tells which part of the widget was tapped. It is forwarded without
        // validation.
        MapNavOmega.add("pub_map_selfdriving_widget_ck")
                .add("passenger_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .add("card_id", "commute")
                .add("entrance", entrance)
                .report();
    }

    /**
     * The event has no fields at all. Only its name records that a saved instance state was
     * restored.
     */
    public static void trackRestoreSavedInstanceState() {
        MapNavOmega.add("tech_restore_saved_instance_state")
                .report();
    }

    /**
     * All four strings are forwarded as given, and no user or product id is attached. Callers must
     * supply trip and route ids themselves.
     */
    public static void trackTrafficChangTongShow(String bubletype_status,String page_id,String trip_id ,String route_id) {
        MapNavOmega.add("map_selfdriving_trafficchagntong_sw")
                .add("bubletype_status", bubletype_status)
                .add("page_id", page_id)
                .add("trip_id", trip_id)
                .add("route_id", route_id)
                .report();
    }

    /**
     * 智能提示恢复导航卡片 - 展现
     */
    public static void trackShowRestoreNaviCard(int trigger, String pageId) {
        // The trigger int is reported under refer. The matching click event below reuses refer and
        // page_id, so a show and its click can be correlated.
        MapNavOmega.add("pub_map_selfdriving_recovernavi_sw")
                .add("passenger_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .add("refer", trigger)
                .add("page_id", pageId)
                .report();
    }

    /**
     * 智能提示恢复导航卡片 - 点击
     */
    public static void trackClickRestoreNaviCard(int trigger, int clickType, String pageId) {
        // The click event carries the same refer and page_id as the show event, plus click_type to
        // tell which button on the restore card was used.
        MapNavOmega.add("pub_map_selfdriving_recovernavi_ck")
                .add("passenger_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .add("refer", trigger)
                .add("click_type", clickType)
                .add("page_id", pageId)
                .report();
    }

    /**
     * 首页出现助手引导条
     */
    public static void trackAssistantGuideShow() {
        // page_id comes from PageName.getPageNameForOmega("main_page"), while the click event
        // below writes the literal "homepage". The two page ids match only if that lookup returns
        // the same text.
        MapNavOmega.add("map_selfdriving_hmi_didi_assistant_guide_sw")
                .add("page_id", PageName.getPageNameForOmega("main_page"))
                .add("g_BizId", "driving")
                .report();
    }

    /**
     * 首页助手引导条点击
     */
    public static void trackAssistantGuideClick() {
        // g_BizId is fixed to "driving" in both the guide show and click events. There is no user
        // id field on either.
        MapNavOmega.add("map_selfdriving_hmi_didi_assistant_guide_ck")
                .add("page_id", "homepage")
                .add("g_BizId", "driving")
                .report();
    }

    /**
     * 多路线/多算路 SW 上报
     */
    public static void multiRoutesPageSWReport(int refer, int restriction, String selfDefine_status) {
        // selfDefine_status is reported under the key way. refer and restriction are forwarded as
        // ints.
        MapNavOmega.add("map_selfdriving_routeselection_sw")
                .add("passenger_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .add("page_id", "routeselection")
                .add("refer", refer)
                .add("restriction", restriction)
                .add("way", selfDefine_status)
                .report();
    }

    /**
     * 多路线/多算路 开始导航 上报
     */
//    路线选路页开始导航CK
    public static void multiRoutesStartNavi() {
        // This event name is shared with trackPoiCardStartNaviCK. Here refer is fixed to 2, while
        // that method sends 0 from the homepage and 1 from desconfirm, so refer tells the three
        // start-navigation entry points apart. navi_type and pattern are fixed to "navi" and
        // "normal".
        MapNavOmega.add("pub_map_selfdriving_startnavi_ck")
                .add("passenger_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .add("page_id", "routeselection")
                .add("navi_type", "navi")
                .add("pattern", "normal")
                .add("refer", 2)
                .report();
    }

    public static void multiRoutesShowAoi(int refer, String aoi_poi_id) {
        // Both passenger and product ids are attached. The AOI poi id is forwarded as a string and
        // can be null.
        MapNavOmega.add("map_selfdriving_routeselection_aoi_sw")
                .add("page_id", "routeselection")
                .add("passenger_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .add("product_id", SelfDrivingProvider.getBaseProvider().getProductId())
                .add("refer", refer)
                .add("aoi_poi_id", aoi_poi_id)
                .report();
    }

    /**
     * 多路线/多算路 开始逛逛 上报
     */
//    路线选路页开始逛逛CK
    public static void multiRoutesStartExplore(int status) {
        // navi_type is "light" here, against "navi" in multiRoutesStartNavi, which separates
        // explore starts from normal navigation starts. status is forwarded as an int.
        MapNavOmega.add("pub_map_selfdriving_startlightnavi")
                .add("passenger_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .add("page_id", "routeselection")
                .add("navi_type", "light")
                .add("pattern", "normal")
                .add("status", status)
                .report();
    }

    /**
     * 多路线/多算路 选择路线 上报
     */
//    路线选路页路线选择 CK
    public static void multiRouterSelectRoute(String route, int rank, String tag, String tripId) {
        // The route id arrives as a String and the trip id is written under tripid. The map-tap
        // variant below uses a numeric id under a different event name.
        MapNavOmega.add("map_selfdriving_routeselection_route")
                .add("passenger_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .add("page_id", "routeselection")
                .add("route_id", route)
                .add("route_rank", rank)
                .add("route_tag", tag)
                .add("tripid", tripId)
                .report();
    }

    /**
     * 地图路线选择 选择路线 上报
     */
    public static void multiRouterSelectRouteByMap(long id, int rank, String tag, String tripId) {
        // It has the same fields as multiRouterSelectRoute, but route_id is a long and the event
        // name differs, so analytics can tell a route picked on the map from one picked in the
        // list.
        MapNavOmega.add("map_selfdriving_routeselection_map_route")
                .add("passenger_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .add("page_id", "routeselection")
                .add("route_id", id)
                .add("route_rank", rank)
                .add("route_tag", tag)
                .add("tripid", tripId)
                .report();
    }

    /**
     * 多路线/多算路 刷新 上报
     */
//    路线选路页刷新CK
    public static void multiRouterRefresh(int renew_status) {
        // renew_status is forwarded unchanged. Only user and page identify the context, and no
        // trip id is sent.
        MapNavOmega.add("map_selfdriving_routeselection_renew")
                .add("passenger_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .add("page_id", "routeselection")
                .add("renew_status", renew_status)
                .report();
    }

    /**
     * 多路线/多算路 重置气泡点击 上报
     */
//    路线选择页终点下沉气泡点击后终点样式返回CK
    public static void multiRouterZoomBack() {
        // This event records a tap on the reset bubble in route selection. It carries only user
        // and page.
        MapNavOmega.add("pub_map_selfdriving_routeselection_resetbub_ck")
                .add("passenger_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .add("page_id", "routeselection")
                .report();
    }

    /**
     * 多路线/多算路 系统back键 上报
     */
//    路线选择页back
    public static void multiRouterBackPressed() {
        // The system back press in route selection is recorded with just the user and page fields.
        MapNavOmega.add("map_selfdriving_routeselection_back")
                .add("passenger_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .add("page_id", "routeselection")
                .report();
    }

    /**
     * 多路线/多算路起点展开按钮
     */
    public static void multiRouterStartCK(String cityId, String status) {
        // cityId and status are strings and are forwarded as given. The destination counterpart
        // below sends the same fields under a different event name.
        MapNavOmega.add("pub_map_selfdriving_routeselection_obox_ck")
                .add("passenger_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .add("page_id", "routeselection")
                .add("city_id", cityId)
                .add("status", status)
                .report();
    }

    /**
     * 多路线/多算路终点展开按钮
     */
    public static void multiRouterEndCK(String cityId, String status) {
        // This mirrors multiRouterStartCK for the destination box, and the only difference is the
        // event name.
        MapNavOmega.add("pub_map_selfdriving_routeselection_dbox_ck")
                .add("passenger_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .add("page_id", "routeselection")
                .add("city_id", cityId)
                .add("status", status)
                .report();
    }

    /**
     * 多路线/多算路起终点交换按钮
     */
    public static void multiRouterExChange() {
        // The origin/destination swap tap carries only user and page.
        MapNavOmega.add("pub_map_selfdriving_routeselection_exchange_ck")
                .add("passenger_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .add("page_id", "routeselection")
                .report();
    }

    public static void multiRouterGuideSW() {
        // No fields are added. Only the event name is reported.
        MapNavOmega.add("pub_map_selfdriving_prefertoast_sw")
                .report();
    }

    /**
     * 绕开限行按钮
     */
    public static void multiRouterAvoidRestrictCK(String status, String switchMode, boolean isOpen, boolean isSelect) {
        // Both booleans are encoded as 1/0. For example, isOpen=true and isSelect=false send
        // b_status=1 and b_switch=0. trackRestricBubbleGuide uses the same encoding and keys.
        MapNavOmega.add("pub_map_selfdriving_routeselection_restriction_ck")
                .add("passenger_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .add("page_id", "routeselection")
                .add("status", status)
                .add("switch", switchMode)
                .add("b_status", isOpen ? 1 : 0)
                .add("b_switch", isSelect ? 1 : 0)
                .report();
    }

    /**
     * 首页进入
     */
    public static void trackHomePageIn() {
        // The homepage exposure carries user and a fixed page_id.
        MapNavOmega.add("map_selfdriving_homepage_sw")
                .add("passenger_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .add("page_id", "homepage")
                .report();
    }

    /**
     * 首页重置气泡点击
     */
    public static void trackHomeResetBubCK() {
        // The homepage reset-bubble tap carries the same two fields as the page exposure.
        MapNavOmega.add("pub_map_selfdriving_resetBub_ck")
                .add("passenger_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .add("page_id", "homepage")
                .report();
    }

    /**
     * 首页进入搜索
     */
    public static void trackHomePageSearchCK() {
        // city_id is the provider's location city passed through String.valueOf, so it is sent as
        // text. For example, 1 becomes "1".
        MapNavOmega.add("map_selfdriving_homepage_search")
                .add("passenger_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .add("page_id", "homepage")
                .add("city_id", String.valueOf(SelfDrivingProvider.getBaseProvider().getLocCityId()))
                .report();
    }

    /**
     * 猜你想去曝光
     */
    public static void trackDestRecSW(int type) {
        // type is forwarded under guess_sw, together with user, product and a fixed homepage
        // page_id.
        MapNavOmega.add("pub_map_selfdriving_guess_sw")
                .add("passenger_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .add("page_id", "homepage")
                .add("product_id", SelfDrivingProvider.getBaseProvider().getProductId())
                .add("guess_sw", type)
                .report();

    }

    /**
     * 猜你想去点击
     */
    public static void trackDestRecCK(int rank, String poi_id, double lat, double lng) {
        // rank is treated as a 0-based position and shifted to 1-based, so the first suggestion,
        // rank 0, reports guess_rank 1. Latitude and longitude are sent as doubles.
        MapNavOmega.add("pub_map_selfdriving_rec_ck")
                .add("passenger_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .add("page_id", "homepage")
                .add("product_id", SelfDrivingProvider.getBaseProvider().getProductId())
                .add("guess_rank", rank + 1)
                .add("poi_id", poi_id)
                .add("poi_lat", lat)
                .add("poi_lng", lng)
                .report();

    }

    /**
     * 推荐关闭点击
     */
    public static void trackTipPop(String poi_id, double lat, double lng) {
        // It carries the same poi id and coordinates as the suggestion click but no rank, since it
        // records closing the recommendation.
        MapNavOmega.add("pub_map_selfdriving_rec_close_ck")
                .add("passenger_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .add("page_id", "homepage")
                .add("product_id", SelfDrivingProvider.getBaseProvider().getProductId())
                .add("poi_id", poi_id)
                .add("poi_lat", lat)
                .add("poi_lng", lng)
                .report();
    }

    /**
     * 家、公司曝光
     */
    public static void trackHomeAndCompanyPageIn(int homeShow, int openShow) {
        // homeShow and openShow go under show_home_type and show_company_type.
        // track65CardHomeCompanyCK reuses these keys but fills the unused side with -1.
        MapNavOmega.add("pub_map_selfdriving_common_sw")
                .add("passenger_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .add("page_id", "homepage")
                .add("product_id", SelfDrivingProvider.getBaseProvider().getProductId())
                .add("show_home_type", homeShow)
                .add("show_company_type", openShow)
                .report();
    }

    /**
     * 家、公司点击
     * type: home company
     */
    public static void trackHomeAndCompanyCK(String type, String commonPoiId, double lat, double lng, String commonPoiName) {
        // The poi fields are forwarded without null checks. type is free text and is not
        // restricted to the two values named in the javadoc.
        MapNavOmega.add("pub_map_selfdriving_common_ck")
                .add("passenger_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .add("page_id", "homepage")
                .add("product_id", SelfDrivingProvider.getBaseProvider().getProductId())
                .add("common_type", type)
                .add("poi_id", commonPoiId)
                .add("poi_lat", lat)
                .add("poi_lng", lng)
                .add("poi_name", commonPoiName)
                .report();
    }

    /**
     * * object 1 家 2 公司
     * * type 1 回家 2 去公司 3 去公司（公司未设置）
     * * result 0 取消 1 确认
     */
    public static void trackHomeAndCompanyOpera(int object, int type, int result) {
        // The three ints are sent as given, and nothing here checks them against the ranges listed
        // in the javadoc.
        MapNavOmega.add("pub_map_selfdriving_operate_record_ck")
                .add("passenger_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .add("page_id", "homepage")
                .add("product_id", SelfDrivingProvider.getBaseProvider().getProductId())
                .add("operate_object", object)
                .add("operate_type", type)
                .add("operate_result", result)
                .report();
    }

    /*
     * collectionStatus 收藏状态：1-已收藏 2-未收藏
     * marker_refer: 0-主动选点，1-终点选择页marker引入，2-终点错误点选提醒，3-终点inputview，4-停车引入，5-广告分享， 6-周边搜 7-furin
     * 首页提前选点上报
     */
    public static void trackHomePageMapPick(int collectionStatus, int markerRefer) {
        // Both ints are forwarded unchanged, and no range check is made against the listed marker
        // sources.
        MapNavOmega.add("map_selfdriving_homepage_change")
                .add("passenger_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .add("page_id", "homepage")
                .add("collection_status", collectionStatus)
                .add("marker_refer", markerRefer)
                .report();
    }


    /**
     * 选点态一键发起极速
     */
    public static void trackMarkerStartFastNaviCK(boolean isHompage) {
        // isHompage picks the page_id, "homepage" when true and otherwise "desconfirm". navi_type
        // and pattern are fixed to "light" and "fast".
        MapNavOmega.add("pub_map_selfdriving_fast_ck")
                .add("passenger_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .add("page_id", isHompage ? "homepage" : "desconfirm")
                .add("navi_type", "light")
                .add("pattern", "fast")
                .report();
    }

    /**
     * page_id: desconfirm 终点详情页; navi_type: navi 发起开始导航
     * 选点态发起导航
     */
    public static void trackPoiCardStartNaviCK(boolean isHompage, boolean isFast) {
        // The booleans pick the values: isHompage=false and isFast=true send page_id "desconfirm",
        // pattern "fast" and refer 1. Refer 2 is reserved by multiRoutesStartNavi under the same
        // event name.
        MapNavOmega.add("pub_map_selfdriving_startnavi_ck")
                .add("passenger_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .add("page_id", isHompage ? "homepage" : "desconfirm")
                .add("navi_type", "navi")
                .add("pattern", isFast ? "fast" : "normal")
                .add("refer", isHompage ? 0 : 1)
                .report();
    }

    /**
     * 详情页选点
     */
    public static void trackPoiDetailPagePick(int marker_refer, String poi_id, int city_id, int poi_type, int way) {
        // city_id is sent as an int here, while several other events send it as a String.
        // poi_caller_id is read from the base provider.
        MapNavOmega.add("pub_poi_detail_map_dotmarker_ck")
                .add("passenger_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .add("page_id", "desconfirm")
                .add("marker_refer", marker_refer)
                .add("poi_id", poi_id)
                .add("city_id", city_id)
                .add("poi_caller_id", SelfDrivingProvider.getBaseProvider().getCallerId())
                .add("poi_type", poi_type)
                .add("way", way)
                .report();
    }

    /**
     * 详情页输入栏点击
     */
    public static void trackPoiDetailSearchCk(boolean status) {
        // status is inverted into a string: true sends "0" and false sends "1". city_id is the
        // location city as text.
        MapNavOmega.add("pub_map_selfdriving_desconfirm_search_ck")
                .add("passenger_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .add("page_id", "desconfirm")
                .add("city_id", String.valueOf(SelfDrivingProvider.getBaseProvider().getLocCityId()))
                .add("status", status ? "0" : "1")
                .report();
    }


    /**
     * 限行弹气泡引导
     */
    public static void trackRestricBubbleGuide(boolean isOpen, boolean isSelect) {
        // This is the bubble exposure counterpart of multiRouterAvoidRestrictCK, using the same
        // 1/0 encoding under b_status and b_switch.
        MapNavOmega.add("pub_map_selfdriving_routeselection_restrictionbubble_sw")
                .add("passenger_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .add("page_id", "routeselection")
                .add("b_status", isOpen ? 1 : 0)
                .add("b_switch", isSelect ? 1 : 0)
                .report();
    }

    /**
     * 反馈图标点击
     */
    public static void trackOpFbClick(int currentPage, String trip_id) {
        // currentPage goes under navi_status and the user id under user_id, matching the key style
        // of the layer icon event.
        MapNavOmega.add("map_report_fk_icon_ck")
                .add("navi_status", currentPage)
                .add("trip_id", trip_id)
                .add("user_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .report();
    }

    /**
     * 隐私政策弹窗出现
     */
    public static void trackPrivacyShow() {
        // The privacy show and click events use the same user-id key, which differs from
        // passenger_id, so both must change together if it ever changes.
        MapNavOmega.add("pub_map_selfdriving_privacy_sw")
                .add("page_id", "homepage")
                .add("passager_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .report();
    }

    /**
     * 隐私政策弹窗点击
     */
    public static void trackPrivacyClick(int isAgree) {
        // isAgree is forwarded as an int under click. This method does not define its meaning.
        MapNavOmega.add("pub_map_selfdriving_privacy_ck")
                .add("page_id", "homepage")
                .add("passager_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .add("click", isAgree)
                .report();
    }

    /**
     * 避免拥堵文案曝光
     */
    public static void trackSelfDrivingAvoidCongestionTextSW() {
        // The event carries only the user id, under user_id.
        MapNavOmega.add("map_selfdriving_avoidcongestiontext_sw")
                .add("user_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .report();
    }

    /**
     * 详情页重置点击
     */
    public static void trackPoiDetailResetCK() {
        // The caller and product ids both come from the base provider, which ties the reset to the
        // host that opened the detail page.
        MapNavOmega.add("pub_poi_detail_reset_ck")
                .add("passenger_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .add("page_id", "desconfirm")
                .add("poi_caller_id", SelfDrivingProvider.getBaseProvider().getCallerId())
                .add("product_id", SelfDrivingProvider.getBaseProvider().getProductId())
                .report();
    }

    /**
     * 详情页收藏按钮
     */
    public static void trackPoiDetailCollectionCK(String poi_id, int collection_status) {
        // collection_status is forwarded as an int, and this method does not check it against any
        // set of values.
        MapNavOmega.add("pub_poi_detail_collection_ck")
                .add("passenger_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .add("page_id", "desconfirm")
                .add("poi_id", poi_id)
                .add("collection_status", collection_status)
                .report();
    }

    /**
     * 详情页路线规划
     */
    public static void trackPoiDetailRoutePlanCK() {
        // It carries the same identity fields as the reset click, under its own event name.
        MapNavOmega.add("pub_poi_detail_routeplan_ck")
                .add("passenger_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .add("page_id", "desconfirm")
                .add("poi_caller_id", SelfDrivingProvider.getBaseProvider().getCallerId())
                .add("product_id", SelfDrivingProvider.getBaseProvider().getProductId())
                .report();
    }

    /**
     * 详情页分享按钮
     */
    public static void trackPoiDetailShareCK() {
        // Its fields are identical to the route-plan click. Only the event name separates a share
        // tap.
        MapNavOmega.add("pub_map_poi1_share_ck")
                .add("passenger_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .add("page_id", "desconfirm")
                .add("poi_caller_id", SelfDrivingProvider.getBaseProvider().getCallerId())
                .add("product_id", SelfDrivingProvider.getBaseProvider().getProductId())
                .report();
    }

    /**
     * 首页路线规划
     */
    public static void trackHomeRoutePlanCK() {
        // The page_id string here is shared with trackHomeCollectionCK below, so the two homepage
        // events group together under it.
        MapNavOmega.add("pub_map_selfdriving_routeplan_ck")
                .add("passenger_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .add("page_id", "hompage")
                .report();
    }

    /**
     * 首页收藏按钮
     */
    public static void trackHomeCollectionCK(String poiId, int collectionStatus) {
        // poiId and collectionStatus are forwarded as given.
        MapNavOmega.add("pub_map_selfdriving_collection_ck")
                .add("passenger_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .add("page_id", "hompage")
                .add("poi_id", poiId)
                .add("collection_status", collectionStatus)
                .report();
    }

    /**
     * poi卡片quit按钮点击
     */
    public static void trackPoiCardQuitCK(String poi_id, String poi_name, String poi_address) {
        // The poi id, name and address are forwarded as strings without null checks.
        MapNavOmega.add("pub_map_selfdriving_poi_quit_ck")
                .add("passenger_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .add("poi_id", poi_id)
                .add("poi_name", poi_name)
                .add("poi_address", poi_address)
                .report();
    }

    /**
     * poi卡片请求场景推荐确认点击
     */
    public static void trackPoiSugRecCK(String poi_id, String poi_name, String poi_address) {
        // It has the same field set as the quit click, so the two can be compared per poi.
        MapNavOmega.add("pub_map_selfdriving_poi_sugreq_ck")
                .add("passenger_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .add("poi_id", poi_id)
                .add("poi_name", poi_name)
                .add("poi_address", poi_address)
                .report();
    }

    /**
     * 行程结束油卡/代金券弹窗点击
     *
     * @param tripId 行程id
     * @param type   弹窗类型
     * @param way    操作方式
     */
    public static void trackTripFinishDialogCK(String tripId, int type, int way) {
        // The trip id goes under tripid. type and way are sent as ints.
        MapNavOmega.add("pub_trip_finish_gaspop_ck")
                .add("passenger_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .add("tripid", tripId)
                .add("type", type)
                .add("way", way)
                .report();

    }

    /**
     * 首页弹窗曝光
     */
    public static void trackHomeActSw(int type, String actId, String actTitle) {
        // The popup exposure carries the act id and title. The click event below adds btn_type to
        // the same fields.
        MapNavOmega.add("pub_selfdriving_homepage_act_sw")
                .add("passenger_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .add("type", type)
                .add("act_id", actId)
                .add("act_title", actTitle)
                .add("page_id", "homepage")
                .report();
    }

    /**
     * 首页弹窗点击
     *
     * @param type  0 活动，1 公告
     */
    public static void trackHomeActCk(int type, String actId, String actTitle, int btnType) {
        // type and btnType are forwarded as ints, and nothing checks type against the two values
        // in the javadoc.
        MapNavOmega.add("pub_selfdriving_homepage_act_ck")
                .add("passenger_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .add("type", type)
                .add("act_id", actId)
                .add("act_title", actTitle)
                .add("page_id", "homepage")
                .add("btn_type", btnType)
                .report();
    }

    /**
     * 行程回顾入口
     */
    public static void trackTripFinishEntrance(int source, String tripId) {
        // source is reported under refer alongside the trip id.
        MapNavOmega.add("pub_map_selfdriving_tripreview_en")
                .add("refer", source)
                .add("tripid", tripId)
                .add("passenger_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .report();
    }

    public static void trackPagePauseAndExit(OmegaConstant.PageID pageId, OmegaConstant.QuitType quitType, long duration, String tripId) {
        // pageId and quitType must be non-null, because value() is called on each before
        // reporting. duration is a long and is forwarded unchanged.
        MapNavOmega.add("pub_map_selfdriving_pagepause_ex")
                .add("page_id", pageId.value())
                .add("quit_type", quitType.value())
                .add("duration", duration)
                .add("tripid", tripId)
                .add("passenger_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .report();
    }

    /**
     * 首页卡片弹窗曝光
     *
     * @param identity   身份
     * @param bannerType 1 个性 2 单图 其他 轮播
     * @param bannerLoc  位置
     * @param actId      id
     */
    public static void trackHomeBannerCardSw(String identity, int bannerType, int bannerLoc, String actId) {
        // bannerType is converted to a label by getBannerType before sending. For example, 2 sends
        // "single" and 5 sends "rotation".
        MapNavOmega.add("map_selfdriving_homepage_banner_sw")
                .add("passenger_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .add("identity", identity)
                .add("page_id", "homepage")
                .add("banner_type", getBannerType(bannerType))
                .add("banner_loc", bannerLoc)
                .add("act_id", actId)
                .report();
    }

    /**
     * 首页图片和轮播图点击
     *
     * @param bannerType 1 个性 2 单图 其他 轮播
     * @param bannerLoc  位置
     * @param actId      id
     * @param actUrl     跳转链接
     */
    public static void trackHomePicAndRotationCardCk(int bannerType, int bannerLoc, String actId, String actUrl) {
        // It uses the same banner-type mapping as the exposure above, plus act_url for the link
        // that was opened.
        MapNavOmega.add("map_selfdriving_homepage_banner_ck")
                .add("passenger_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .add("page_id", "homepage")
                .add("banner_type", getBannerType(bannerType))
                .add("banner_loc", bannerLoc)
                .add("act_id", actId)
                .add("act_url", actUrl)
                .report();
    }

    /**
     * 首页个性化卡片点击
     *
     * @param identity 身份
     * @param actId    id
     * @param type     true reward，false card
     * @param reward   奖励描述
     */
    public static void trackHomePersonalCardCk(String identity, String actId, boolean type, String reward) {
        // The boolean becomes text: true sends "reward" and false sends "card".
        MapNavOmega.add("map_selfdriving_homepage_personalcard_ck")
                .add("passenger_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .add("page_id", "homepage")
                .add("identity", identity)
                .add("act_id", actId)
                .add("type", type ? "reward" : "card")
                .add("reward", reward)
                .report();
    }

    /**
     * 页面dispatch的节点
     *
     * @param fromPage   发起页面
     * @param targetPage 目标页面
     * @param uri        当前url
     * @param extra      额外
     */
    public static void trackEntranceDispatch(String fromPage, String targetPage, String uri, String extra) {
        // String.valueOf turns a null page into the text "null", so from_page and target_page are
        // always present in the analytics event.
        MapNavOmega.OmgEventAdder adder = MapNavOmega.add("pub_map_selfdriving_dolphin_en")
                .add("passenger_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .add("from_page", String.valueOf(fromPage))
                .add("target_page", String.valueOf(targetPage));
        // extra and uri are added only when non-empty, so a null or empty value omits the key
        // instead of sending a blank.
        if (!TextUtils.isEmpty(extra)) {
            adder.add("extra", extra);
        }
        if (!TextUtils.isEmpty(uri)) {
            adder.add("uri", uri);
        }
        // The analytics event is reported first, and the BI event below is sent afterward from the
        // same inputs.
        adder.report();
        // The BI map gets fromPage and targetPage as raw values, which can be null, while a null
        // extra is replaced by "" before it is stored.
        Map<String, String> param = new HashMap<>();
        param.put("fromPage", fromPage);
        param.put("targetPage", targetPage);
        param.put("extra", extra == null ? "" : extra);
        // The BI call passes fixed arguments 3, "homepage", 0 and null together with the map, and
        // the context comes from ContextStore.
        SelfDrivingProvider.getBIProvider().reportOperationEvent(ContextStore.getContext(), 3,
                "homepage", 0, null, param);
    }

    /**
     * 终点停车推荐SW
     */
    public static void trackParkingRecSw(String tripId, int parkingNumber, boolean haveAoi, String searchId) {
        // haveAoi is encoded as 1/0, and the page is set through current_page_id rather than
        // page_id.
        MapNavOmega.add("pub_map_selfdriving_parking_rec_sw")
                .add("current_page_id", "parking_rec")
                .add("passenger_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .add("product_id", SelfDrivingProvider.getBaseProvider().getProductId())
                .add("parking_number", parkingNumber)
                .add("have_aoi", haveAoi ? 1 : 0)
                .add("trip_id", tripId)
                .add("searchid", searchId)
                .report();
    }

    /**
     * 终点停车推荐页退出按钮点击
     */
    public static void trackParkingRecQuitCk(String tripId, String searchId) {
        // It has the same identity, trip and search-id fields as the exposure, so a quit can be
        // tied to its search.
        MapNavOmega.add("pub_map_selfdriving_parking_rec_quit_ck")
                .add("current_page_id", "parking_rec")
                .add("passenger_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .add("product_id", SelfDrivingProvider.getBaseProvider().getProductId())
                .add("trip_id", tripId)
                .add("searchid", searchId)
                .report();
    }

    /**
     * 终点停车推荐页导航按钮点击
     * @param clickType 点击类型
     * @param parkingOfficial 是否是官方推荐点
     * @param parkingPoiRank 推荐点位排序
     */
    public static void trackParkingRecNaviCk(String tripId, boolean clickType, String parkingPoiId, double parkingPoiLat,
                                             double parkingPoiLng, String parkingEndDistance, boolean parkingOfficial, int parkingPoiRank, String searchId) {
        // Both booleans are encoded as 1/0. parkingEndDistance is sent as a String, and the rank
        // is forwarded without any +1 shift.
        MapNavOmega.add("pub_map_selfdriving_parking_rec_navi_ck")
                .add("current_page_id", "parking_rec")
                .add("passenger_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .add("product_id", SelfDrivingProvider.getBaseProvider().getProductId())
                .add("click_type", clickType ? 1 : 0)
                .add("parking_poi_id", parkingPoiId)
                .add("parking_poi_lat", parkingPoiLat)
                .add("parking_poi_lng", parkingPoiLng)
                .add("parking_end_distance", parkingEndDistance)
                .add("parking_official", parkingOfficial ? 1 : 0)
                .add("parking_poi_rank", parkingPoiRank)
                .add("trip_id", tripId)
                .add("searchid", searchId)
                .report();
    }

    /**
     * 路线选择页停车推荐曝光
     *
     * @param recommendDest 推荐停车点数目
     */
    public static void multiRoutesShowParkRecommend(int refer, int recommendDest) {
        // recommendDest is reported under rec_number, and refer is forwarded unchanged.
        MapNavOmega.add("pub_map_selfdriving_routeselection_end_rec_sw")
                .add("page_id", "routeselection")
                .add("passenger_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .add("product_id", SelfDrivingProvider.getBaseProvider().getProductId())
                .add("refer", refer)
                .add("rec_number", recommendDest)
                .report();
    }

    /**
     * 路线选择页停车推荐点击
     *
     * @param recoPoiId     poi id
     * @param recoPoiLat    lat
     * @param recoPoiLng    lng
     * @param recoPoiMarker 点位排序
     */
    public static void multiRoutesClickParkRecommend(int refer, int recoPoiType, String recoPoiId, double recoPoiLat, double recoPoiLng, int recoPoiMarker) {
        // recoPoiMarker is reported under rec_poi_rank, and recoPoiType under rec_poi_type.
        MapNavOmega.add("pub_map_selfdriving_routeselection_end_rec_ck")
                .add("page_id", "routeselection")
                .add("passenger_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .add("product_id", SelfDrivingProvider.getBaseProvider().getProductId())
                .add("refer", refer)
                .add("rec_poi_type", recoPoiType)
                .add("rec_poi_id", recoPoiId)
                .add("rec_poi_lat", recoPoiLat)
                .add("rec_poi_lng", recoPoiLng)
                .add("rec_poi_rank", recoPoiMarker)
                .report();
    }

    /**
     * 行程回顾安全卡片SW埋点
     *
     * @param rapidAcceleration 急加速
     * @param rapidDeceleration 急减速
     * @param sharpTurn         急转弯
     * @param rapidChange       急变道
     */
    public static void tripReviewSW(String tripId, int rapidAcceleration, int rapidDeceleration, int sharpTurn, int rapidChange) {
        // The four counts are sent as ints, keyed by trip id under tripid.
        MapNavOmega.add("pub_map_navi_selfdriving_securitycard_sw")
                .add("tripid", tripId)
                .add("passenger_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .add("rapid_acceleration", rapidAcceleration)
                .add("rapid_deceleration", rapidDeceleration)
                .add("sharp_turn", sharpTurn)
                .add("rapid_change", rapidChange)
                .report();
    }

    /**
     * 行程回顾安全CK点击埋点
     *
     * @param rapidAcceleration    急加速
     * @param rapidDeceleration    急减速
     * @param sharpTurn            急转弯
     * @param rapidChange          急变道
     * @param kilometerForSnapshot 总距离
     */
    public static void tripReviewCK(String tripId, int rapidAcceleration, int rapidDeceleration, int sharpTurn, int rapidChange, String kilometerForSnapshot) {
        // It sends the same counts as the exposure, plus kilometerForSnapshot as a String under
        // total_distance.
        MapNavOmega.add("pub_map_navi_selfdriving_securitycard_ck")
                .add("tripid", tripId)
                .add("passenger_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .add("rapid_acceleration", rapidAcceleration)
                .add("rapid_deceleration", rapidDeceleration)
                .add("sharp_turn", sharpTurn)
                .add("rapid_change", rapidChange)
                .add("total_distance", kilometerForSnapshot)
                .report();
    }

    /**
     * 首页六五卡片展示量
     */
    public static void tripMainCard65SW() {
        // No fields are added. The event name alone counts the card exposure.
        MapNavOmega.add("map_selfdriving_maincard65_sw").report();
    }

    /**
     * 六五卡点击
     * @param item [ 必传 ] 字段固定
     * @param actId 六五卡id
     * @param act_title 六五卡名称
     */
    public static void track65CardCK(String item, String actId, String act_title) {
        MapNavOmega.OmgEventAdder adder = MapNavOmega.add("map_selfdriving_65card_ck");
        // item is always sent, even when null, while the two optional fields below may be omitted.
        adder.add("item", item);
        // The null check comes first, and TextUtils.isEmpty then also skips an empty string, so
        // act_id appears only with a non-empty id.
        if(actId != null && !TextUtils.isEmpty(actId)) {
            adder.add("act_id", actId);
        }
        // act_title follows the same rule, which allows a click to be reported with only the item
        // field.
        if(act_title != null && !TextUtils.isEmpty(act_title)) {
            adder.add("act_title", act_title);
        }
        adder.report();

    }

    /**
     * Exactly one side carries the type and the other gets -1. For example, home=true and type=2
     * send show_home_type=2 and show_company_type=-1. page_id is fixed to "65card".
     */
    public static void track65CardHomeCompanyCK(boolean home, int type) {
        MapNavOmega.OmgEventAdder adder = MapNavOmega.add("map_selfdriving_65cardhomecompany_ck")
                .add("page_id", "65card")
                .add("passenger_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .add("product_id", SelfDrivingProvider.getBaseProvider().getProductId());
        // The -1 fills in the side that was not tapped, so both keys are always present.
        if(home) {
            adder.add("show_home_type", type);
            adder.add("show_company_type", -1);
        } else {
            adder.add("show_home_type", -1);
            adder.add("show_company_type", type);
        }
        adder.report();
    }

    public static void track65OperationSW(String title, String actId, String url) {
        // item is fixed to "operation", and no user or product id is attached.
        MapNavOmega.add("map_selfdriving_65operation_sw")
                .add("item", "operation")
                .add("act_title", title)
                .add("act_id", actId)
                .add("act_url", url)
                .report();
    }

    /**
     * 首页六五卡片地图页点击量
     */
    public static void track65HomeMainCardMapCk() {
        // It carries no fields, only the event name.
        MapNavOmega.add("map_selfdriving_65cardmap_ck").report();
    }

    /**
     * 点列表页曝光
     * @param fromPage 首页和终点选择页
     * @param rid 外部业务id
     * @param sub_list_item_index_itm 从0算起
     * @param sub_list_item_name 用户点击的id
     * @param sub_list_item_index sublist下标，1开始，包括搜索框下的第一个
     * @param poi_list_pvid 纯id
     * @param poi_list_index poi列表的index，从1开始
     */
    public static void trackPoiTopFirstSw(String fromPage, String cid, String rid,
                                          String trace_id, String sub_list_item_name_itm, int sub_list_item_index_itm,
                                          String sub_list_item_name, String sub_list_item_index,
                                          String poi_list_pvid, String poi_list_index) {
        // The parameters are renamed when sent: sub_list_item_name_itm goes under
        // sublist_name_picked and sub_list_item_index_itm, the only int, under
        // sublist_index_picked. Every other list field is forwarded as a String.
        MapNavOmega.add("pub_map_sixfive_listpage_sw")
                .add("from_page", fromPage)
                .add("cid", cid)
                .add("request_id", rid)
                .add("trace_id", trace_id)
                .add("sublist_name_picked", sub_list_item_name_itm)
                .add("sublist_index_picked", sub_list_item_index_itm)
                .add("sublist_name", sub_list_item_name)
                .add("sublist_index", sub_list_item_index)
                .add("poi_list", poi_list_pvid)
                .add("poi_list_index", poi_list_index)
                .report();
    }

    /**
     * 点列表poi卡片或呼叫专车点击
     * @param fromPage 首页和终点选择页
     * @param rid 外部业务id
     * @param sub_list_item_index_itm 从0算起
     * @param sub_list_item_name 用户点击的id
     * @param sub_list_item_index sublist下标，1开始，包括搜索框下的第一个
     * @param poi_list_pvid 纯id
     * @param poi_list_index poi列表的index，从1开始
     * @param poi_id poiid
     * @param poi_name poi名称
     * @param isPoi true-点击poi卡片 false-点击poi下呼叫专车的按钮
     */
    public static void trackPoiTopCardOrCallCarCk(String fromPage, String cid, String rid,
                                                  String trace_id, String sub_list_item_name_itm, int sub_list_item_index_itm,
                                                  String sub_list_item_name, String sub_list_item_index,
                                                  String poi_list_pvid, String poi_list_index,
                                                  String poi_id, String poi_name, int poi_rank, boolean isPoi) {
        // It adds the poi id, name and rank to the list fields. isPoi chooses button "poicard"
        // when true and "carcalling" when false.
        MapNavOmega.add("pub_map_sixfive_listpage_poicard_ck")
                .add("from_page", fromPage)
                .add("cid", cid)
                .add("request_id", rid)
                .add("trace_id", trace_id)
                .add("sublist_name_picked", sub_list_item_name_itm)
                .add("sublist_index_picked", sub_list_item_index_itm)
                .add("sublist_name", sub_list_item_name)
                .add("sublist_index", sub_list_item_index)
                .add("poi_list", poi_list_pvid)
                .add("poi_list_index", poi_list_index)
                .add("poi_id", poi_id)
                .add("poi_name", poi_name)
                .add("poi_rank", poi_rank)
                .add("button", isPoi ? "poicard" : "carcalling")
                .report();
    }

    /**
     * 点列表sublist点击
     * @param fromPage 首页和终点选择页
     * @param rid 外部业务id
     * @param sub_list_item_index_itm 从0算起
     * @param sub_list_item_name 用户点击的id
     * @param sub_list_item_index sublist下标，1开始，包括搜索框下的第一个
     * @param poi_list_pvid 纯id
     * @param poi_list_index poi列表的index，从1开始
     */
    public static void trackPoiTopSubListCk(String fromPage, String cid, String rid,
                                            String trace_id, String sub_list_item_name_itm, int sub_list_item_index_itm,
                                            String sub_list_item_name, String sub_list_item_index,
                                            String poi_list_pvid, String poi_list_index){
        // It sends the same fields as the list exposure under its own event name, so a sublist
        // click can be joined to its exposure on request_id and trace_id.
        MapNavOmega.add("pub_map_sixfive_listpage_sublist_ck")
                .add("from_page", fromPage)
                .add("cid", cid)
                .add("request_id", rid)
                .add("trace_id", trace_id)
                .add("sublist_name_picked", sub_list_item_name_itm)
                .add("sublist_index_picked", sub_list_item_index_itm)
                .add("sublist_name", sub_list_item_name)
                .add("sublist_index", sub_list_item_index)
                .add("poi_list", poi_list_pvid)
                .add("poi_list_index", poi_list_index)
                .report();
    }

    /**
     * 点列表sublist左右滑动
     * @param rid 外部业务id
     * @param sub_list_item_index_itm 从0算起
     * @param sub_list_item_name 用户点击的id
     * @param sub_list_item_index sublist下标，1开始，包括搜索框下的第一个
     * @param poi_list_pvid 纯id
     * @param poi_list_index poi列表的index，从1开始
     */
    public static void trackPoiTopSubListSlideLeftAndRight(String cid, String rid,
                                                           String trace_id, String sub_list_item_name_itm, int sub_list_item_index_itm,
                                                           String sub_list_item_name, String sub_list_item_index,
                                                           String poi_list_pvid, String poi_list_index){
        // This is the same set as the sublist click but without from_page.
        MapNavOmega.add("pub_map_sixfive_listpage_sublist_sd")
                .add("cid", cid)
                .add("request_id", rid)
                .add("trace_id", trace_id)
                .add("sublist_name_picked", sub_list_item_name_itm)
                .add("sublist_index_picked", sub_list_item_index_itm)
                .add("sublist_name", sub_list_item_name)
                .add("sublist_index", sub_list_item_index)
                .add("poi_list", poi_list_pvid)
                .add("poi_list_index", poi_list_index)
                .report();
    }

    /**
     * 点列表poi卡片上下滑动
     * @param rid 外部业务id
     * @param sub_list_item_index_itm 从0算起
     * @param sub_list_item_name 用户点击的id
     * @param sub_list_item_index sublist下标，1开始，包括搜索框下的第一个
     * @param poi_list_pvid 纯id
     * @param poi_list_index poi列表的index，从1开始
     */
    public static void trackPoiTopSubListSlideUpAndDown(String cid, String rid,
                                                        String trace_id, String sub_list_item_name_itm, int sub_list_item_index_itm,
                                                        String sub_list_item_name, String sub_list_item_index,
                                                        String poi_list_pvid, String poi_list_index){
        // The fields are identical to the horizontal slide. Only the event name separates vertical
        // scrolling of the poi cards.
        MapNavOmega.add("pub_map_sixfive_listpage_poicard_sd")
                .add("cid", cid)
                .add("request_id", rid)
                .add("trace_id", trace_id)
                .add("sublist_name_picked", sub_list_item_name_itm)
                .add("sublist_index_picked", sub_list_item_index_itm)
                .add("sublist_name", sub_list_item_name)
                .add("sublist_index", sub_list_item_index)
                .add("poi_list", poi_list_pvid)
                .add("poi_list_index", poi_list_index)
                .report();
    }

    /**
     * 六五页面退出，空参数不上报
     *
     * @param out_source_page_id 具体的页面如list
     */
    public static void track65PageEx(String cid, String rid, String trace_id, String out_source_page_id, String poi_id,
                                     long duration) {
        // cid, poi_id, rid and trace_id are added only when non-null, and an empty string is still
        // sent.
        MapNavOmega.OmgEventAdder adder = MapNavOmega.add("pub_map_sixfive_page_ex");
        if (cid != null) {
            adder.add("cid", cid);
        }

        if (poi_id != null) {
            adder.add("poi_id", poi_id);
        }

        if (rid != null) {
            adder.add("request_id", rid);
        }

        if (trace_id != null) {
            adder.add("trace_id", trace_id);
        }

        // page_id and duration are always added, even if out_source_page_id is null.
        adder.add("page_id", out_source_page_id);
        adder.add("duration", duration);
        adder.report();
    }

    /**
     * 六五列表页返回点击
     */
    public static void track65PoiContentAndTopPageBack(String cid, String rid, String trace_id, String out_source_page_id) {
        // All four strings are forwarded without null checks.
        MapNavOmega.add("pub_map_sixfive_page_back_ck").add("cid", cid)
                .add("request_id", rid)
                .add("trace_id", trace_id)
                .add("page_id", out_source_page_id)
                .report();
    }

    /**
     * 内容页sw
     */
    public static void track65ContentPageSW(String cid, String rid, String trace_id) {
        // The content-page exposure carries the three ids that the page-exit event also uses.
        MapNavOmega.add("pub_map_sixfive_contpage_sw")
                .add("cid", cid)
                .add("request_id", rid)
                .add("trace_id", trace_id)
                .report();
    }

    /**
     * 内容页POI卡点击
     * @param item 点击的按钮
     */
    public static void track65ContentPagePoiCardCK(String cid, String rid, String trace_id, String item) {
        // item is reported under button.
        MapNavOmega.add("pub_map_sixfive_contpage_poicard_ck")
                .add("cid", cid)
                .add("request_id", rid)
                .add("trace_id", trace_id)
                .add("button", item)
                .report();

    }

    /**
     * MapWebTrack.getPoiCommonParams builds the shared poi field map, and it is added in a single
     * call. The five poi-detail methods differ only in their event name.
     */
    public static void track65PoiDetailAnyCarCK(PoiDetailParams poiParams, WebPoiInfo poiInfo) {
        MapNavOmega.add("pub_map_sixfive_poipage_carcalling_ck")
                .add(MapWebTrack.getPoiCommonParams(poiParams, poiInfo))
                .report();
    }

    /**
     * Same common poi fields as the car-calling click.
     */
    public static void track65PoiDetailNaviCK(PoiDetailParams poiParams, WebPoiInfo poiInfo) {
        MapNavOmega.add("pub_map_sixfive_poipage_navigation_ck")
                .add(MapWebTrack.getPoiCommonParams(poiParams, poiInfo))
                .report();
    }

    /**
     * Same common poi fields, under the bus event name.
     */
    public static void track65PoiDetailBusCK(PoiDetailParams poiParams, WebPoiInfo poiInfo) {
        MapNavOmega.add("pub_map_sixfive_poipage_bus_ck")
                .add(MapWebTrack.getPoiCommonParams(poiParams, poiInfo))
                .report();
    }

    /**
     * Same common poi fields, for the map-view tap.
     */
    public static void track65PoiDetailDisplayMapCK(PoiDetailParams poiParams, WebPoiInfo poiInfo) {
        MapNavOmega.add("pub_map_sixfive_poipage_map_ck")
                .add(MapWebTrack.getPoiCommonParams(poiParams, poiInfo))
                .report();
    }

    /**
     * Same common poi fields, for the detail tap.
     */
    public static void track65PoiDetailDisplayDetailCK(PoiDetailParams poiParams, WebPoiInfo poiInfo) {
        MapNavOmega.add("pub_map_sixfive_poipage_detail_ck")
                .add(MapWebTrack.getPoiCommonParams(poiParams, poiInfo))
                .report();
    }

    /**
     * The exposure and the click below carry identical fields, so they pair directly.
     */
    public static void trackCommonEntranceSW(){
        MapNavOmega.add("pub_map_selfdriving_commonentrance_sw")
                .add("page_id", "homepage")
                .add("passenger_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .add("product_id", SelfDrivingProvider.getBaseProvider().getProductId())
                .report();
    }

    /**
     * This is the click half of the common-entrance pair.
     */
    public static void trackCommonEntranceCK(){
        MapNavOmega.add("pub_map_selfdriving_commonentrance_ck")
                .add("page_id", "homepage")
                .add("passenger_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .add("product_id", SelfDrivingProvider.getBaseProvider().getProductId())
                .report();
    }

    /**
     * status receives the boolean isCacheLoad directly rather than a 1/0 int, and errorMsg is
     * forwarded even when null.
     */
    public static void trackGlideLoadingCK(String imageUrl, long loadTime, boolean isCacheLoad, String errorMsg){
        MapNavOmega.add("tech_map_selfdriving_glide_loading_bt")
                .add("image_url", imageUrl)
                .add("load_time", loadTime)
                .add("status", isCacheLoad)
                .add("error_msg", errorMsg)
                .report();
    }

    /**
     * 内容页图片曝光
     * @param cid 具体业务类型
     * @param rid 外部业务id
     */
    public static void trackContPageImgSW(String cid, String rid, int imgIndex, int isTagSw) {
        // imgIndex and isTagSw are forwarded as ints, under the same keys the click event below
        // uses.
        MapNavOmega.add("pub_map_sixfive_contpage_img_sw")
                .add("cid", cid)
                .add("request_id", rid)
                .add("img_index", imgIndex)
                .add("is_tag_sw", isTagSw)
                .report();
    }

    /**
     * 内容页图片点击
     * @param cid 具体业务类型
     * @param rid 外部业务id
     * @param imgIndex 用户当前正在查看图片的序号
     */
    public static void trackContPageImgCK(String cid, String rid, int imgIndex, int isTagSw) {
        // It has the same four fields as the image exposure.
        MapNavOmega.add("pub_map_sixfive_contpage_img_ck")
                .add("cid", cid)
                .add("request_id", rid)
                .add("img_index", imgIndex)
                .add("is_tag_sw", isTagSw)
                .report();
    }

    /**
     * 内容页内容类型点击
     * @param cid 具体业务类型
     * @param rid 外部业务id
     * @param contentCk 用户当前点击的内容类型
     */
    public static void trackContPageContentTypeCK(String cid, String rid, String contentCk) {
        // contentCk is forwarded under content_ck.
        MapNavOmega.add("pub_map_sixfive_contpage_content_type_ck")
                .add("cid", cid)
                .add("request_id", rid)
                .add("content_ck", contentCk)
                .report();
    }

    public static void trackSpeechSquareSw(String pub_refer){
        // pub_refer is the only field.
        MapNavOmega.add("pub_map_selfdriving_navi_voicepack_sw")
                .add("pub_refer", pub_refer)
                .report();
    }

    public static void trackVoicePackageDownloadCk(int id){
        // The voice pack id is sent as an int.
        MapNavOmega.add("pub_map_selfdriving_navi_voicepack_download_ck")
                .add("voicepack_id", id)
                .report();
    }

    public static void trackVoicePackageDownloadResultBt(int id, boolean state){
        // state is encoded as 1 for true and 0 for false.
        MapNavOmega.add("pub_map_selfdriving_navi_voicepack_download_bt")
                .add("voicepack_id", id)
                .add("state", state ? 1 : 0)
                .report();
    }

    public static void trackVoicePackageSetResultBt(int id, boolean isSuccess){
        // Success sends 1 and failure sends 2, not 0, so this code differs from the download
        // result encoding above.
        MapNavOmega.add("pub_map_selfdriving_navi_voicepack_set_bt")
                .add("voicepack_id", id)
                .add("type", isSuccess ? 1 : 2)
                .report();
    }

    public static void trackVoicePackageGuideBt(int no) {
        // The voice pack number goes under voicepack_id.
        MapNavOmega.add("pub_map_selfdriving_navi_voicepack_guide_bt")
                .add("voicepack_id", no)
                .report();
    }

    public static void trackSearchListSW(String query, String lastPage) {
        // query must be non-null, because its length is read. query_sum is that length in UTF-16
        // units, so "coffee" sends 6. search_list_type is fixed to 1.
        MapNavOmega.add("pub_map_selfdriving_search_list_sw")
                .add("passenger_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .add("product_id", SelfDrivingProvider.getBaseProvider().getProductId())
                .add("query", query)
                .add("query_sum", query.length())
                .add("last_page_id", lastPage)
                .add("search_list_type", 1)
                .report();
    }

    /**
     * 搜索请求 BT
     *
     * @param query       搜索词
     * @param currentLat  用户当前位置纬度
     * @param currentLng  用户当前位置经度
     * @param selectLat   框选地图中心点纬度
     * @param selectLng   框选地图中心点经度
     */
    public static void trackSearchRequestBT(String query, String traceId, double currentLat, double currentLng,
                                            double selectLat, double selectLng, int queryType, int requestType, int toolbarType, String errorType) {
        // It has the same non-null requirement on query. city_id comes from the provider's
        // location city rather than from a parameter.
        MapNavOmega.add("pub_map_selfdriving_search_request_bt")
                .add("passenger_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .add("product_id", SelfDrivingProvider.getBaseProvider().getProductId())
                .add("trace_id", traceId)
                .add("query", query)
                .add("query_sum", query.length())
                .add("city_id", String.valueOf(SelfDrivingProvider.getBaseProvider().getLocCityId()))
                .add("current_lat", currentLat)
                .add("current_lng", currentLng)
                .add("select_lat", selectLat)
                .add("select_lng", selectLng)
                .add("query_type", queryType)
                .add("request_type", requestType)
                .add("toolbar_type", toolbarType)
                .add("error_type", errorType)
                .report();
    }

    public static void trackSearchItemCk(PoiInfo info, String traceId, int rank, int rankSub, String subPoiLabel, long chooseTime, String query, int searchListType, int queryType, String toolbarFilter, String brandFilter) {
        MapNavOmega.OmgEventAdder adder = MapNavOmega.add("pub_map_selfdriving_search_item_ck");
        // The identity and trace fields go first and are always present.
        adder.add("passenger_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .add("product_id", SelfDrivingProvider.getBaseProvider().getProductId())
                .add("trace_id", traceId);
        // When info is null, the six poi fields are left out and the rest of the event is still
        // reported.
        if (info != null) {
            adder.add("city_id", info.cityId);
            adder.add("poi_id", info.id);
            adder.add("poi_name", info.name);
            adder.add("poi_address", info.address);
            adder.add("poi_lat", info.latitude);
            adder.add("poi_lng", info.longitude);
        }
        // The rank and filter fields are always added, even if null.
        adder.add("rank", rank);
        adder.add("rank_sub", rankSub);
        adder.add("sub_poi_label", subPoiLabel);
        adder.add("choose_time", chooseTime);
        adder.add("query", query);
        adder.add("search_list_type", searchListType);
        adder.add("query_type", queryType);
        adder.add("toolbar_filter", toolbarFilter);
        adder.add("brand_filter", brandFilter);
        adder.report();
    }

    public static void trackSearchIconCk(PoiInfo info, String traceId, int rank, long chooseTime, String query, int searchListType, int queryType, String toolbarFilter, String brandFilter) {
        // This mirrors trackSearchItemCk but leaves out rank_sub and sub_poi_label.
        MapNavOmega.OmgEventAdder adder = MapNavOmega.add("pub_map_selfdriving_search_icon_ck");
        adder.add("passenger_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .add("product_id", SelfDrivingProvider.getBaseProvider().getProductId())
                .add("trace_id", traceId);
        // A null info only drops the poi fields, and the remaining fields are still reported.
        if (info != null) {
            adder.add("city_id", info.cityId);
            adder.add("poi_id", info.id);
            adder.add("poi_name", info.name);
            adder.add("poi_address", info.address);
            adder.add("poi_lat", info.latitude);
            adder.add("poi_lng", info.longitude);
        }
        adder.add("rank", rank);
        adder.add("choose_time", chooseTime);
        adder.add("query", query);
        adder.add("search_list_type", searchListType);
        adder.add("query_type", queryType);
        adder.add("toolbar_filter", toolbarFilter);
        adder.add("brand_filter", brandFilter);
        adder.report();
    }

    public static void trackSearchPoiMarkerCk(RpcPoiBaseInfo info, String traceId, int rank, int rankSub, String subPoiLabel, long chooseTime, String query, int searchListType, int queryType, String toolbarFilter, String brandFilter, int searchMarkerRefer) {
        // The identity and trace fields are added up front, as in the other search clicks.
        MapNavOmega.OmgEventAdder adder = MapNavOmega.add("pub_map_selfdriving_search_poimarker_ck");
        adder.add("passenger_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .add("product_id", SelfDrivingProvider.getBaseProvider().getProductId())
                .add("trace_id", traceId);
        // The RpcPoiBaseInfo fields are mapped onto the same keys the PoiInfo events use, with
        // displayname going under poi_name, so marker and list clicks share one schema.
        if (info != null) {
            adder.add("city_id", info.city_id);
            adder.add("poi_id", info.poi_id);
            adder.add("poi_name", info.displayname);
            adder.add("poi_address", info.address);
            adder.add("poi_lat", info.lat);
            adder.add("poi_lng", info.lng);
        }
        adder.add("rank", rank);
        adder.add("rank_sub", rankSub);
        adder.add("sub_poi_label", subPoiLabel);
        adder.add("choose_time", chooseTime);
        adder.add("query", query);
        adder.add("search_list_type", searchListType);
        adder.add("query_type", queryType);
        adder.add("toolbar_filter", toolbarFilter);
        adder.add("brand_filter", brandFilter);
        // search_marker_refer is the only field unique to marker clicks.
        adder.add("search_marker_refer", searchMarkerRefer);
        adder.report();
    }

    /**
     * The state string is sent under viewpager_sw with the user id.
     */
    public static void trackHomePanelState(String state) {
        //首页当前的Panel状态（选点态）
        MapNavOmega.add("map_selfdriving_homepage_sd")
                .add("user_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .add("viewpager_sw", state)
                .report();

    }

    /**
     * The exposure carries only the user id.
     */
    public static void trackHomeRankCardSw() {
        //首页排行奖励弹框曝光
        MapNavOmega.add("map_selfdriving_homepage_rankcard_sw")
                .add("user_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .report();

    }

    /**
     * position is sent raw, without the +1 shift applied in the new top-list card events.
     */
    public static void trackHomeRankCardCk(String deliveryId, int position) {
        //首页排行奖励弹框点击
        MapNavOmega.add("map_selfdriving_homepage_rankcard_ck")
                .add("user_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .add("bd_id", deliveryId)
                .add("bd_position", position)
                .report();

    }

    /**
     * deliveryId is reported under bd_id, and type under category.
     */
    public static void trackNewPoiTopMainTabSw(String fromPage, String type, String deliveryId) {
        //top列表页页签曝光
        MapNavOmega.add("map_selfdriving_poitoplistnew_sw")
                .add("user_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .add("category", type)
                .add("bd_id", deliveryId)
                .add("from_page", fromPage)
                .report();

    }

    /**
     * The tab click carries only the user and the delivery id.
     */
    public static void trackNewPoiTopSubTabCk(String deliveryId) {
        //top列表新页签点击
        MapNavOmega.add("map_selfdriving_poitoplistnew_listtab_ck")
                .add("user_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .add("bd_id", deliveryId)
                .report();

    }

    /**
     * position is shifted to 1-based: index 0 sends poi_position 1.
     */
    public static void trackNewPoiTopCardCk(String poiId, int position) {
        //top列表新poi卡片点击
        MapNavOmega.add("map_selfdriving_poitoplistnew_poicard_ck")
                .add("user_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .add("poi_id", poiId)
                .add("poi_position", position + 1)
                .report();

    }

    /**
     * It uses the same +1 shift as the card click, so positions match between the two events.
     */
    public static void trackNewPoiTopCollectCk(String status, int position) {
        //top列表新poi卡片收藏点击
        MapNavOmega.add("map_selfdriving_poitoplistnew_collect_ck")
                .add("user_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .add("poi_collect", status)
                .add("poi_position", position + 1)
                .report();
    }

    /**
     * The back tap carries only the user id.
     */
    public static void trackNewPoiTopBackCk() {
        //top列表新点击back
        MapNavOmega.add("map_selfdriving_poitoplistnew_back_ck")
                .add("user_id", SelfDrivingProvider.getBaseProvider().getUserId())
                .report();

    }

    /**
     * fromPage is the only field.
     */
    public static void trackPoiDetailSw(String fromPage) {
        //详情页SW
        MapNavOmega.add("pub_poi_detail_page_sw")
                .add("from_page", fromPage)
                .report();

    }

    /**
     * card_id is fixed to "driving".
     */
    public static void track65HomeCardCk() {
        //首页主卡点击
        MapNavOmega.add("wyc_sixfive_zhuka_ck")
                .add("card_id", "driving")
                .report();

    }

    /**
     * 图层点击
     *
     * @param pageId 页面id
     */
    public static void trackMapCoverageCk(String pageId) {
        // The pageId string is the only field.
        MapNavOmega.add("map_selfdriving_tuceng_ck")
                .add("page_id", pageId)
                .report();
    }

    /**
     * 图层开关点击
     *
     * @param pageId       页面id
     * @param subSwitchKey 切换的图层代码
     * @param subSwitchVal 切换的图层到的状态
     */
    public static void trackMapCoverageSubSwitchCk(String pageId, int subSwitchKey, int subSwitchVal) {
        // subSwitchKey is sent under category and subSwitchVal under type, both as ints.
        MapNavOmega.add("map_selfdriving_tuceng_set_bt")
                .add("page_id", pageId)
                .add("category", subSwitchKey)
                .add("type", subSwitchVal)
                .report();
    }

    /**
     * 图层关闭
     *
     * @param pageId 页面id
     */
    public static void trackMapCoverageEx(String pageId) {
        // The layer panel close carries only the page id.
        MapNavOmega.add("map_selfdriving_tuceng_set_ex")
                .add("page_id", pageId)
                .report();
    }

    /**
     * 微停点击
     */
    public static void trackMapWeiTingStopCk(String pageId, double lat, double lng, boolean isLook, String id) {
        // location is built longitude first by string concatenation. For example, lng 116.3 and
        // lat 39.9 give "116.3,39.9".
        MapNavOmega.add("map_selfdriving_weiting_stop_ck")
                .add("page_id", pageId)
                .add("location", lng + "," + lat)
                .add("type", isLook ? 1 : 2) //type 1-看一看 2-停车
                .add("weitingid", id)
                .add("g_menuid", "driving")
                .report();
    }

    public static void trackMapWeiTingDestnpCk(String id, double lat, double lng, boolean isGo) {
        // It uses the same longitude-first location string as the stop click.
        MapNavOmega.add("map_selfdriving_weiting_destn_ck")
                .add("location", lng + "," + lat)
                .add("type", isGo ? "go" : "look")   //type 去这儿看看-go，只是看看-look,
                .add("weitingid", id)
                .add("g_menuid", "driving")
                .report();
    }

    public static void trackMapBdShareCk(String type) {
        // type is reported under caller_id.
        MapNavOmega.add("pub_map_bd_share_ck")
                .add("caller_id", type)
                .report();
    }

    /**
     * Codes 1 and 2 map to "personalcard" and "single", and any other value, such as 0, negative
     * numbers or 3, falls through to "rotation".
     */
    private static String getBannerType(int type) {
        if (1 == type) {
            return "personalcard";
        } else if (2 == type) {
            return "single";
        } else {
            return "rotation";
        }
    }
}
