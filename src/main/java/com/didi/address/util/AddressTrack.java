/*
 * Builds analytics events for the self-driving address screens (recommendation list, search
 * suggestions, favourites, home and company, waypoints) and sends each one through
 * OmegaSDK.trackEvent. Most public track methods start from the fresh map returned by
 * getCommonAddressParams, add their own keys, and pass the map with a fixed event name to the
 * private logTrack overloads. Most of them return early on a null AddressParam.
 * trackSelfDrivingSugItemCK, trackSelfDrivingSugSectionTitleCK and trackSelfDrivingFavouriteItemCK
 * have no such guard and send the event without the common keys. Apart from constants the class
 * keeps no state of its own. The one shared state it touches is param.openWay, which
 * trackSelfDrivingSugSW reads and then overwrites on the caller's object. getCityItemRank is a
 * pure helper that works out a rank value for callers to pass into these events.
 */
package com.didi.address.util;

import android.text.TextUtils;

import com.didi.address.fastframe.CollectionUtil;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * desc：数据埋点
 *
 */

public class AddressTrack {

    /**
     * Values for the errorType argument of trackSelfDrivingRecSW and trackSelfDrivingSugSW, which
     * store it unchanged under error_type.
     */
    public static final String ERROR_TYPE_NETWORK = "networkerror";
    public static final String ERROR_TYPE_NO_INFO = "noinfo";
    public static final String ERROR_TYPE_OTHER = "other";
    public static final String ERROR_TYPE_NO_LOGIN = "nologin";

    public static final String REQUEST_NO_NETWORK = "-1";

    /**
     * Values for the page argument of trackSelfDrivingSearchCancelCK: rec for the recommendation
     * list page, sug for the search page.
     */
    public static final String PAGE_REC = "rec";
    public static final String PAGE_SUG = "sug";

    /**
     * Values for the method argument of trackSelfDrivingSearchCancelCK: 1 when the cancel button
     * is tapped, 2 when the page is swiped down.
     */
    public static final int CANCEL = 1; //取消
    public static final int DROP_DOWN = 2; //下滑

    public static final String ERROR_TYPE_NORMAL = "";

    /**
     * Goes through the one-argument logTrack, so this event carries no parameters at all, not even
     * the common product and page keys.
     */
    public static void trackReportNoResultCk() {
        logTrack("click_no_result");
    }

    /**
     * Sends the event with a null parameter map rather than an empty one.
     */
    private static void logTrack(String name) {
        logTrack(name, null);
    }

    /**
     * Every event in this class leaves through here; the caller's map is handed to the SDK as it
     * stands, with no keys added or removed.
     */
    private static void logTrack(String name, Map<String, Object> params) {
        OmegaSDK.trackEvent(name, params);
    }

    /**
     * 公共参数
     *
     * @param param
     * @return
     */
    public static Map<String, Object> getCommonAddressParams(AddressParam param) {
        // A new HashMap is built on each call, so callers can add keys without affecting other
        // events. With a null param the map stays empty, which is what the unguarded track methods
        // end up sending.
        Map<String, Object> map = new HashMap<>();
        if (param != null) {
            map.put("product_id", param.productid);
            map.put("current_page_id", param.currentPageId);
            map.put("search_type", param.searchType);
            map.put("last_page_id", param.lastPageId);
            // passenger_id is added only when a user-info callback is set; otherwise the key is
            // absent rather than null.
            if (param.getUserInfoCallback != null) {
                map.put("passenger_id", param.getUserInfoCallback.getUid()); //乘客ID
            }
        }
        return map;
    }

    //===========================自驾-推荐列表===================================

    /**
     * 自驾-推荐列表
     * 进入自驾搜索页推荐页时事件
     *
     * @param param
     * @param recSum                入参：reclist_sum  ：推荐列表的 item个数
     * @param requestTime           入参：request_time：请求耗时，ms
     * @param errorType             入参：error_type：错误原因:无网络networkerror,空数据noinfo,其它异常other，正常不传
     * @param traceId               入参: trace_id：该次请求唯一id
     * @param show_rec_tab          入参：show_rec_tab：是否展示推荐信息 0-不展示 1-展示
     * @param show_rec_tablist      入参：show_rec_tablist:需展示的是哪个类型的推荐列表,reclist：推荐列表，neighbors：猜你要去 pass_through经过这里
     * @param show_favourite_tab    入参: show_favourite_tab: 是否展示收藏tab 0-不展示 1-展示
     * @param show_mylocation       入参: show_mylocation:是否展示我的位置：0-不展示 1-展示
     * @param show_history          入参: show_history:是否展示搜索历史：0-不展示 1-展示
     * @param show_rec_item_num     入参: show_rec_item_num 展示的推荐内容数
     * @param workflow_id           生态推荐内容
     */
    public static void trackSelfDrivingRecSW(AddressParam param, int recSum, String requestTime,
                                             String errorType, String traceId,
                                             int show_rec_tab, String show_rec_tablist, int show_favourite_tab,
                                             int show_mylocation, int show_history, int show_rec_item_num,
                                             int workflow_id) {
        // Returns early on a null param, so no display event is sent at all.
        if (param == null) {
            return;
        }
        Map<String, Object> map = getCommonAddressParams(param);
        // requestTime is stored as the caller's string; no duration is computed here.
        map.put("reclist_sum", recSum);
        map.put("request_time", requestTime);
        map.put("error_type", errorType);
        // Adds the uid a second time under the key passager_id, so with a callback set the event
        // carries both passenger_id and passager_id with the same value.
        if (param.getUserInfoCallback != null) {
            map.put("passager_id", param.getUserInfoCallback.getUid());
        }
        map.put("trace_id", traceId);
        map.put("show_rec_tab", show_rec_tab);
        map.put("show_rec_tablist", show_rec_tablist);
        map.put("show_favourite_tab", show_favourite_tab);
        map.put("show_mylocation", show_mylocation);
        map.put("show_history", show_history);
        map.put("show_rec_item_num", show_rec_item_num);
        map.put("workflow_id", workflow_id);
        logTrack("pub_map_selfdriving_rec_sw", map);
    }

