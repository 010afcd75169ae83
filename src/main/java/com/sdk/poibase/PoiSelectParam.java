/*
 * Holds the settings a caller fills in before an address search or selection page starts: where it
 * was entered from, the start, end and way-point data, which kind of address is being chosen,
 * display switches, search text and city, and callbacks for user info and address management.
 * Nearly all state is in public fields that callers read and write directly; only the city list
 * goes through accessors. getParamMap builds request query values by taking the inherited common
 * map and adding the user token, user id and search flag when they are present. clone gives a
 * field-by-field copy, so one prepared setup can be varied without filling every field again.
 */
package com.sdk.poibase;

import android.content.Context;
import android.text.TextUtils;

import com.sdk.poibase.model.CommonAddressControlType;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.StationInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * C is the element type of the city list handled by setCities and getCities.
 */
public class PoiSelectParam<A, C> extends CommonParam implements Cloneable {
    public @interface PageId {
    }

    /**
     * Source retention means this annotation is dropped at compile time, and it declares no
     * members, so nothing checks that a value belongs to the SHOW_* set.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface HeaderShowType {
    }

    public static final int SHOW_START_END = 1;
    public static final int SHOW_START_ONLY = 2;
    public static final int SHOW_END_ONLY = 3;
    public static final int SHOW_WAY_POINT = 4;

    /**
     * 首个推荐tab之前的page id值，在SugPoiListFragment中相当于第n个推荐tab
     */
    public static final int FIRST_REC_SUG_PAGE_CONSTANT = 1;
    /**
     * 第二个推荐tab之前的id值，在SugPoiListFragment中对应第n+1个推荐tab
     */
    public static final int SECOND_REC_SUG_PAGE_CONSTANT = 2;


    /**
     * 从订单流程首页进入sug列表
     */
    public static final String HOMEPAGE = "homepage";
    /**
     * 从无地图的订单流程首页进入sug列表
     */
    public static final String HOMEPAGE_NOMAP = "homepage_nomap";
    public static final String CONFIRMPAGE = "confirmpage";
    public static final String DESTINATION_CONFIRM_PAGE_LIST = "dropoff_confirm_list";
    public static final String PICKUPCONFIRM = "pickupconfirm";
    public static final String PICKUPCONFIRMLIST = "pickupconfirm_list";
    public static final String SMALL_MAP_HOME_PAGE = "smallmaphomepage";
    public static final String TRIP_ASSISTANT = "trip_assistant";
    public static final String WAY_POINT = "waypoint";
    public static final String INDVPICKUP = "indvpickup";
    public static final String INDVDESTINATION = "indvdestination";
    public static final String PINCHECHE = "pincheche";
    public static final String YUEGANG = "yuegang";
    public static final String DESTIANTION_CONFIRM_PAGE = "dropoff_confirm";

    //跟车无关的场景信息
    public static final String PICK_AIRPORT= "pick_airport";
    public static final String DROP_ARIPORT = "drop_ariport";
    public static final String AIRPORT_DESTINATION = "airport_destination";
    public static final String BABY_CAR = "baby_car";
    public static final String BUSINESS_CAR = "business_car";
    public static final String DISABLE_CAR = "disable_car";
    public static final String CALL_CAR = "call_car";
    public static final String BOOK = "book";
    public static final String INTERCITY_CARPOOL="intercity_carpool";
    /**
     * 订单流程中选择上下车点
     */
    public static final String SELECT_DROP_OFF_MAP = "select_dropoff_map";

    /**
     * 该页面可以从订单流程确认页，存在起终点进入该搜索页
     */
    public int entranceDepartureConfirmPageType;
    /**
     * Like HeaderShowType, this marker is discarded after compilation; the field above defaults to
     * 0 while the ENTRANCE_* values below run from 1 to 4, so an unset field equals none of them.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EntranceDepartureConfirmPageType {
    }

    /**
     * 搜索推荐页
     */
    public static final int ENTRANCE_SUG_TYPE = 1;
    /**
     * 订单确认页
     */
    public static final int ENTRANCE_ORDER_CONFORM_PAGE = 2;
    public static final int ENTRANCE_ORDER_BLOCK_TYPE = 3;
    public static final int ENTRANCE_AIRPORT_BLOCK_TYPE = 4;

    /**
     * 订单确认页，
     * 当前选择非机构地址显示模拟导航底图
     * 当前选择机构地址隐藏模拟导航底图
     * <p>
     * 默认隐藏模拟导航底图
     */
    public boolean isUseStationCardInConfirmPage = true;

