/*
 * Reports traffic-event icons set on the map, sending each icon id at most once for as long as the
 * holder keeps its set. onSetTrafficEvent checks the given icons against mEventIdSet and collects
 * the new ids and their type statuses as comma-separated lists. When anything is new, it sends one
 * map_report_icon_dp event. onDestroy discards the set, and a later onSetTrafficEvent recreates it
 * empty, so ids seen before destruction are reported again.
 */
package com.didi.nav.sdk.common.utils;

import com.didi.map.core.element.MapTrafficIcon;
import com.didi.nav.sdk.common.NavigationGlobalInfo;

import java.util.HashSet;
import java.util.List;

/**
 * 跟踪交通事件统计
 */
public class TrackTrafficIconHolder {
    /**
     * 记录交通事件上报，避免重复上报.
     */
    private HashSet<Long> mEventIdSet = new HashSet<>();

    /**
     * 页面销毁接口
     */
    public void onDestroy() {
        if (mEventIdSet != null) {
            mEventIdSet.clear();
            mEventIdSet = null;
        }
    }

    /**
     * 地图上设置的交通事件.
     *
     * @param pageStatus 页面所处状态
     */
    public void onSetTrafficEvent(List<MapTrafficIcon> listIcon, String orderId, String tripId, boolean isOnTrip,
                                  int pageStatus) {
        if (mEventIdSet == null) {
            mEventIdSet = new HashSet<>();
        }
        boolean isNeedReport = false;

        StringBuilder sbAll = new StringBuilder();
        StringBuilder typeStatus = new StringBuilder();
        // listIcon must be non-null, and an empty list reports nothing. An id repeated within one
        // list is reported once, because the set is updated inside the loop.
        for (MapTrafficIcon mtrafficicon : listIcon) {
            // 上报过的不需要重复上报.
            if (!mEventIdSet.contains(mtrafficicon.getId())) {
                mEventIdSet.add(mtrafficicon.getId());
                sbAll.append(mtrafficicon.getId());
                sbAll.append(",");
                typeStatus.append(NavigationOmegaReport.getOmageTypeStatus(mtrafficicon.getType()));
                typeStatus.append(",");
                isNeedReport = true;
            }
        }

        if (isNeedReport) {
            // Strips the trailing commas, which works only because isNeedReport means at least one
            // id was appended. Example: icons 5 and 7 with 5 already seen give event_id "7".
            sbAll.deleteCharAt(sbAll.length() - 1);
            typeStatus.deleteCharAt(typeStatus.length() - 1);
            // 上报omega
            MapNavOmega.add("map_report_icon_dp").
                    add("page_status", pageStatus).
                    add("navi_status", isOnTrip ? 3 : 4).
                    add("type_status", typeStatus.toString()).
                    add("event_id", sbAll.toString()).
                    add("trip_id", tripId).
                    add("user_id", NavigationGlobalInfo.getInstance().getUserId()).
                    add("navigation_type", NavigationGlobalInfo.getInstance().getNavigationType()).
                    add("order_id", orderId).
                    add("pub_phone", NavigationGlobalInfo
                            .getInstance().getUserPhoneNumber())
                    .report();
        }
        // Logs on every call, including calls where nothing new was reported and sbAll is empty.
        MR2Log.i("onSetTrafficEvent", "map_report_icon_dp" + ":" + isNeedReport + ", ids:" + sbAll);
    }

}