    /**
     * 自驾-推荐列表Item点击事件
     * 点击推荐列表item事件
     *
     * @param param
     * @param rpcPoi     入参：poi_id：poiId poi_name：名称  poi_address地址  poi_lat：lat poi_lng: lng srctag: 来源标识
     * @param rank       入参：rank：位置排序
     * @param chooseTime 入参：choose_time：点击时间
     */
    public static void trackSelfDrivingRecItemCK(AddressParam param, RpcPoi rpcPoi, int rank, String chooseTime) {
        if (param == null) {
            return;
        }
        // Unlike trackSelfDrivingSugItemCK, this method neither sends city_id nor takes trace_id
        // from the POI.
        Map<String, Object> map = getCommonAddressParams(param);

        // The POI keys are filled only when both rpcPoi and its base_info are present; otherwise
        // the event still goes out, with only choose_time, rank and the common keys.
        if (null != rpcPoi && null != rpcPoi.base_info) {
            map.put("poi_id", rpcPoi.base_info.poi_id);
            map.put("poi_name", rpcPoi.base_info.displayname);
            map.put("poi_address", rpcPoi.base_info.address);
            map.put("poi_lat", rpcPoi.base_info.lat);
            map.put("poi_lng", rpcPoi.base_info.lng);
            map.put("srctag", rpcPoi.base_info.srctag);
        }
        map.put("choose_time", chooseTime);
        map.put("rank", rank);
        logTrack("pub_map_selfdriving_rec_item_ck", map);
    }

    /**
     * 自驾-搜索联想入参页展示
     *
     * @param param
     * @param sugSum             入参：sug_sum：列表 item个数
     * @param requestTime        入参：request_time：请求耗时，ms
     * @param errorType          入参：error_type：错误原因:无网络networkerror,空数据noinfo,其它异常other，正常不传
     * @param query              入参：query:搜索关键词
     * @param traceId            入参：trace_id：推荐请求返回的跟踪id
     * @param isSection          入参：is_section：是否是区间 1-是区间 0-不是区间
     * @param sugHaveSubSum      入参：sug_have_sub_sum：待展开区间个数
     * @param suggestionListType 入参：suggestion_list:sug返回的联想点type的列表，POI，REGEION（区间），NAVI（导航路线）
     */
    public static void trackSelfDrivingSugSW(AddressParam param, int sugSum, String requestTime, String errorType,
                                             String query, String traceId, boolean isSection, int sugHaveSubSum, String suggestionListType) {
        if (param == null) {
            return;
        }
        Map<String, Object> map = getCommonAddressParams(param);
        map.put("sug_sum", sugSum);
        map.put("request_time", requestTime);
        map.put("error_type", errorType);
        map.put("query", query);
        map.put("trace_id", traceId);
        // Booleans are sent as 1 or 0. section_limit comes from param.cityLimit, not from an
        // argument.
        map.put("is_section", isSection ? 1 : 0);
        map.put("section_limit", param.cityLimit ? 1 : 0);
        map.put("sug_have_sub_sum", sugHaveSubSum);
        map.put("suggestion_list", suggestionListType);
        // way is sent only when openWay is non-empty, and then openWay is overwritten with "click"
        // on the caller's param. If a caller sets openWay to some value X, the next suggestion
        // display reports way X, and every later one reports way click until the caller sets it
        // again.
        if (!TextUtils.isEmpty(param.openWay)) {
            map.put("way", param.openWay);
            //这个值取过一次后重置一下
            param.openWay = "click";
        }
        logTrack("pub_map_selfdriving_sug_list_sw", map);
    }

