/*
 * Carries everything an address-selection page and its POI requests need: page-flow identifiers,
 * display switches, search and location fields, and callbacks. Callers fill the public fields, and
 * the static getParamMap turns an instance into request query parameters. It pulls the token and
 * uid from getUserInfoCallback, app identity from WsgSecInfo and a fallback language from
 * LocaleCodeHolder. addressType is the main switch: it picks the label from getAddressTypeDescribe
 * and the code from getQueryType. clone gives a shallow copy, so lists, addresses and callbacks
 * stay shared with the original.
 */
package com.sdk.poibase;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.sdk.poibase.model.CommonAddressControlType;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Only cities uses the type parameter C, as its element type; implementing Cloneable is what lets
 * clone call super.clone without an exception.
 */
public class AddressParam<A, C> implements Serializable, Cloneable {

    /**
     * 上个页面Id
     */
    public String lastPageId;
    /**
     * 当前页面Id
     */
    public String currentPageId;

    /**
     * 当前页面入口
     */
    public String entrance;

    /**
     * 打开方式
     */
    public String openWay;

    /**
     * 是否需要关闭页面
     */
    public boolean isClosePage;

    /**
     * 推荐Id
     */
    public String recId;

    /**
     * 推荐个数
     */
    public int recCount;

    public int needDistance;

    /**
     * 由入口、上个页面Id和时间戳生成的key
     */
    public String openAddressKey;

    /**是否支持语音助手*/
    public boolean isSupportVoiceAssistant = false;
    /**是否支持后台下发的提示文案*/
    public boolean isSupportHintFromServer = false;
    /**是否支持添加途经点*/
    public boolean isSupportAddWayPoint;

    /**
     * 语言参数
     */
    public String lang;

    /**
     * 选择起点
     */
    public final static int ADDRESS_TYPE_START = 1;

    /**
     * 选择目的地
     */
    public final static int ADDRESS_TYPE_END = 2;

    /**
     * 填写家地址
     */
    public final static int ADDRESS_TYPE_HOME = 3;

    /**
     * 填写公司地址
     */
    public final static int ADDRESS_TYPE_COMPANY = 4;

    /**
     * 添加途径点
     */
    public final static int ADDRESS_TYPE_WAYPOINT = 5;
    /**
     * 通用地址
     */
    public final static int ADDRESS_TYPE_GENERAL = 900;

    /**
     * 未知类型
     */
    public final static int QTYPE_UNKNOW = 8;

    /**
     * 从startIndex开始获取
     */
    public int startIndex;
    /**
     * 是否有城市限制
     */
    public boolean cityLimit;
    public int selectTime;

    /**
     * 出发时间
     */
    public String departure_time;

    /**
     * 城市id
     */
    public int city_id;

    /**
     * 查询的地址
     */
    public String query;

    public String order_type;

    /**
     * 是否使用推荐的起点
     */
    public String assist;

    /**
     * 是否忽略结果中的建议tag
     */
    public String mansearch;

    /**
     * 是否不缓存
     */
    public String is_no_cache;

    /**
     * 是否测试
     */
    public String is_test;

    /**
     * 产品线Id
     */
    public int productid;

    /**
     * accKey
     */
    public String accKey;

    /**
     * 有值时作为access_key_id传给后台
     */
    public String accessKeyId;

    /**
     * 地图类型
     */
    public String mapType;

    /**
     * 经纬度坐标系类型
     * 国际化请求时使用wgs84
     */
    public String coordinate_type;

    /**
     * 请求详细类型
     */
    public String requester_type;

    /**
     * 请求方类型，见PASSENGER_TYPE、DRIVER_TYPE、BUSINESSS_PASSENGERR_TYPE
     */
    public String passengerType;

    /**
     * 记录当前位置信息
     */
    public RpcPoiBaseInfo currentAddress;

    /**
     * 选择的目标位置信息
     */
    public RpcPoiBaseInfo targetAddress;

    // [SDK提供参数]
    /**
     * 选取的地址类型，1 起点 2 终点 3 家 4 公司
     */
    public int addressType = ADDRESS_TYPE_START;

    // [SDK参数]
    /**
     * 是否显示选择城市
     */
    public boolean showSelectCity = true;

    /**
     * 是否可以选择城市
     */
    public boolean canSelectCity = true;

