/*
 * Turns theme-map service card actions, given as URL key-value pairs, into pages: address search,
 * route selection or full navigation. The search entry opens an address page whose callback routes
 * the user's pick by jumpType to a POI search list, navigation, route selection or a POI detail
 * page. The route and navigation entries first require login, then build a PoiInfo from
 * display_name, poi_id, lat and lng plus the provider's current city. getLatLng parses the
 * coordinates and returns null on any failure, which makes those entries return false.
 */
package com.didi.nav.driving.sdk.util;

import android.app.Activity;
import android.text.TextUtils;

import com.didi.address.search.result.ISearchCallback;
import com.didi.map.outer.model.LatLng;
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider;
import com.didi.nav.driving.sdk.base.utils.LoginScene;
import com.didi.nav.driving.sdk.entrance.CollecttionAbility;
import com.didi.nav.driving.sdk.entrance.EntranceNaviAbility;
import com.didi.nav.driving.sdk.model.PoiInfo;
import com.didi.nav.driving.sdk.params.AddressHelper;
import com.didi.nav.driving.sdk.params.RequestSugAddressHelper;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.sdk.map.web.params.PoiDetailParams;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.search.SearchResult;

import java.util.Map;

public class MapThemePageUtils {
    private static final String TAG = "MapThemePageUtils";

    /**
     * 服务卡片跳转到详情信息推荐页
     * @param activity
     * @param pageName 响应方法名
     * @param map 从URL上取到的key-value
     * @return
     */
    public static boolean startPageForSearchRec(Activity activity, String pageName, Map<String, String> map) {
        // The keyword is null when search_text is absent and is passed on unchanged; this entry
        // returns true whatever happens.
        String keyword = map.get("search_text");
        RequestSugAddressHelper addressHelper = new RequestSugAddressHelper();
        addressHelper.setSearchResult(true);
        addressHelper.setNeedClearQuery(true);
        // The located city id is passed as a string; the callback built below handles the result
        // the user picks.
        addressHelper.startAddressPage(activity, "", String.valueOf(SelfDrivingProvider.getBaseProvider().getLocCityId()),
                SelfDrivingProvider.getBaseProvider().getCityName(), keyword, "homepage_", null, 0,
                2, "theme_map", "end", getLatLng(map), null,
                null, null, 0, getWhereToGoResultCallback(activity), true);
        return true;
    }

    /**
     * 服务卡片跳转到路线规划页
     * @param activity
     * @param pageName 响应方法名
     * @param map 从URL上取到的key-value
     * @return
     */
    public static boolean startPageForRouteSelect(Activity activity, String pageName, Map<String, String> map) {
        // When not logged in, this opens the login page and returns false; nothing is kept to
        // resume, so the card action must be triggered again.
        if (!SelfDrivingProvider.getBaseProvider().isLogined(LoginScene.SCENE_ROUTE_SELECT)){
            SelfDrivingProvider.getBaseProvider().gotoLoginPage(true);
            return false;
        }
        LatLng latLng = getLatLng(map);
        // Missing or non-numeric lat or lng ends the action here.
        if (latLng == null){
            return false;
        }
        String name = map.get("display_name");
        String id = map.get("poi_id");
        PoiInfo poiInfo = new PoiInfo();
        poiInfo.name = name;
        poiInfo.latitude = latLng.latitude;
        poiInfo.longitude = latLng.longitude;
        // The city comes from the current location provider, not from the URL.
        poiInfo.cityId = SelfDrivingProvider.getBaseProvider().getLocCityId();
        poiInfo.cityName = SelfDrivingProvider.getBaseProvider().getCityName();
        poiInfo.id = id;
        EntranceNaviAbility.startRouteSelect(activity, poiInfo,
                0,
                14, "theme_map", 4100, null, null);
        // Returns false here as well as on the early exits.
        return false;
    }

    /**
     * 服务卡片跳转到导航
     * @param activity
     * @param pageName 响应方法名
     * @param map 从URL上取到的key-value
     * @return
     */
    public static boolean startPageForFullNav(Activity activity, String pageName, Map<String, String> map) {
        if (!SelfDrivingProvider.getBaseProvider().isLogined(LoginScene.SCENE_NAVI)){
            SelfDrivingProvider.getBaseProvider().gotoLoginPage(true);
            return false;
        }
        LatLng latLng = getLatLng(map);
        if (latLng == null){
            return false;
        }
        String name = map.get("display_name");
        String id = map.get("poi_id");
        PoiInfo poiInfo = new PoiInfo();
        poiInfo.name = name;
        poiInfo.latitude = latLng.latitude;
        poiInfo.longitude = latLng.longitude;
        poiInfo.cityId = SelfDrivingProvider.getBaseProvider().getLocCityId();
        poiInfo.cityName = SelfDrivingProvider.getBaseProvider().getCityName();
        poiInfo.id = id;
        // Starts navigation with poiInfo as the destination and no start point, using the fixed
        // source "theme_map".
        EntranceNaviAbility.startNavi(activity, "theme_map", 2,
                6, 1, true,  true, true,
                null, poiInfo, null, "", "");
        return false;
    }