    /**
     * 自驾-搜索联想列表poi item点击
     * 点击自驾搜索联想页展示列表poi
     *
     * @param param
     * @param rpcPoi
     * @param rank       入参：rank：位置排序（指在所有区间中的排序，不跟随区间）
     * @param rank_sub   入参：rank_sub：区间中item的排序
     * @param chooseTime 入参：choose_time：点击时间
     * @param query      入参：query：搜索关键词
     */
    public static void trackSelfDrivingSugItemCK(AddressParam param, RpcPoi rpcPoi, int rank, int rank_sub, String
            chooseTime, String query) {
        // There is no null check on param here: a null param yields an event with only the POI and
        // click keys, because getCommonAddressParams returns an empty map.
        Map<String, Object> map = getCommonAddressParams(param);

        if (null != rpcPoi && null != rpcPoi.base_info) {
            map.put("city_id", rpcPoi.base_info.city_id);
            map.put("poi_id", rpcPoi.base_info.poi_id);
            map.put("poi_name", rpcPoi.base_info.displayname);
            map.put("poi_address", rpcPoi.base_info.address);
            map.put("poi_lat", rpcPoi.base_info.lat);
            map.put("poi_lng", rpcPoi.base_info.lng);
            map.put("srctag", rpcPoi.base_info.srctag);
            // trace_id is taken from the POI's searchId, not from a method argument as in the
            // display events.
            map.put("trace_id", rpcPoi.base_info.searchId);
            // Only the first entry of poi_tag_select is reported. An empty string is sent when
            // CollectionUtil reports the list empty or the first entry is null, so sub_poi_label
            // is always present whenever base_info is.
            if (CollectionUtil.isEmpty(rpcPoi.base_info.poi_tag_select) || rpcPoi.base_info.poi_tag_select.get(0) == null) {
                map.put("sub_poi_label", "");
            } else {
                map.put("sub_poi_label", rpcPoi.base_info.poi_tag_select.get(0).name);
            }
        }
        map.put("choose_time", chooseTime);
        map.put("rank", rank);
        map.put("rank_sub", rank_sub);
        map.put("query", query);
        logTrack("pub_map_selfdriving_sug_item_ck", map);
    }

    /**
     * 自驾-搜索联想区间头部点击
     * @param param
     * @param rpcPoiBaseInfo
     * @param rank
     * @param chooseTime
     * @param query
     */
    public static void trackSelfDrivingSugSectionTitleCK(AddressParam param, RpcPoiBaseInfo rpcPoiBaseInfo, int rank, String chooseTime, String query) {
        // There is no null check on param here either. section_name is filled from the base info's
        // city_name.
        Map<String, Object> map = getCommonAddressParams(param);
        if (null != rpcPoiBaseInfo) {
            map.put("city_id", rpcPoiBaseInfo.city_id);
            map.put("section_name", rpcPoiBaseInfo.city_name);
        }
        map.put("choose_time", chooseTime);
        map.put("query", query);
        map.put("section_rank", rank);
        logTrack("pub_map_selfdriving_sug_sectiontitle_ck", map);
    }


    /**
     * 获取当前点击item在区间view中的排序！
     * @param targetItem
     * @param reslutPoiList
     * @return
     */
    public static int getCityItemRank(RpcPoiBaseInfo targetItem, ArrayList<RpcPoi> reslutPoiList) {
        // Counts entries whose type is "city", starting from -1, and stops at the first entry of
        // any type whose city_id equals the target's. Because the count happens before the match
        // test, a matching city header is counted itself. Example: for [city id1, poi id1, city
        // id2, poi id2] with target id2, the first city gives 0, the poi is skipped, the second
        // city gives 1 and matches, so the result is 1. An empty list gives -1. With no match, the
        // result is the number of city entries minus one. Null entries and entries without
        // base_info are skipped. targetItem is dereferenced inside the loop, so it must be
        // non-null whenever the list has a usable entry.
        int startPosition = -1;
        if (!CollectionUtil.isEmpty(reslutPoiList)) {
            for (RpcPoi poi : reslutPoiList) {
                if (poi == null || poi.base_info == null) {
                    continue;
                }
                if ("city".equals(poi.base_info.type)) {
                    startPosition =
                            startPosition + 1;
                }
                if (poi.base_info.city_id == (targetItem.city_id)) {
                    break;
                }
            }
        }
        return startPosition;
    }
    //===========================自驾-收藏和选图===================================

    /**
     * 自驾-收藏列表
     * 进入自驾POI收藏列表页面时触发上传
     *
     * @param param
     * @param favouriteSum 入参：favourite_sum：收藏的条数
     */
    public static void trackSelfDrivingFavouriteListSW(AddressParam param, int favouriteSum) {
        if (param == null) {
            return;
        }
        // Builds its own map instead of using getCommonAddressParams, so this event has only
        // product_id, passager_id and favourite_sum, and no page, search type or passenger_id
        // keys.
        Map<String, Object> map = new HashMap<>();
        map.put("product_id", param.productid);
        if (param.getUserInfoCallback != null) {
            map.put("passager_id", param.getUserInfoCallback.getUid());
        }
        map.put("favourite_sum", favouriteSum);
        logTrack("pub_map_selfdriving_favourite_list_sw", map);
    }