    /**
     * 地图种类
     */
    public String sdkMapType;

    /**
     * 字体缩放的比列
     */
    public float fontScale = 0f;

    /**
     * 是否跨城
     */
    public boolean isCrossCity = false;

    /**
     * 是否显示全部城市
     */
    public boolean showAllCity = false;

    /**
     * 展示选择目的地上面的交通信息
     */
    public boolean isDisplayTrafficReport = true;

    /**
     * 常用地址的展示控制
     */
    public CommonAddressControlType commonAddressControlType;

    /**
     * 是否隐藏家/公司
     * true为不显示
     */
    public boolean hideHomeCompany = false;

    /**
     * 是否是国际化请求
     */
    public boolean isGlobalRequest = false;

    /**
     * 搜索栏的hint文案
     */
    public String searchHint;

    /**
     * 支持传入多个城市
     */
    private ArrayList<C> cities;

    /**
     * Allowed values of passengerType, sent unchanged as passenger_type by getParamMap; a null
     * passengerType is still put into the map, as a null value.
     */
    public static final String PASSENGER_TYPE = "1";
    public static final String DRIVER_TYPE = "2";
    public static final String BUSINESSS_PASSENGERR_TYPE = "3";

    /**
     * Values that may be assigned to callerId; getParamMap sends callerId as caller_id and falls
     * back to Constant.CALLER_ID_DEFAULT_VALUE when it is empty.
     */
    public static final String CALLER_ID_DOLPHIN ="dolphin";

    /**
     * 国际版推荐目的地
     */
    public static final String CALLER_ID_DOLPHIN_DESTINATION_REC="dolphin_destination_rec";

    /**
     * 调用方Id，为空时使用map_default
     */
    public String callerId;

    /**
     * 扩展参数
     */
    public String extendParams;

    // [各种事件回调]
    public AddressSearchTextCallback searchTextCallback;

    public AddressManagerCallback managerCallback;

    /**
     * Source of the user's identity: getParamMap reads getToken and getUid from it and getUid
     * delegates to it, so while it is null no token or user_id is sent and getUid returns an empty
     * string.
     */
    public AddressGetUserInfoCallback getUserInfoCallback;

    public SearchOperationStatusCallback searchOperationStatusCallback;

    public SearchPageResultCallback resultCallback;

    public AddressSearchCallback searchCallback;

    public String wifiInfor;

    /**
     * 将途经点数据传输给导航确认页
     */
    public ArrayList<WayPointDataPair> wayPointDataPairList = new ArrayList<>();

    /**
     * 设置是否显示途经点的新导引气泡
     */
    public boolean isShowWayPointNewGuidebubble = false;

    /**
     * 设置是否显示城市索引列表
     */
    public boolean isShowCityIndexControlView = true;

    /**
     * 是否展示目的地选择底部的地图入口
     */
    public boolean isDispalyDestinationMapEntrance = false;

    /**
     * 进入POI确认页的类型
     */
    public String enterPoiConfirmPageType;

    /**
     * 强制立即进入键盘
     */
    public boolean showKeyboard = false;

    /**
     * 是否需要清空查询
     */
    public boolean needClearQuery;

    /**
     * 记录打开POI页的入口
     */
    public static final String ENTRANCE_FROM_HOME_PAGE = "homepage";
    /**
     * Further values for entrance; entrance is the first part of the key built by
     * getOpenAddressKey, so homepage with lastPageId p1 gives keys starting homepage_p1_.
     */
    public static final String ENTRANCE_FROM_POI_SEARCH = "poisearch";
    public static final String ENTRANCE_FROM_ROUTE_SELECTION_START = "routeselection-start";
    public static final String ENTRANCE_FROM_ROUTE_SELECTION_END = "routeselection-end";
    public static final String ENTRANCE_FROM_POI_DETAIL = "poi_detail";
    public static final String ENTRANCE_FROM_HOME_COMPANY_SELECTION = "homecompany_selection";

    /**
     * 是否需要带入等待动画
     */
    public boolean isNeedLoading;

    /**
     * 是否允许点击城市顶部Tab
     */
    public boolean isNeedEnableClickCityTopTab = false;

    /**
     * 是否显示定位
     */
    public boolean isShowLocation = false;

    /**
     * 是否显示收藏
     */
    public boolean isShowCollection = true;