    private static ISearchCallback getWhereToGoResultCallback(final Activity activity) {
        // Only onSearchFinished acts: "search_result" opens a POI search list, "nav" starts
        // navigation, and any other jumpType goes to route selection for "line" or to the POI
        // detail page otherwise.
        return new ISearchCallback() {
            @Override
            public void onSearchCreateView() {

            }

            @Override
            public void onSearchDestroyView() {

            }

            @Override
            public void onSearchFinished(SearchResult searchResult) {
                if (searchResult == null) {
                    MR2Log.i(TAG, "Result is null");
                    return;
                }
                if (activity == null) {
                    return;
                }
                if (searchResult.jumpType.equals("search_result")) {
                    if (searchResult.searchParam != null) {
                        MR2Log.i(TAG, "whereToGoResultCallback search_result =" + searchResult.searchParam);
                        // isRec selects "recommend", otherwise "textsearch"; the same choice is
                        // repeated in the branches below.
                        String openType = searchResult.isRec ? "recommend" :
                                "textsearch";
                        EntranceNaviAbility.startPoiSearch(activity, searchResult.searchParam,
                                searchResult.searchParam.query, openType, "3", 0);
                        MR2Log.i(TAG, "Result jumpType=" + searchResult.jumpType);
                    } else {
                        MR2Log.i(TAG, "Result param is null, jumpType=" + searchResult.jumpType);
                    }
                } else if (searchResult.jumpType.equals("nav")) {
                    // Every link down to base_info must be present before the endpoint is built;
                    // if any is missing, it only logs.
                    if (searchResult.address != null && searchResult.address.currentPoi != null && searchResult.address.currentPoi.base_info != null) {
                        MR2Log.i(TAG, "whereToGoResultCallback result=" + searchResult.address.currentPoi);
                        PoiInfo endPoi = PoiInfo.build(searchResult.address.currentPoi, false);
                        EntranceNaviAbility.startNavi(activity, "recommend", 2, endPoi, null, "", "");
                        MR2Log.i(TAG, "Result jumpType=" + searchResult.jumpType);
                    } else {
                        MR2Log.i(TAG, "Result is null, jumpType=" + searchResult.jumpType);
                    }
                } else {
                    if (searchResult.address != null && searchResult.address.getCurrentPoiBaseInfo() != null) {
                        RpcPoiBaseInfo baseInfo = searchResult.address.getCurrentPoiBaseInfo();
                        // Stores the pick on the shared AddressHelper singleton, both as target
                        // and as last target from sug, before any page launches.
                        AddressHelper.getInstance().setTargetAddress(baseInfo);
                        AddressHelper.getInstance().setLastTargetAddressBySug(baseInfo);

                        // The collected flag is looked up for the POI so the detail or route page
                        // receives it.
                        PoiInfo currentPoi = PoiInfo.build(searchResult.address.currentPoi, CollecttionAbility.checkPoiCollected(searchResult.address.currentPoi));
                        //埋点
                        SelfDrivingOmega.trackPoiDetailPagePick(
                                searchResult.isCollection ? 4 : 3,
                                currentPoi.id,
                                currentPoi.cityId,
                                (searchResult.address.parentPoi != null) ? 2 : 1,
                                TextUtils.equals(searchResult.openType, "voice_assistant") ? 1 : 0);
                        MR2Log.i(TAG, "onRequestAddressResult jumpType=" + searchResult.jumpType);
                        if (TextUtils.equals(searchResult.jumpType, "line")) {
                            //路线规划页
                            int menuType = searchResult.isRec ? 9 : 10;
                            String openType = searchResult.isRec ? "recommend" :
                                    "textsearch";
                            EntranceNaviAbility.startRouteSelect(activity, currentPoi,
                                    0, menuType,
                                    openType, 4100, searchResult.address.getParentPoiBaseInfo(), null);

                        } else { //详情页
                            // The parent POI is built only when both the parent and its base info
                            // exist; otherwise null is passed.
                            PoiInfo parentPoi = (searchResult.address.parentPoi != null && searchResult.address.getParentPoiBaseInfo() != null) ?
                                    PoiInfo.build(searchResult.address.parentPoi, CollecttionAbility.checkPoiCollected(searchResult.address.parentPoi))
                                    : null;
                            String openType = searchResult.isRec ? "recommend" :
                                    "textsearch";
                            EntranceNaviAbility.startPoiDetail(activity, currentPoi, PoiDetailParams.parseFromPage(searchResult),
                                    openType, 4098, parentPoi, null, currentPoi.name, false, null);
                        }
                    }
                }

            }
        };
    }

    private static LatLng getLatLng(Map<String, String> map) {
        // Any exception is caught and logged and gives null, for example lat "39.9" with lng
        // missing, since parseDouble(null) throws.
        try {
            String lat = map.get("lat");
            String lng = map.get("lng");
            return new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
        } catch (Exception e) {
            MR2Log.e(TAG, "getLatLng parse error");
        }
        return null;
    }
}