    /**
     * 家公司展现区域曝光
     * 曝光家公司或者其中一个则传1，否则传0
     *
     * @param param
     * @param home_type    入参：show_home_type：是否展示-家
     * @param company_type 入参：show_company_type:是否展示-公司
     */
    public static void trackHomeAndCompanySW(AddressParam param, int home_type, int company_type) {
        if (param == null) {
            return;
        }
        // home_type and company_type are sent as given; nothing here checks that they are 0 or 1.
        Map<String, Object> map = getCommonAddressParams(param);
        map.put("show_home_type", home_type);
        map.put("show_company_type", company_type);
        logTrack("pub_map_selfdriving_common_sw", map);
    }

    /**
     * 家公司点击
     *
     * @param param
     * @param common_type 入参：common_type 类型（家，公司）
     * @param poi_id      入参：poi_id：poi_id
     * @param lat         入参：poi_lat：lat
     * @param lng         入参：poi_lng：lng
     * @param name        入参：name
     */
    public static void trackHomeAndCompanyCK(AddressParam param, String common_type, String poi_id, double lat, double lng, String name) {
        if (param == null) {
            return;
        }
        Map<String, Object> map = getCommonAddressParams(param);

        // The lat and lng doubles go into the map boxed as Double, not formatted as strings.
        map.put("common_type", common_type);
        map.put("poi_id", poi_id);
        map.put("poi_lat", lat);
        map.put("poi_lng", lng);
        map.put("name", name);
        logTrack("pub_map_selfdriving_common_ck", map);
    }


    /**
     * 家公司推荐结果展现区域曝光
     * 曝光家公司或者其中一个则传1，否则传0
     *
     * @param param
     * @param common_rec_sw   入参： common_rec_sw:是否曝光家推荐或者公司推荐区域（1-曝光 0-未曝光）
     * @param common_rec_type 入参： common_rec_type:曝光区域的类型，家推荐home 或者公司推荐company，家推荐和公司推荐都有则两个都传，逗号分隔例如home,company
     */
    public static void trackRecHomeAndCompanySW(AddressParam param, int common_rec_sw, String common_rec_type) {
        if (param == null) {
            return;
        }
        // common_rec_type is passed through unchanged. By its doc it may hold several types joined
        // by commas, and no splitting happens here.
        Map<String, Object> map = getCommonAddressParams(param);

        map.put("common_rec_sw", common_rec_sw);
        map.put("common_rec_type", common_rec_type);

        logTrack("pub_map_selfdriving_favourite_common_rec_sw", map);
    }

    /**
     * 家公司推荐结果点击
     *
     * @param param
     * @param common_rec_type 入参：common_rec_type 类型（家，公司）
     * @param poi_id          入参：poi_id：poi_id
     * @param lat             入参：poi_lat：lat
     * @param lng             入参：poi_lng：lng
     */
    public static void trackRecHomeAndCompanyCK(AddressParam param, String common_rec_type, String poi_id, double lat, double lng) {
        if (param == null) {
            return;
        }
        // This method and the next two, for alter and delete, send exactly the same four keys;
        // only the event name tells them apart.
        Map<String, Object> map = getCommonAddressParams(param);

        map.put("common_rec_type", common_rec_type);
        map.put("poi_id", poi_id);
        map.put("poi_lat", lat);
        map.put("poi_lng", lng);

        logTrack("pub_map_selfdriving_favourite_common_rec_ck", map);
    }


    /**
     * 点击修改家公司
     *
     * @param param
     * @param common_rec_type 入参：common_rec_type 类型（家，公司）
     * @param poi_id          入参：poi_id：poi_id
     * @param lat             入参：poi_lat：lat
     * @param lng             入参：poi_lng：lng
     */
    public static void trackUpdateHomeAndCompanyCK(AddressParam param, String common_rec_type, String poi_id, double lat, double lng) {
        if (param == null) {
            return;
        }
        Map<String, Object> map = getCommonAddressParams(param);

        map.put("common_rec_type", common_rec_type);
        map.put("poi_id", poi_id);
        map.put("poi_lat", lat);
        map.put("poi_lng", lng);

        logTrack("pub_map_selfdriving_favourite_common_alter_ck", map);
    }

    /**
     * 点击删除家公司
     *
     * @param param
     * @param common_rec_type 入参：common_rec_type 类型（家，公司）
     * @param poi_id          入参：poi_id：poi_id
     * @param lat             入参：poi_lat：lat
     * @param lng             入参：poi_lng：lng
     */
    public static void trackDeleteHomeAndCompanyCK(AddressParam param, String common_rec_type, String poi_id, double lat, double lng) {
        if (param == null) {
            return;
        }
        Map<String, Object> map = getCommonAddressParams(param);

        map.put("common_rec_type", common_rec_type);
        map.put("poi_id", poi_id);
        map.put("poi_lat", lat);
        map.put("poi_lng", lng);
        logTrack("pub_map_selfdriving_favourite_common_delete_ck", map);
    }