    /**
     * 是否为搜索结果
     */
    public boolean isSearchResult;

    /**
     * POI页的模式
     */
    public int searchMode = SEARCH_MODE_NORMAL;
    /**
     * Values for searchMode, which starts at SEARCH_MODE_NORMAL; reading them in the field
     * initializer above is fine because static constants are set before any instance exists.
     */
    public static final int SEARCH_MODE_NORMAL = 0;
    public static final int SEARCH_MODE_START_AND_END = 1;
    public static final int SEARCH_MODE_ADD_WAY_POINT = 2;

    /**
     * 是否需要工具栏
     */
    public int isNeedToolBar = 1;

    /**
     * 是否是编辑收藏地址
     */
    public boolean isEditingFavourite;

    /**
     * 搜索类型
     */
    public String searchType = SEARCH_TYPE_DEFAULT;
    /**
     * Values for searchType, which starts at SEARCH_TYPE_DEFAULT.
     */
    public static final String SEARCH_TYPE_START = "start";
    public static final String SEARCH_TYPE_END = "end";
    public static final String SEARCH_TYPE_WAY_POINT = "waypoint";
    public static final String SEARCH_TYPE_DEFAULT = "default";

    /**
     * 是否显示地址切换
     */
    public boolean showAddressSwitch = true;

    public int requestSearchType = -1;
    public int callFrom;
    /**
     * Value for callFrom; callFrom is an int that starts at 0, which is not this value.
     */
    public static final int CALLFROM_RECDEST=1;

    public static final String EXTRA_ADDRESS_PARAM = "ExtraAddressParam";
    /**
     * Values for favouritePageModel, which starts as FAVOURITE_PAGE_MODEL_DEFAULT.
     */
    public static final String FAVOURITE_PAGE_MODEL_EDITING = "editing_favourite";
    public static final String FAVOURITE_PAGE_MODEL_DEFAULT = "default_favourite";

    public String favouritePageModel = FAVOURITE_PAGE_MODEL_DEFAULT;

    /**
     * 需要聚合多个接口 0:不开启 1:开启
     */
    public int resPolymerization = 1;
    /**
     * 推荐是否支持删除
     */
    public boolean isRecSupportDelete = true;

    /**
     * 是否是作为启动 Activity 打开
     */
    public boolean isActivityMode = true;

    public int requestCode;

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list are seen here,
     * and clones share it too.
     */
    public void setCities(ArrayList<C> cities){
        this.cities = cities;
    }

    /**
     * Returns null until setCities has been called.
     */
    public ArrayList<C> getCities(){
        return cities;
    }

    /**
     * Builds a new key on every call and overwrites openAddressKey with it: entrance homepage,
     * lastPageId p1 and a clock reading of 1234 ms give homepage_p1_1234. A null entrance or
     * lastPageId is appended as the text null, and two calls within the same millisecond return
     * equal keys.
     */
    public String getOpenAddressKey() {
        openAddressKey = new StringBuffer()
                .append(entrance)
                .append("_")
                .append(lastPageId)
                .append("_")
                .append(System.currentTimeMillis())
                .toString();
        return openAddressKey;
    }

    /**
     * Returns the localized label for start, end, home or company; a null context, or any other
     * addressType such as ADDRESS_TYPE_WAYPOINT or ADDRESS_TYPE_GENERAL, gives null, so callers
     * must handle null.
     */
    public String getAddressTypeDescribe(Context context) {
        if (context == null) {
            return null;
        }
        Resources resources = context.getResources();
        if (ADDRESS_TYPE_START == addressType) {
            return resources.getString(R.string.base_one_address_from);
        } else if (ADDRESS_TYPE_END == addressType) {
            return resources.getString(R.string.base_one_address_to);
        } else if (ADDRESS_TYPE_HOME == addressType) {
            return resources.getString(R.string.base_one_address_input_home);
        } else if (ADDRESS_TYPE_COMPANY == addressType) {
            return resources.getString(R.string.base_one_address_input_company);
        }
        return null;
    }

    /**
     * Maps addressType to the request query code: start 1 gives 0, end 2 gives 1 and home 3 gives
     * 4. Every other value, waypoint 5 and general 900 included, falls through to the company code
     * 5.
     */
    public int getQueryType() {
        if (addressType == ADDRESS_TYPE_START) {
            return QUERY_TYPE_START;
        } else if (addressType == ADDRESS_TYPE_END) {
            return QUERY_TYPE_END;
        } else if (addressType == ADDRESS_TYPE_HOME) {
            return QUERY_TYPE_HOME;
        } else {
            return QUERY_TYPE_COMPANY;
        }
    }

