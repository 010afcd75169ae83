/*
 * Opens the address search (sug) page from an Activity or a Fragment and prepares the AddressParam
 * it receives. Each public start method leads to one of the two full startAddressPage overloads.
 * These check the host, build the param through getAddressParam, and wrap the start, via and end
 * points into RpcPoiWithParent. They then open either the address SDK search or
 * EntranceNaviAbility search, depending on the param's isActivityMode. One AddressParam is created
 * lazily and reused by every call, with its per-request fields overwritten each time; the flags
 * and openWay set through the setters are read by the next getAddressParam call, after which
 * openWay falls back to WAY_DEFAULT.
 */
package com.didi.nav.driving.sdk.params;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.didi.address.DidiAddressApiFactory;
import com.didi.address.DidiAddressTheme;
import com.didi.address.fastframe.CollectionUtil;
import com.didi.address.search.result.ISearchCallback;
import com.didi.address.search.result.SearchCallbackProvider;
import com.didi.address.search.result.SearchResultCallback;
import com.didi.map.outer.model.LatLng;
import com.didi.map.sdk.fullscreen.StatusBarUtils;
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider;
import com.didi.nav.driving.sdk.base.utils.UserInfoCallback;
import com.didi.nav.driving.sdk.entrance.EntranceNaviAbility;
import com.didi.nav.sdk.common.assistant.SugPageCallBack;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.sdk.immersive.TransparentStatusBarManager;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.search.RpcPoiWithParent;

import java.util.ArrayList;

/**
 * 请求sug地址帮助类
 */
public class RequestSugAddressHelper {
    //标签
    public static final String TAG = "SDK-SearchAddress";

    //打开搜索页方式-点击
    public static final String WAY_DEFAULT = "click";
    //打开搜索页方式-语音助手
    public static final String WAY_VOICE = "voice";


    /**
     * Copied into AddressParam.needClearQuery on every getAddressParam call, and stays as set
     * until setNeedClearQuery changes it.
     */
    private boolean isNeedClearQuery;
    /**
     * Copied into AddressParam.isSearchResult on every getAddressParam call, and is not reset
     * after use.
     */
    private boolean isSearchResult;

    /**
     * Created on the first getAddressParam call and then reused, so later calls return this same
     * object. A caller still holding an earlier result sees its per-request fields replaced by the
     * next request.
     */
    private AddressParam mAddressParam;
    /**
     * One-shot value: getAddressParam copies it into the param and then resets it to WAY_DEFAULT,
     * so setOpenWay(WAY_VOICE) affects only the next page opened.
     */
    private String openWay = WAY_DEFAULT;
    /**
     * Only stored and read back through the isCreateActivity/setCreateActivity pair; nothing in
     * this class reads it when launching.
     */
    private boolean isCreateActivity;

    public RequestSugAddressHelper() {
        // Each new helper registers with the TransparentStatusBarManager singleton. Given an
        // activity, the listener switches its status bar to the white style and makes the window's
        // decor view background transparent.
        TransparentStatusBarManager.getInstance().setOnStatusBarTransparentListener(new TransparentStatusBarManager.OnStatusBarTransparentListener() {
            @Override
            public void OnStartusBarTransparent(Activity activity) {
                StatusBarUtils.setStatusWhite(activity);
                activity.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
            }
        });
    }

    /**
     * 启动 到途径点页
     *
     * @param searchHint              搜索框默认值
     * @param city_id                 城市id
     * @param city_name               城市名称
     * @param entrance                入口
     * @param addressType             地址类型
     * @param lastPageId              入口id
     * @param searchType              搜索页辅助字段
     * @param targetAddress           基准坐标
     * @param currentPoi              出发地
     * @param wayPoints               (nullable）已经存在的途经点列表
     * @param destPoi                 (nullable）已经存在的末端点
     * @param searchOperationCallback 回调
     */
    public boolean startWayPointPage(Activity context, String searchHint, String city_id, String city_name, String entrance,
                                     int requestCode, int addressType, String lastPageId, String searchType, LatLng targetAddress,
                                     RpcPoiBaseInfo currentPoi, ArrayList<RpcPoiBaseInfo> wayPoints, RpcPoiBaseInfo destPoi, int searchMode,
                                     ISearchCallback searchOperationCallback, boolean isClosePage) {
        // Activity variant with existing points: passes an empty query and no status callback to
        // the full overload.
        return startAddressPage(context, searchHint, city_id, city_name, "", entrance, null, requestCode, addressType,
                lastPageId, searchType, targetAddress, currentPoi, wayPoints, destPoi, searchMode, searchOperationCallback, isClosePage);
    }