    /**
     * 点击添加按钮
     *
     * @param param
     */
    public static void trackAddCollectionCK(AddressParam param) {
        if (param == null) {
            return;
        }
        // Carries only the common keys; the click itself is the whole signal.
        Map<String, Object> map = getCommonAddressParams(param);
        logTrack("pub_map_selfdriving_favourite_add_ck", map);
    }

    /**
     * 编辑和左滑操作事件埋点
     *
     * @param param
     * @param operate_object 操作对象  1 常去地点 2 搜索历史 3 全部地点
     * @param operate_type   :操作类型 1:编辑，2:滑动
     * @param operate_result 操作结果 1:编辑，2:删除 3:置顶
     */
    public static void trackCollectionOpera(AddressParam param, int operate_object, int operate_type, int operate_result) {
        if (param == null) {
            return;
        }
        // The three operate codes are sent as given with no range check; their meanings are listed
        // in the doc above.
        Map<String, Object> map = getCommonAddressParams(param);
        map.put("operate_object", operate_object);
        map.put("operate_type", operate_type);
        map.put("operate_result", operate_result);
        logTrack("pub_map_selfdriving_operate_record_ck", map);
    }

    /**
     * 自驾-收藏点item
     * 点击自驾POI收藏list时埋点
     *
     * @param param
     * @param rpcPoi 入参：poi_id：poi id poi_name：poi名称 poi_address：poi地址
     */
    public static void trackSelfDrivingFavouriteItemCK(AddressParam param, RpcPoi rpcPoi) {
        // No null check on param, so a null param sends the POI keys without the common ones. Only
        // id, name and address are reported here, with no coordinates or srctag.
        Map<String, Object> map = getCommonAddressParams(param);
        if (null != rpcPoi && null != rpcPoi.base_info) {
            map.put("poi_id", rpcPoi.base_info.poi_id);
            map.put("poi_name", rpcPoi.base_info.displayname);
            map.put("poi_address", rpcPoi.base_info.address);
        }
        logTrack("pub_map_selfdriving_favourite_item_ck", map);
    }


    //===========================自驾-SUG===================================

    /**
     * 自驾-搜索联想页请求埋点
     * 在请求搜索联想时触发
     * trace_id
     *
     * @param param
     * @param traceId
     */
    public static void trackSelfDrivingSugRequest(AddressParam param, String traceId) {
        if (param == null) {
            return;
        }
        Map<String, Object> map = getCommonAddressParams(param);
        map.put("trace_id", traceId);
        // The current coordinates and city_id are added only when currentAddress is set. city_id
        // comes from param itself, not from currentAddress.
        if (param.currentAddress != null) {
            map.put("current_lat", param.currentAddress.lat);
            map.put("current_lng", param.currentAddress.lng);
            map.put("city_id", param.city_id);
        }
        // The query comes from param.query, so callers must update param before calling for the
        // request event to show the typed text.
        map.put("query", param.query);
        logTrack("pub_map_selfdriving_sug_request_ck", map);
    }

    /**
     * 自驾-搜索联想联想词展示埋点
     * fill_query、query
     * product_id、current_page_id、passenger_id
     *
     * @param param
     */
    public static void trackSelfDrivingSugFillSW(AddressParam param, String fillQuery) {
        if (param == null) {
            return;
        }
        Map<String, Object> map = getCommonAddressParams(param);
        // query is the text typed so far, read from param; fill_query is the suggested completion
        // passed in.
        map.put("query", param.query);
        map.put("fill_query", fillQuery);
        logTrack("pub_map_selfdriving_sug_fill_sw", map);
    }

    /**
     * fill_query、query、fill_query_rank
     * product_id、current_page_id、passenger_id
     * 自驾-搜索联想联想词点击埋点（搜索输入页联想）
     *
     * @param param
     */
    public static void trackSelfDrivingSugFillCK(AddressParam param, String fillQuery, int fillQueryRank) {
        if (param == null) {
            return;
        }
        Map<String, Object> map = getCommonAddressParams(param);
        map.put("query", param.query);
        map.put("fill_query", fillQuery);
        // fill_query_rank is passed through unchanged; no rank is computed here.
        map.put("fill_query_rank", fillQueryRank);
        logTrack("pub_map_selfdriving_sug_fill_ck", map);
    }