    /**
     * 查询类型
     */
    private static final int QUERY_TYPE_START = 0;
    private static final int QUERY_TYPE_END = 1;
    private static final int QUERY_TYPE_HOME = 4;
    private static final int QUERY_TYPE_COMPANY = 5;
    private static final int QUERY_TYPE_CURRENT = 2;

    /**
     * Fixed stream version, so instances serialized by one build of this class still deserialize
     * after compatible field changes.
     */
    private static final long serialVersionUID = -874601572298034291L;

    /**
     * 返回一个字段相同的浅拷贝对象
     * @return AddressParam
     */
    @Override
    public AddressParam clone()  {
        // super.clone copies each field as it is, so cities, wayPointDataPairList, searchFilter,
        // both addresses and all callbacks are shared; adding a way point to the clone's list also
        // adds it to the original's. Because the class implements Cloneable the catch is not
        // reached and the result is not null.
        AddressParam addressParam = null;
        try {
            addressParam = (AddressParam) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return addressParam;
    }

    /**
     * Turns an instance into request query parameters. addressParam must not be null, as its
     * fields are read at once; context may be null, and then app_version and app_id are left out.
     */
    public static Map<String, Object> getParamMap(Context context, AddressParam addressParam) {
        HashMap<String, Object> params = new HashMap<>();
        // token and user_id are each added only when the callback returns a non-empty value.
        if (addressParam.getUserInfoCallback != null) {
            String token = addressParam.getUserInfoCallback.getToken();
            if (!TextUtils.isEmpty(token)) {
                params.put("token", token);
            }
            String userId = addressParam.getUserInfoCallback.getUid();
            if (!TextUtils.isEmpty(userId)) {
                params.put("user_id", userId);
            }
        }
        if (! TextUtils.isEmpty(addressParam.accessKeyId)) {
            params.put("access_key_id", addressParam.accessKeyId);
        }
        params.put("api_version", Constant.API_VERSION);
        // product_id goes in as a boxed int, and acc_key, map_type, requester_type and
        // passenger_type are put even when null, since HashMap accepts null values.
        params.put("product_id", addressParam.productid);   // int
        params.put("acc_key", addressParam.accKey);
        if (context != null) {
            // Both values are read from the application context, not from the context passed in.
            params.put("app_version", WsgSecInfo.appVersionName(context.getApplicationContext()));
            params.put("app_id", WsgSecInfo.packageName(context.getApplicationContext()));
        }
        // The platform value is the constant 2 on every request.
        params.put("platform", "2");
        params.put("map_type", addressParam.mapType);
        // coordinate_type is forced to wgs84 whenever FenceUtil.isGlobalRequestByLocation returns
        // true for this instance; otherwise the field is sent as it is, null included.
        params.put("coordinate_type", FenceUtil.isGlobalRequestByLocation(addressParam)
                ? "wgs84" : addressParam.coordinate_type);

        params.put("requester_type", addressParam.requester_type);
        // An explicit lang wins; an empty or null one falls back to the current language from
        // LocaleCodeHolder.
        if (TextUtils.isEmpty(addressParam.lang)) {
            params.put("lang", LocaleCodeHolder.getInstance().getCurrentLang());
        } else {
            params.put("lang", addressParam.lang);
        }
        params.put("passenger_type", addressParam.passengerType);
        // Coordinates are sent only for the addresses that are set. Unlike CommonParam, a missing
        // targetAddress is not replaced by currentAddress, so select_lat and select_lng are then
        // absent.
        if (addressParam.currentAddress != null) {
            params.put("user_loc_lat", addressParam.currentAddress.lat);
            params.put("user_loc_lng", addressParam.currentAddress.lng);
        }
        if (addressParam.targetAddress != null) {
            params.put("select_lat", addressParam.targetAddress.lat);
            params.put("select_lng", addressParam.targetAddress.lng);
        }

        // caller_id is always present: the field when non-empty, else
        // Constant.CALLER_ID_DEFAULT_VALUE.
        if (!TextUtils.isEmpty(addressParam.callerId)) {
            params.put("caller_id", addressParam.callerId);
        }
        else {
            params.put("caller_id", Constant.CALLER_ID_DEFAULT_VALUE);
        }
        // extend_params is added only when non-empty.
        if (!TextUtils.isEmpty(addressParam.extendParams)) {
            params.put("extend_params", addressParam.extendParams);
        }

        if (!TextUtils.isEmpty(addressParam.accessKeyId)) {
            params.put("access_key_id", addressParam.accessKeyId);
        }

        return params;
    }

    /**
     * Returns a new empty map on each call, so nothing put into a returned map is kept.
     */
    public HashMap<String, Object> getBodyMap() {
        return new HashMap<>();
    }

    /**
     * Returns an empty string when no callback is set; otherwise it returns whatever the
     * callback's getUid returns, which may itself be empty or null.
     */
    public String getUid() {
        if (getUserInfoCallback != null) {
            return getUserInfoCallback.getUid();
        }
        return "";
    }

    public HashMap<String,ArrayList<String>> searchFilter;

    @Override
    public String toString() {
        // Prints most request and display fields, with callbacks, addresses and the cities list
        // shown through their own toString; fields such as accessKeyId, openWay, searchFilter and
        // isNeedLoading are not printed.
        return "AddressParam{" +
                "city_id=" + city_id +
                ", departure_time='" + departure_time + '\'' +
                ", query='" + query + '\'' +
                ", order_type='" + order_type + '\'' +
                ", assist='" + assist + '\'' +
                ", mansearch='" + mansearch + '\'' +
                ", is_no_cache='" + is_no_cache + '\'' +
                ", is_test='" + is_test + '\'' +
                ", productid=" + productid +
                ", accKey='" + accKey + '\'' +
                ", mapType='" + mapType + '\'' +
                ", coordinate_type='" + coordinate_type + '\'' +
                ", requester_type='" + requester_type + '\'' +
                ", currentAddress=" + currentAddress +
                ", targetAddress=" + targetAddress +
                ", addressType=" + addressType +
                ", showSelectCity=" + showSelectCity +
                ", canSelectCity=" + canSelectCity +
                ", sdkMapType='" + sdkMapType + '\'' +
                ", fontScale=" + fontScale +
                ", isCrossCity=" + isCrossCity +
                ", showAllCity=" + showAllCity +
                ", isDisplayTrafficReport=" + isDisplayTrafficReport +
                ", lang='" + lang + '\'' +
                ", commonAddressControlType=" + commonAddressControlType +
                ", hideHomeCompany=" + hideHomeCompany +
                ", isGlobalRequest=" + isGlobalRequest +
                ", searchHint='" + searchHint + '\'' +
                ", cities=" + cities +
                ", passengerType='" + passengerType + '\'' +
                ", callerId='" + callerId + '\'' +
                ", extendParams='" + extendParams + '\'' +
                ", searchTextCallback=" + searchTextCallback +
                ", managerCallback=" + managerCallback +
                ", getUserInfoCallback=" + getUserInfoCallback +
                ", searchOperationStatusCallback=" + searchOperationStatusCallback +
                ", resultCallback=" + resultCallback +
                ", wifiInfor='" + wifiInfor + '\'' +
                ", wayPointDataPairList=" + wayPointDataPairList +
                ", isShowWayPointNewGuidebubble=" + isShowWayPointNewGuidebubble +
                ", isShowCityIndexControlView=" + isShowCityIndexControlView +
                ", isDispalyDestinationMapEntrance=" + isDispalyDestinationMapEntrance +
                ", enterPoiConfirmPageType='" + enterPoiConfirmPageType + '\'' +
                ", showKeyboard=" + showKeyboard +
                ", entrance='" + entrance + '\'' +
                ", needDistance=" + needDistance +
                ", isShowLocation=" + isShowLocation +
                ", isShowCollection=" + isShowCollection +
                ", searchMode=" + searchMode +
                ", cityLimit=" + cityLimit +
                ", recId='" + recId + '\'' +
                ", recCount=" + recCount +
                ", isClosePage=" + isClosePage +
                ", currentPageId='" + currentPageId + '\'' +
                ", lastPageId='" + lastPageId + '\'' +
                ", searchType='" + searchType + '\'' +
                ", callFrom=" + callFrom +
                '}';
    }
}