    /**
     * 启动 途径点页
     *
     * @param searchHint              搜索框默认值
     * @param city_id                 城市id
     * @param city_name               城市名称
     * @param entrance                入口
     * @param addressType             地址类型
     * @param lastPageId              入口id
     * @param searchType              搜索页辅助字段
     * @param targetAddress           基准坐标
     * @param searchOperationCallback 回调
     */
    public boolean startAddressPage(Activity context, String searchHint, String city_id, String city_name, String entrance,
                                    int requestCode, int addressType, String lastPageId, String searchType, LatLng targetAddress,
                                    ISearchCallback searchOperationCallback, boolean isClosePage) {
        // Plain search without existing points: start, via and end are null and searchMode is 0.
        // The full overload still wraps the null start and end and passes an empty via list.
        return startAddressPage(context, searchHint, city_id, city_name, "", entrance, null, requestCode, addressType,
                lastPageId, searchType, targetAddress, null, null, null, 0, searchOperationCallback, isClosePage);
    }



    /**
     * 启动 途径点页
     *
     * @param searchHint                    搜索框默认值
     * @param cityId                        城市id
     * @param cityName                      城市名称
     * @param query                         一进入就开始查询的字符串
     * @param entrance                      入口
     * @param addressType                   地址类型
     * @param lastPageId                    入口id
     * @param searchType                    搜索页辅助字段
     * @param targetAddress                 基准坐标
     * @param currentPoi                    出发地
     * @param wayPoints                     (nullable）已经存在的途经点列表
     * @param destPoi                       (nullable）已经存在的末端点
     * @param searchCallback                回调
     * @param isClosePage                   是否立即关闭搜索页
     */
    public boolean startAddressPage(Activity context, String searchHint, String cityId, String cityName, String query,
                                    String entrance, SugPageCallBack searchOperationStatusCallback,
                                    int requestCode, int addressType, String lastPageId, String searchType,
                                    LatLng targetAddress, RpcPoiBaseInfo currentPoi, ArrayList<RpcPoiBaseInfo> wayPoints,
                                    RpcPoiBaseInfo destPoi, int searchMode,
                                    ISearchCallback searchCallback, boolean isClosePage) {

        // A null activity is logged and reported as false before any param is built, so
        // mAddressParam is left untouched.
        if (context == null) {
            MR2Log.e(TAG, "startAddressPage:error:activity == null");
            return false;
        }
        // Built outside the try block, so an exception thrown here, such as NumberFormatException
        // from a non-numeric city id, is not turned into false but reaches the caller.
        AddressParam addressParam = getAddressParam(context, searchHint, cityId, cityName, query,
                entrance, addressType, targetAddress, lastPageId, searchType, searchOperationStatusCallback, searchMode, searchCallback, requestCode, isClosePage);
        // getAddressParam returns null only for a null context, which the check above has already
        // ruled out.
        if (addressParam == null) {
            return false;
        }

        try {
            DidiAddressTheme theme = new DidiAddressTheme();
            // Fixed background color for the search page theme; the theme is used only by the
            // address SDK factory in activity mode.
            theme.defaultBackgroundColor = Color.parseColor("#f3f4f5");

            // Start and end are wrapped even when null, so the search receives a wrapper with a
            // null inner base info rather than a null point.
            RpcPoiWithParent rpcCurrentPoi = getRpcPoiWithParent(currentPoi);
            RpcPoiWithParent rpcDestPoi = getRpcPoiWithParent(destPoi);
            ArrayList<RpcPoiWithParent> rpcWayPoint = new ArrayList<>();
            // A null or empty via list yields an empty list, never null. Every entry, including a
            // null one, is wrapped and kept in its original order.
            if (!CollectionUtil.isEmpty(wayPoints)) {
                for (RpcPoiBaseInfo info : wayPoints) {
                    RpcPoiWithParent item = getRpcPoiWithParent(info);
                    rpcWayPoint.add(item);
                }
            }
            // isActivityMode picks the launcher. When true, the search opens through the address
            // SDK created with the theme; when false, it goes through EntranceNaviAbility with the
            // same param, points and request code.
            if (addressParam.isActivityMode) {
                //途经点启动搜索
                DidiAddressApiFactory.createDidiAddress(context, theme)
                        .searchAddress(context, addressParam, rpcCurrentPoi, rpcWayPoint, rpcDestPoi, requestCode, false);
            } else {
                //途经点启动搜索
                EntranceNaviAbility.startSearch(context, addressParam, rpcCurrentPoi, rpcWayPoint, rpcDestPoi, requestCode);
            }
        } catch (Exception e) {
            // Any exception while launching is logged and reported as false. True only means the
            // launch call returned without throwing, not that an address was chosen.
            MR2Log.e(TAG, "startAddressPage:error:" + e);
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 启动 途径点页
     *
     * @param searchHint              搜索框默认值
     * @param city_id                 城市id
     * @param city_name               城市名称
     * @param entrance                入口
     * @param addressType             地址类型
     * @param lastPageId              入口id
     * @param searchType              搜索页辅助字段
     * @param targetAddress           基准坐标
     * @param searchOperationCallback 回调
     */
    public boolean startAddressPage(Fragment fragment, String searchHint, String city_id, String city_name, String query,
                                    String entrance, int requestCode, int addressType, String lastPageId, String searchType,
                                    LatLng targetAddress, ISearchCallback searchOperationCallback, boolean isClosePage) {

        // Fragment variant without existing points: goes through startWayPointPage with null
        // start, via and end and searchMode 0.
        return startWayPointPage(fragment, searchHint, city_id, city_name, query, entrance, requestCode, addressType, lastPageId,
                searchType, targetAddress, null, null, null, 0, searchOperationCallback, isClosePage);
    }

    /**
     * 启动 途径点页
     *
     * @param fragment                起始页面
     * @param searchHint              搜索框默认值
     * @param city_id                 城市id
     * @param city_name               城市名称
     * @param entrance                入口
     * @param addressType             地址类型
     * @param lastPageId              入口id
     * @param searchType              搜索页辅助字段
     * @param targetAddress           基准坐标
     * @param currentPoi              出发地
     * @param wayPoints               (nullable）已经存在的途经点列表
     * @param destPoi                 (nullable）已经存在的末端点
     * @param searchOperationCallback 回调
     */
    public boolean startWayPointPage(Fragment fragment, String searchHint, String city_id, String city_name, String query, String entrance,
                                     int requestCode, int addressType, String lastPageId, String searchType, LatLng targetAddress,
                                     RpcPoiBaseInfo currentPoi, ArrayList<RpcPoiBaseInfo> wayPoints, RpcPoiBaseInfo destPoi,
                                     int searchMode, ISearchCallback searchOperationCallback, boolean isClosePage) {

        // Fragment variant with existing points: adds no status callback and delegates to the full
        // Fragment overload.
        return startAddressPage(fragment, searchHint, city_id, city_name, query, entrance, null, requestCode, addressType,
                lastPageId, searchType, targetAddress, currentPoi, wayPoints, destPoi, searchMode, searchOperationCallback, isClosePage);
    }

    /**
     * 启动 途径点页
     *
     * @param searchHint                    搜索框默认值
     * @param cityId                        城市id
     * @param cityName                      城市名称
     * @param query                         一进入就开始查询的字符串
     * @param entrance                      入口
     * @param addressType                   地址类型
     * @param lastPageId                    入口id
     * @param searchType                    搜索页辅助字段
     * @param targetAddress                 基准坐标
     * @param currentPoi                    出发地
     * @param wayPoints                     (nullable）已经存在的途经点列表
     * @param destPoi                       (nullable）已经存在的末端点
     * @param searchCallback                回调
     * @param isClosePage                   是否立即关闭搜索页
     */
    public boolean startAddressPage(Fragment fragment, String searchHint, String cityId, String cityName, String query, String entrance,
                                    SugPageCallBack searchOperationStatusCallback, int requestCode, int addressType, String lastPageId, String searchType,
                                    LatLng targetAddress, RpcPoiBaseInfo currentPoi, ArrayList<RpcPoiBaseInfo> wayPoints, RpcPoiBaseInfo destPoi,
                                    int searchMode, ISearchCallback searchCallback, boolean isClosePage) {

        // The context comes from the fragment and is null when the fragment is not attached to a
        // host. A null fragment and a null context both return false.
        Context context = null;
        if (fragment != null) {
            context = fragment.getContext();
        }

        if (fragment == null || context == null) {
            MR2Log.e(TAG, "startAddressPage:error:fragment/context == null");
            return false;
        }

        // Same param building as the Activity path, using the fragment's context; the fragment
        // itself, not its context, is handed to the launcher below.
        AddressParam addressParam = getAddressParam(context, searchHint, cityId, cityName, query, entrance, addressType,
                targetAddress, lastPageId, searchType, searchOperationStatusCallback, searchMode, searchCallback, requestCode, isClosePage);

        if (addressParam == null) {
            return false;
        }

        try {
            DidiAddressTheme theme = new DidiAddressTheme();
            theme.defaultBackgroundColor = Color.parseColor("#f3f4f5");

            RpcPoiWithParent rpcCurrentPoi = getRpcPoiWithParent(currentPoi);
            RpcPoiWithParent rpcDestPoi = getRpcPoiWithParent(destPoi);
            ArrayList<RpcPoiWithParent> rpcWayPoint = new ArrayList<>();
            if (!CollectionUtil.isEmpty(wayPoints)) {
                for (RpcPoiBaseInfo info : wayPoints) {
                    RpcPoiWithParent item = getRpcPoiWithParent(info);
                    rpcWayPoint.add(item);
                }
            }
            // Same launcher choice as the Activity overload, with the fragment as the host in both
            // branches.
            if (addressParam.isActivityMode) {
                //途经点启动搜索
                DidiAddressApiFactory.createDidiAddress(context, theme)
                        .searchAddress(fragment, addressParam, rpcCurrentPoi, rpcWayPoint, rpcDestPoi, requestCode, false);
            } else {
                //途经点启动搜索
                EntranceNaviAbility.startSearch(fragment, addressParam, rpcCurrentPoi, rpcWayPoint, rpcDestPoi, requestCode);
            }
        } catch (Exception e) {
            MR2Log.e(TAG, "startAddressPage:error:" + e);
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Wraps a base info into a new RpcPoi and stores it as the wrapper's currentPoi. A null input
     * gives a wrapper whose RpcPoi has a null base_info.
     */
    private RpcPoiWithParent getRpcPoiWithParent(RpcPoiBaseInfo currentPoi) {
        RpcPoiWithParent rpcCurrentPoi = new RpcPoiWithParent();
        RpcPoi rpcPoi = new RpcPoi();
        rpcPoi.base_info = currentPoi;

        rpcCurrentPoi.currentPoi = rpcPoi;
        return rpcCurrentPoi;
    }

    /**
     * Fills the shared AddressParam for one page opening. Fixed fields are set once when the param
     * is created, per-request fields are overwritten on every call, and the search callback is
     * registered under the param's open key. Returns null only when the context is null.
     */
    public AddressParam getAddressParam(Context context, String searchHint, String city_id, String city_name, String query,
                                        String entrance, int addressType, LatLng targetAddress, String lastPageId, String searchType,
                                        SugPageCallBack searchOperationStatusCallback, int searchMode, ISearchCallback searchCallback, int requestCode, boolean isClosePage) {

        if (context == null) {
            MR2Log.e(TAG, "getAddressParam:context == null");
            return null;
        }

        // Fixed settings and provider values are read only once here. Later changes in the base
        // provider's requester type, acc key, product id or caller id are not picked up by this
        // helper.
        if (mAddressParam == null) {
            mAddressParam = new AddressParam();
            mAddressParam.getUserInfoCallback = new UserInfoCallback();
            mAddressParam.managerCallback = new SugAddressManagerCallback();
            //是否隐藏家和公司
            mAddressParam.hideHomeCompany = true;
            // 是否显示选择城市
            mAddressParam.showSelectCity = true;
            // 是否显示路况播报
            mAddressParam.isDisplayTrafficReport = false;
            mAddressParam.lang = "zh-CN";
            //写死
            mAddressParam.mapType = "dmap";
            mAddressParam.requester_type = SelfDrivingProvider.getBaseProvider().getRequesterType();
            mAddressParam.accKey = SelfDrivingProvider.getBaseProvider().getAccKey();
            mAddressParam.productid = SelfDrivingProvider.getBaseProvider().getProductId();
            //是否立马弹键盘
            mAddressParam.showKeyboard = true;
            mAddressParam.callerId = SelfDrivingProvider.getBaseProvider().getCallerId();
            mAddressParam.searchCallback = new SugAddressSearchItemCallback();
        }
        // Overwritten on every call, including with null, so a status callback from an earlier
        // request does not carry over.
        mAddressParam.searchOperationStatusCallback = searchOperationStatusCallback;

        mAddressParam.entrance = entrance;
        mAddressParam.requestCode = requestCode;

        // A fresh result callback is created for each request.
        mAddressParam.resultCallback = new SearchResultCallback();

        mAddressParam.isClosePage = isClosePage;

        // The helper's flags are copied as they stand; unlike openWay, they are not reset after
        // use.
        mAddressParam.needClearQuery = getNeedClearQuery();
        mAddressParam.isSearchResult = isSearchResult();
        mAddressParam.searchMode = searchMode;
        // Copied before the reset that follows, so a value set through setOpenWay reaches exactly
        // one page.
        mAddressParam.openWay = openWay;
        //复位数据
        openWay = WAY_DEFAULT;

        // Only the two route selection entrances show the location entry; every other entrance,
        // including null, hides it.
        if ("routeselection-start".equals(entrance)
                || "routeselection-end".equals(entrance)) {
            mAddressParam.isShowLocation = true;
        } else {
            mAddressParam.isShowLocation = false;
        }

        // Collections are hidden only for the home/company selection entrance; a null or any other
        // entrance shows them.
        if ("homecompany_selection".equals(entrance)) {
            mAddressParam.isShowCollection = false;
        } else {
            mAddressParam.isShowCollection = true;
        }

        //入口id
        mAddressParam.lastPageId = lastPageId;
        //搜索页辅助字段
        mAddressParam.searchType = searchType;
        //地址类型
        mAddressParam.addressType = addressType;
        // The open key is read only after entrance, request code, last page id, search type and
        // address type are written, so anything it reads from the param already holds this
        // request's values.
        mAddressParam.openAddressKey = mAddressParam.getOpenAddressKey();

        // With a null search callback, nothing is registered for this key.
        if (searchCallback != null) {
            SearchCallbackProvider.INSTANCE.setSearchFinished(mAddressParam.openAddressKey, searchCallback);
        }

        //当前城市信息
        mAddressParam.currentAddress = AddressHelper.getInstance().getSugCurrentAddress(context);
        // City id and name are replaced only when both are non-empty; for example, "1" becomes
        // city_id 1, and a non-numeric id makes Integer.parseInt throw. When the current address
        // is null, coordinate_type keeps its earlier value.
        if (mAddressParam.currentAddress != null) {
            if (!TextUtils.isEmpty(city_id) && !TextUtils.isEmpty(city_name)) {
                mAddressParam.currentAddress.city_id = Integer.parseInt(city_id);
                mAddressParam.currentAddress.city_name = city_name;
            }
            mAddressParam.coordinate_type = mAddressParam.currentAddress.coordinate_type;
        }

        //基准坐标
        mAddressParam.targetAddress = new RpcPoiBaseInfo();
        // A fresh target is created on each call. Without a coordinate it is set to 0,0 rather
        // than left null.
        if (targetAddress != null) {
            mAddressParam.targetAddress.lng = targetAddress.longitude;
            mAddressParam.targetAddress.lat = targetAddress.latitude;
        } else {
            mAddressParam.targetAddress.lng = 0d;
            mAddressParam.targetAddress.lat = 0d;
        }
        //当前城市信息
        mAddressParam.city_id = -1;
        //出发时间
        mAddressParam.departure_time = String.valueOf(System.currentTimeMillis());
        //默认输入框文字
        mAddressParam.searchHint = searchHint;
        //查询字符串
        mAddressParam.query = query;

        // Before returning, the param-level city_id is set to -1, independent of
        // currentAddress.city_id, and departure_time is set to the current epoch milliseconds as a
        // decimal string.
        return mAddressParam;
    }

    public String getOpenWay() {
        return this.openWay;
    }

    /**
     * Takes effect only for the next getAddressParam call, which then resets it to WAY_DEFAULT.
     */
    public void setOpenWay(String openWay) {
        this.openWay = openWay;
    }

    public boolean getNeedClearQuery() {
        return this.isNeedClearQuery;
    }

    public void setNeedClearQuery(boolean x) {
        this.isNeedClearQuery = x;
    }

    public boolean isSearchResult() {
        return this.isSearchResult;
    }

    public void setSearchResult(boolean x) {
        this.isSearchResult = x;
    }

    public boolean isCreateActivity() {
        return isCreateActivity;
    }

    public void setCreateActivity(boolean created) {
        isCreateActivity = created;
    }

}