    /**
     * 自驾-搜索联想结果页数据点击上半区icon event
     * pub_map_selfdriving_sug_result_icon_ck
     * 点击时间",
     * city_id", "city id
     * poi_address:poi地址","poi_lat:poi lat","poi_lng:poi lng","poi_name:poi名称","rank:联想结果页排名
     * query
     * product_id", "业务类型 必传、与业务对齐",
     * current_page_id", "页面id"
     * passenger_id", "乘客uid 必传",
     *
     * @param param
     * @param rpcPoi
     * @param rank
     * @param chooseTime
     */
    public static void trackSelfDrivingSugResultIconCk(AddressParam param, RpcPoi rpcPoi, int rank, String
            chooseTime) {
        if (param == null) {
            return;
        }
        Map<String, Object> map = getCommonAddressParams(param);
        if (null != rpcPoi && null != rpcPoi.base_info) {
            map.put("city_id", rpcPoi.base_info.city_id);
            map.put("poi_id", rpcPoi.base_info.poi_id);
            map.put("poi_name", rpcPoi.base_info.displayname);
            map.put("poi_address", rpcPoi.base_info.address);
            map.put("poi_lat", rpcPoi.base_info.lat);
            map.put("poi_lng", rpcPoi.base_info.lng);
            map.put("srctag", rpcPoi.base_info.srctag);
        }
        map.put("choose_time", chooseTime);
        map.put("rank", rank);
        // Unlike trackSelfDrivingSugItemCK, the query here is read from param rather than passed
        // in, and rank_sub and sub_poi_label are not sent.
        map.put("query", param.query);
        logTrack("pub_map_selfdriving_sug_result_icon_ck", map);
    }

    /**
     * 自驾-搜索联想页清空动作
     * pub_map_selfdriving_sug_clear_ck
     * 清空点击",
     * product_id", "业务类型 必传、与业务对齐",
     * current_page_id", "页面id",
     * passenger_id", "乘客uid 必传",
     * query":"搜索查询词
     *
     * @param param
     */
    public static void trackSelfDrivingSugClearCK(AddressParam param) {
        if (param == null) {
            return;
        }
        Map<String, Object> map = getCommonAddressParams(param);
        map.put("query", param.query);
        logTrack("pub_map_selfdriving_sug_clear_ck", map);
    }

    /**
     * 搜索界面点击取消按钮
     * @param param
     * @param page    page:rec推荐列表页，sug:搜索页  必传
     * @param method  取消按钮点击：1, 下滑：2
     */
    public static void trackSelfDrivingSearchCancelCK(AddressParam param, String page, int method) {
        if (param == null) {
            return;
        }
        Map<String, Object> map = getCommonAddressParams(param);
        map.put("page", page);
        map.put("method", method);
        // Records what was in param.query at the moment of cancelling, under cancel_query rather
        // than query.
        map.put("cancel_query", param.query);
        logTrack("pub_map_selfdriving_search_cancel_ck", map);
    }


    /**
     * 自驾-搜索页-推荐poi点击
     * pub_map_selfdriving_rec_icon_ck
     * 点击时间",
     * city_id", "city id
     * poi_address
     * poi_lat
     * poi_lng
     * poi_name
     * rank
     * query
     * product_id", "业务类型 必传、与业务对齐",
     * current_page_id", "页面id",
     * passenger_id", "乘客uid 必传",
     *
     * @param param
     * @param rpcPoi
     * @param rank       位置排序
     * @param chooseTime
     */
    public static void trackSelfDrivingRecIconCk(AddressParam param, RpcPoi rpcPoi, int rank, String
            chooseTime) {
        if (param == null) {
            return;
        }
        // Sends the same keys as trackSelfDrivingSugResultIconCk, including query read from param,
        // but under the recommendation icon event name.
        Map<String, Object> map = getCommonAddressParams(param);
        if (null != rpcPoi && null != rpcPoi.base_info) {
            map.put("city_id", rpcPoi.base_info.city_id);
            map.put("poi_id", rpcPoi.base_info.poi_id);
            map.put("poi_name", rpcPoi.base_info.displayname);
            map.put("poi_address", rpcPoi.base_info.address);
            map.put("poi_lat", rpcPoi.base_info.lat);
            map.put("poi_lng", rpcPoi.base_info.lng);
            map.put("srctag", rpcPoi.base_info.srctag);

        }
        map.put("choose_time", chooseTime);
        map.put("rank", rank);
        map.put("query", param.query); //品牌推荐词
        logTrack("pub_map_selfdriving_rec_icon_ck", map);
    }

    /**
     * 自驾-搜索页-推荐tab按钮点击
     * pub_map_selfdriving_rec_tab_ck
     * 点击时间,
     * query, 品牌推荐词
     * product_id", "业务类型 必传、与业务对齐",
     * current_page_id", "页面id",
     * passenger_id", "乘客uid 必传",
     *
     * @param param
     * @param rank
     * @param chooseTime
     */
    public static void trackSelfDrivingRecTabCk(AddressParam param, int rank, String chooseTime) {
        if (param == null) {
            return;
        }
        // This event name is also used by trackRecTabCK, which sends click_type instead of
        // choose_time, rank and query. Readers of the data tell the two apart by their keys.
        Map<String, Object> map = getCommonAddressParams(param);

        map.put("choose_time", chooseTime);
        map.put("rank", rank);
        map.put("query", param.query); //品牌推荐词

        logTrack("pub_map_selfdriving_rec_tab_ck", map);
    }