    /**
     * 订单确认页，
     * 当前选择非机构地址显示模拟导航底图，样式走V5
     * 当前选择机构地址不显示模拟导航底图
     * <p>
     * 默认不适用V5.5样式走V5
     */
    public boolean isUseStyleWithV5ForConfirmPage = false;

    /**
     * 目的地确认页，
     * 当前选择非机构地址，显示查看地图按钮
     * 当前选择机构地址不显示查看地图按钮
     * <p>
     * 默认隐藏查看地图
     */
    @Deprecated
    public boolean isDispalyDestinationMapEntrance = false;

    /**
     * 目的地确认页，
     * 当前选择非机构地址，显示查看地图按钮
     * 当前选择机构地址不显示查看地图按钮
     * <p>
     * 默认隐藏查看地图
     */
    public boolean isDispalyDestinationMapEntranceV6 = false;

    /**
     * 0 ：手动搜索，1：语音搜索
     */
    public int isSearch = 0;

    /**
     * Defaults to 0, which matches none of the SHOW_* values 1 to 4.
     */
    public int headerShowType;
    public boolean isShowStationInfo;
    /**
     * when entrance ,set this start point
     */
    public PoiSelectPointPair startPoiAddressPair;
    /**
     * when entrance ,set this end point
     */
    public PoiSelectPointPair endPoiAddressPair;
    /**
     * Takes one of the ADDRESS_TYPE_* values; the default is the start point.
     */
    public int addressType = ADDRESS_TYPE_START;
    // need oid
    public String primaryId;

    //推荐场景
    public int requestPageNum;
    //推荐页场景
    public String requestScene;
    public String order_type = "0";//所有时discomfort,简单模式：discomfort；正常模式：comfort；快速模式：fast
    public String businessType = "";//为空给所有引擎(兼容)
    /**
     * Both ids start as empty strings rather than null, so reading them before assignment gives ""
     * and not a null reference.
     */
    public String currentTraceId = "";
    public String textSearchSessionID = "";

    public String searchHint;

    /**
     * 默认显示
     */
    public boolean showSelectCity = true;

    public boolean canSelectCity = true;

    public boolean isSearchCityMode = false;

    /**
     * 展示常用地址（家和公司）
     */
    public boolean showCommonAddress = true;

    /**
     * Zero by default, so an unset scale cannot be told apart from an explicit 0.
     */
    public float fontScale = 0;

    /**
     * 是否是跨城
     * 默认false，表示同城语聚合搜索
     */
    public boolean isCrossCity = false;

    /**
     * 是否全网搜索
     * 默认false，表示在指定城市中搜索
     */
    public boolean showAllCity = false;

    /**
     * 默认展示
     */
    public boolean hideHomeCompany = false;

    public boolean isShowCommonAddress = false;

    public boolean isShowLocation = false;

    /**
     * Starts at PLACE_TYPE_UN_KNOW (8) rather than 0, so an untouched parameter reads as an
     * unknown place, not as a start or a destination.
     */
    public int placeType = PLACE_TYPE_UN_KNOW;

    /**
     * 校正地址上下车点用到
     */
    public int isNeedCommon = NO_NEED_COMMON_ADDRESS;

    /**
     * 默认展示
     */
    public boolean isDisplayTrafficReport = true;

    /**
     * 是否显示右侧字母切换的索引条
     */
    public boolean isShowCityIndexControlView = true;
    /**
     * 确认页专用参数
     */
    public boolean isConfirmed = false;

    /**
     * Key text kept in one constant, so code that stores this parameter and code that reads it use
     * exactly the same string.
     */
    public static final String EXTRA_ADDRESS_PARAM = "ExtraAddressParam";
    /**
     * If instances are serialized, changing this number makes data written with the old value fail
     * to read back.
     */
    private static final long serialVersionUID = 1743290509223551494L;

    /**
     * 不需要常用地址
     */
    public static final int NO_NEED_COMMON_ADDRESS = 0;
    /**
     * 需要常用地址
     */
    public static final int NEED_COMMON_ADDRESS = 1;

    /**
     * 搜索的时候出发地
     */
    public static final int PLACE_TYPE_START = 1;
    /**
     * 搜索的时候目的地
     */
    public static final int PLACE_TYPE_DESTINATION = 2;
    /**
     * 搜索的时候未知
     */
    public static final int PLACE_TYPE_UN_KNOW = 8;

    public int selectTime;

    /*
     * 地址类型
     */
    public static final int ADDRESS_TYPE_START = 1;// 起点
    /**
     * ADDRESS_TYPE_START and PLACE_TYPE_START are both 1, and ADDRESS_TYPE_END and
     * PLACE_TYPE_DESTINATION are both 2, so a bare int does not show which set it came from.
     */
    public static final int ADDRESS_TYPE_END = 2;// 终点
    public static final int ADDRESS_TYPE_HOME = 3;// 家地址
    public static final int ADDRESS_TYPE_COMPANY = 4;// 公司地址
    public static final int ADDRESS_TYPE_WAYPOINT = 5;// 途经点