    /**
     * poi 定位按钮点击埋点
     * @param param
     */
    public static void trackSelfDrivingPoiLocCk(AddressParam param) {
        if (param == null) {
            return;
        }
        Map<String, Object> map = getCommonAddressParams(param);
        logTrack("pub_map_selfdriving_poi_loc_ck", map);
    }

    /**
     * 自驾-搜索页-推荐点击
     *
     * @param param
     * @param rpcPoiBaseInfo
     * @param workflowId     生态推荐
     */
    public static void trackSelfDrivingRecItemCk(AddressParam param, RpcPoiBaseInfo rpcPoiBaseInfo, int workflowId) {
        if (param == null) {
            return;
        }
        // The event name pub_map_selfdriving_rec_item_ck is shared with trackSelfDrivingRecItemCK,
        // which sends POI fields, rank and choose_time instead of show_type, content and
        // workflow_id.
        Map<String, Object> map = getCommonAddressParams(param);
        if (null != rpcPoiBaseInfo) {
            map.put("show_type", rpcPoiBaseInfo.showType);
            map.put("content", rpcPoiBaseInfo.displayname);
        }
        map.put("workflow_id", workflowId);
        logTrack("pub_map_selfdriving_rec_item_ck", map);
    }


    /**
     * 自驾-推荐删除
     *
     * @param param
     * @param rpcPoiBaseInfo
     * @param content        入参content
     * @param rank           入参rank
     * @param traceId        入参trace_id
     */
    public static void trackSelfDrivingRecItemDeleteCk(AddressParam param, RpcPoiBaseInfo rpcPoiBaseInfo, String
            content, int rank, String traceId) {
        if (null == param) {
            return;
        }
        Map<String, Object> map = getCommonAddressParams(param);

        // When no base info is given, the four POI keys are filled with empty strings instead of
        // being left out, so this event always carries the same set of keys.
        if (null != rpcPoiBaseInfo) {
            map.put("show_type", rpcPoiBaseInfo.showType);
            map.put("poi_id", rpcPoiBaseInfo.poi_id);
            map.put("poi_name", rpcPoiBaseInfo.displayname);
            map.put("poi_address", rpcPoiBaseInfo.address);
        } else { //兼容特殊 类型 如 当前位置附近
            map.put("show_type", "");
            map.put("poi_id", "");
            map.put("poi_name", "");
            map.put("poi_address", "");
        }

        map.put("trace_id", traceId);
        map.put("content", content);
        map.put("rank", rank);

        logTrack("pub_map_selfdriving_rec_item_delete_ck", map);
    }

    /**
     * 自驾-推荐更多入口
     *
     * @param param
     */
    public static void trackSelfDrivingRecItemMoreCk(AddressParam param) {

        if (null == param) {
            return;
        }
        Map<String, Object> map = getCommonAddressParams(param);
        logTrack("pub_map_selfdriving_rec_item_more_ck", map);
    }

    /**
     * 更多操作-推荐删除点击事件
     * selfdriving_rec_delete_ck
     *
     * @param param
     * @param traceId
     */
    public static void trackSelfDrivingRecDeleteCk(AddressParam param, String traceId) {
        if (null == param) {
            return;
        }
        // Paired with trackSelfDrivingRecFinallyDeleteCk; both send only trace_id on top of the
        // common keys, under different event names.
        Map<String, Object> map = getCommonAddressParams(param);
        map.put("trace_id", traceId);
        logTrack("pub_map_selfdriving_rec_delete_ck", map);
    }

    /**
     * 推荐更多UI删除事件
     * selfdriving_rec_finallydelete_ck
     *
     * @param param
     * @param traceId
     */
    public static void trackSelfDrivingRecFinallyDeleteCk(AddressParam param, String traceId) {
        if (null == param) {
            return;
        }
        Map<String, Object> map = getCommonAddressParams(param);
        map.put("trace_id", traceId);
        logTrack("pub_map_selfdriving_rec_finallydelete_ck", map);
    }

    /**
     * 自驾收藏-头部返回事件
     * selfdriving_favourite_back_ck
     *
     * @param param
     */
    public static void trackSelfDrivingFavouriteBackCK(AddressParam param) {
        if (param == null) {
            return;
        }
        Map<String, Object> map = getCommonAddressParams(param);
        logTrack("pub_map_selfdriving_favourite_back_ck", map);
    }

    /**
     * 自驾收藏-删除事件
     * selfdriving_favourite_del_ck
     *
     * @param param
     */
    public static void trackSelfDrivingFavouriteDelCK(AddressParam param) {
        if (param == null) {
            return;
        }
        Map<String, Object> map = getCommonAddressParams(param);
        logTrack("pub_map_selfdriving_favourite_del_ck", map);
    }

    /**
     * 完成删除按钮点击
     * selfdriving_favourite_finish_ck
     *
     * @param param
     */
    public static void trackSelfDrivingFavouriteFinishCK(AddressParam param) {
        if (param == null) {
            return;
        }
        Map<String, Object> map = getCommonAddressParams(param);
        logTrack("pub_map_selfdriving_favourite_finish_ck", map);
    }
    /**
     * 自驾收藏-待删除点击
     * selfdriving_favourite_predel_ck
     *
     * @param param
     */
    public static void trackSelfDrivingFavouritePreDelCK(AddressParam param, String poiId, String poidetail, String
            poiaddress, int rank) {
        if (param == null) {
            return;
        }
        // The poidetail argument is reported under poi_name.
        Map<String, Object> map = getCommonAddressParams(param);
        map.put("poi_id", poiId);
        map.put("poi_name", poidetail);
        map.put("poi_address", poiaddress);
        map.put("rank", rank);

        logTrack("pub_map_selfdriving_favourite_predel_ck", map);
    }
    /**
     * 自驾收藏item点击（编辑态）
     *
     * @param param
     */
    public static void trackSelfDrivingFavouriteItemCancelCK(AddressParam param, String poiId, String poidetail, String
            poiaddress, int rank, String method) {
        if (param == null) {
            return;
        }
        // method is a free-form string here, unlike the int method code used by
        // trackSelfDrivingSearchCancelCK.
        Map<String, Object> map = getCommonAddressParams(param);
        map.put("poi_id", poiId);
        map.put("poi_name", poidetail);
        map.put("poi_address", poiaddress);
        map.put("rank", rank);
        map.put("method", method);

        logTrack("pub_map_selfdriving_favourite_item_cancel_ck", map);
    }




    /**
     * 自驾-推荐列表tab展现
     * @param param
     * @param showList
     * @param is_set_home     是否设置家地址:0-没设置 1-设置
     * @param is_set_company  是否设置公司地址: 0-没设置 1-设置
     */
    public static void trackRecTabSW(AddressParam param, String showList, int is_set_home, int is_set_company) {
        if (null == param) {
            return;
        }
        // showList and the two set flags are sent as given; the doc above defines 0 as not set and
        // 1 as set.
        Map<String, Object> map = getCommonAddressParams(param);
        map.put("show_list", showList);
        map.put("is_set_home", is_set_home);
        map.put("is_set_company", is_set_company);

        logTrack("pub_map_selfdriving_rec_tab_sw", map);
    }

    public static void trackRecTabCK(AddressParam param, String clickType) {
        if (null == param) {
            return;
        }
        // Shares the event name pub_map_selfdriving_rec_tab_ck with trackSelfDrivingRecTabCk; see
        // there.
        Map<String, Object> map = getCommonAddressParams(param);
        map.put("click_type", clickType);
        logTrack("pub_map_selfdriving_rec_tab_ck", map);
    }

    /**
     * 沿途收藏点击
     * selfdriving_rec_favourite_ck
     *
     * @param param
     */
    public static void trackSelfDrivingRecFavouriteCK(AddressParam param) {
        if (null == param) {
            return;
        }
        Map<String, Object> map = getCommonAddressParams(param);
        logTrack("pub_map_selfdriving_rec_favourite_ck", map);
    }
    /**
     * 选图页WayPointSearch 删除途径点结果点击
     * selfdriving_waypointsearch_delete_ck
     *
     * @param param
     */
    public static void trackWayPointSearchDeleteCK(AddressParam param, String waypointType) {
        if (null == param) {
            return;
        }
        // waypointType is passed through unchanged. The add event below uses the same key, so
        // delete and add differ only by event name.
        Map<String, Object> map = getCommonAddressParams(param);
        map.put("waypoint_type", waypointType);
        logTrack("pub_map_selfdriving_waypointsearch_delete_ck", map);
    }
    /**
     * add途径点
     * selfdriving_waypointsearch_add_ck
     *
     * @param param
     */
    public static void trackWayPointSearchAddCK(AddressParam param, String waypointType) {
        if (null == param) {
            return;
        }
        Map<String, Object> map = getCommonAddressParams(param);
        map.put("waypoint_type", waypointType);
        logTrack("pub_map_selfdriving_waypointsearch_add_ck", map);
    }

    /**
     * 点击“途径点”的调序按钮
     * selfdriving_waypointsearch_transposition_ck
     *
     * @param param
     */
    public static void trackWayPointTranspositionCK(AddressParam param) {
        if (null == param) {
            return;
        }
        // Carries only the common keys; no order or position of the waypoints is reported.
        Map<String, Object> map = getCommonAddressParams(param);
        logTrack("pub_map_selfdriving_waypointsearch_transposition_ck", map);
    }

}