    public String query;//搜索串 （非必传）
    public int city_id;//cityId (非必传)
    public String city_name;//cityName 高德区域编码接口返回值中的cityname,用于rn获取定位城市

    public boolean isShowWayPointNewGuidebubble = false;
    public boolean isShowWayPointCompleteButton = false;

    /**
     * Created empty, never null, so callers can add pairs at once; a clone holds this same list
     * object, and additions made through either copy show up in both.
     */
    public ArrayList<WayPointDataPair> wayPointDataPairList = new ArrayList<>();

    public boolean isNeedEnableClickCityTopTab = false;


    /**
     * The list is stored as given, without a copy, so later changes to the caller's list are seen
     * here; it stays null until setCities is called.
     */
    private ArrayList<C> cities;

    public void setCities(ArrayList<C> cities) {
        this.cities = cities;
    }

    public ArrayList<C> getCities() {
        return cities;
    }

    // 透传tts数据
    public String assist;
    // 透传WiFi数据
    public String wifiInfor;
    /**
     * 目的县和目的市是否打開
     */
    public boolean showAddressSwitch = true;
    public boolean isSupportRespectOldMode = false;

    /**
     * getUserInfoCallback may be left null; getParamMap and getUid both check it before use and
     * then add nothing or return "".
     */
    public AddressSearchTextCallback searchTextCallback;
    public AddressGetUserInfoCallback getUserInfoCallback;
    public AddressManagerCallback managerCallback;
    public CommonAddressControlType commonAddressControlType;
    public String is_no_cache;

    public String is_test;

    //曼哈顿距离
    public String mansearch;
    //枢纽站信息用于选座主界面卡片信息
    public StationInfo stationInfo;
    //航班号，用于获取支持返程接送的航班
    public String flightNo;
    //起飞时间 单位：秒（时间戳）
    public String departure_time;

    public String confirmEntrancePage;

    //围栏不同样式卡片弹框
    public FenceInfo recFenceInfo;

    public String entrancePageId;

    public ArrayList<RpcPoi> recommends;


    /**
     * Object.clone copies each field as it is, so lists, point pairs and callbacks are shared with
     * the original rather than duplicated. If the superclass throws CloneNotSupportedException,
     * the trace is printed and null is returned, so callers must allow for null.
     */
    @Override
    public PoiSelectParam clone() {
        PoiSelectParam paramModel = null;
        try {
            // 直接调用object.clone()方法
            paramModel = (PoiSelectParam) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return paramModel;
    }

    /**
     * Gives false for a null pair instead of throwing; otherwise the pair's own emptiness check
     * decides.
     */
    public boolean isStartPoiAddressPairNotEmpty() {
        return startPoiAddressPair != null && startPoiAddressPair.isRpcPoiNotempty();
    }

    public boolean isEndPoiAddressPairNotEmpty() {
        return endPoiAddressPair != null && endPoiAddressPair.isRpcPoiNotempty();
    }

    /**
     * The result starts from the superclass's common map for the context, so the keys added here
     * are put on top of it. Example: a token "t1", an empty uid and isSearch 1 add token=t1 and
     * is_search=1, but no user_id.
     */
    public Map<String, Object> getParamMap(Context context) {
        Map<String, Object> paramMap = getCommonParam(context);
        if (null != getUserInfoCallback) {
            // TextUtils.isEmpty is true for both null and "", so neither one puts a token key into
            // the map.
            if (!TextUtils.isEmpty(getUserInfoCallback.getToken())) {
                paramMap.put("token", getUserInfoCallback.getToken());
            }

            if (!TextUtils.isEmpty(getUserInfoCallback.getUid())) {
                paramMap.put("user_id", getUserInfoCallback.getUid());
            }
        }
        // The default of 0 (manual search) adds no is_search key, so only a positive value such as
        // 1 for voice reaches the request.
        if (isSearch > 0) {
            paramMap.put("is_search", isSearch);
        }
        return paramMap;
    }

    /**
     * Each call returns a new, empty, mutable map, so a caller can fill it without affecting any
     * other request.
     */
    public HashMap<String, Object> getBodyMap() {
        return new HashMap<>();
    }


    /**
     * Returns "" when no user-info callback is set; otherwise the callback's value is passed back
     * unchecked, so it may be null or empty.
     */
    public String getUid() {
        String uid = "";
        if (getUserInfoCallback != null) {
            uid = getUserInfoCallback.getUid();
        }
        return uid;
    }

}
