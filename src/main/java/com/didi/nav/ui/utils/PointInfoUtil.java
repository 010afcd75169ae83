/*
 * Converts point data between three types: the RPC POI model, navigation NaviPoi, and
 * NavigationNodeDescriptor. It also compares such points by exact coordinates and builds the JSON
 * extension for a guide point. A null input to a converter yields a fresh object with default
 * fields rather than null. List converters map element by element and keep list order and size, so
 * lists built here stay positionally aligned with their source.
 */
package com.didi.nav.ui.utils;

import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.outer.model.LatLng;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.navi.outer.navigation.NavigationNodeDescriptor;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.search.RpcPoiWithParent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PointInfoUtil {

    /**
     * Builds {"dst_info":{"srctag":…,"father_info":{poi_id,srctag,lat,lng}}}. With a null parent
     * POI, father_info is an empty object. Under org.json, a null srctag or poi_id makes put drop
     * that key. A NaN or infinite lat/lng makes put throw. Because dst_info is attached last, that
     * throw leaves the result as "{}".
     */
    public static String getGuidePointExtendFromRpcPoiBaseInfo(String srctagEnd, RpcPoiBaseInfo rpcPoiBaseInfoFrom) {
        JSONObject guideRpcExtend = new JSONObject();
        JSONObject dstInfo = new JSONObject();
        try {
            dstInfo.put("srctag", srctagEnd);
            JSONObject fatherInfo = new JSONObject();
            if (rpcPoiBaseInfoFrom != null) {
                fatherInfo.put("poi_id", rpcPoiBaseInfoFrom.poi_id);
                fatherInfo.put("srctag", rpcPoiBaseInfoFrom.srctag);
                fatherInfo.put("lat", rpcPoiBaseInfoFrom.lat);
                fatherInfo.put("lng", rpcPoiBaseInfoFrom.lng);
            }
            dstInfo.put("father_info", fatherInfo);
            guideRpcExtend.put("dst_info", dstInfo);
        } catch (Exception e) {
            MR2Log.e("PointInfoUtil", "e:" + e);
        }
        String returnS = guideRpcExtend.toString();
        MR2Log.i("PointInfoUtil", "ret:" + returnS);
        return returnS;
    }

    /**
     * Identity catches two nulls or the same object. Otherwise only the coordinates are compared;
     * ids and names are ignored.
     */
    public static boolean checkRpcPoiBaseInfoIfEquals(RpcPoiBaseInfo rfrom, RpcPoiBaseInfo rend) {
        if (rfrom == rend) {
            return true;
        }
        if (rfrom == null || rend == null) {
            return false;
        }
        return checkLatlngEquals(rfrom.lat, rfrom.lng, rend.lat, rend.lng);
    }

    /**
     * Lists are compared pairwise in order, by exact coordinates. Any null list, element, POI, or
     * node LatLng makes the result false, even when both lists are null. Two empty lists give
     * true.
     */
    public static boolean checkSugPassWayListEquals(List<RpcPoiWithParent> sugPassWay, List<NavigationNodeDescriptor> curPassWay) {
        if (sugPassWay == null || curPassWay == null) {
            return false;
        }
        if (sugPassWay.size() != curPassWay.size()) {
            return false;
        }

        for (int i = 0; i < sugPassWay.size(); i++) {
            RpcPoiWithParent rpcPoiWithParent = sugPassWay.get(i);
            if (rpcPoiWithParent == null || rpcPoiWithParent.getCurrentPoiBaseInfo() == null) {
                return false;
            }
            RpcPoiBaseInfo rpcPoiBaseInfo_sug = rpcPoiWithParent.getCurrentPoiBaseInfo();

            NavigationNodeDescriptor navigationNodeDescriptor = curPassWay.get(i);

            if (rpcPoiBaseInfo_sug == null || navigationNodeDescriptor == null || navigationNodeDescriptor.poiLatLng == null) {
                return false;
            }
            if (!checkLatlngEquals(rpcPoiBaseInfo_sug.lat, rpcPoiBaseInfo_sug.lng, navigationNodeDescriptor.poiLatLng.latitude, navigationNodeDescriptor.poiLatLng.longitude)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds a new LatLng from the RPC coordinates. A null input returns a node whose poiLatLng is
     * still unset.
     */
    public static NavigationNodeDescriptor getPassWayPoint(RpcPoiBaseInfo rpcPoiBaseInfo) {
        NavigationNodeDescriptor passWayPoint = new NavigationNodeDescriptor();
        if (rpcPoiBaseInfo != null) {
            passWayPoint.poiUID = rpcPoiBaseInfo.poi_id;
            passWayPoint.poiName = rpcPoiBaseInfo.displayname;
            passWayPoint.address = rpcPoiBaseInfo.address;
            passWayPoint.poiLatLng = new LatLng(rpcPoiBaseInfo.lat, rpcPoiBaseInfo.lng);
        }
        return passWayPoint;
    }

    /**
     * pointSource is only stored when the POI is non-null. A null input therefore returns a
     * NaviPoi with no fields filled.
     */
    public static NaviPoi getNaviPoiFromRpcPoiBaseInfo(RpcPoiBaseInfo rpcPoiBaseInfo, int pointSource) {
        NaviPoi naviPoi = new NaviPoi();
        if (rpcPoiBaseInfo != null) {
            naviPoi.uid = rpcPoiBaseInfo.poi_id;
            naviPoi.name = rpcPoiBaseInfo.displayname;
            naviPoi.address = rpcPoiBaseInfo.address;
            naviPoi.point = new LatLng(rpcPoiBaseInfo.lat, rpcPoiBaseInfo.lng);
            naviPoi.pointSource = pointSource;
        }
        return naviPoi;
    }

    public static RpcPoiBaseInfo getRpcPoiBaseInfo(NaviPoi naviPoi) {
        return getRpcPoiBaseInfo(naviPoi, "");
    }

    /**
     * The srctag is written even when naviPoi is null. Coordinates are left at their defaults when
     * the NaviPoi has no point.
     */
    public static RpcPoiBaseInfo getRpcPoiBaseInfo(NaviPoi naviPoi, String srctag) {
        RpcPoiBaseInfo baseinfo = new RpcPoiBaseInfo();
        if (naviPoi != null) {
            baseinfo.poi_id = naviPoi.uid;
            baseinfo.displayname = naviPoi.name;
            baseinfo.address = naviPoi.address;
            if (naviPoi.point != null) {
                baseinfo.lat = naviPoi.point.latitude;
                baseinfo.lng = naviPoi.point.longitude;
            }
        }
        baseinfo.srctag = srctag;
        return baseinfo;
    }

    public static RpcPoiBaseInfo getRpcPoiBaseInfo(NavigationNodeDescriptor navigationNodeDescriptor) {
        RpcPoiBaseInfo baseinfo = new RpcPoiBaseInfo();
        if (navigationNodeDescriptor != null) {
            baseinfo.poi_id = navigationNodeDescriptor.poiUID;
            baseinfo.displayname = navigationNodeDescriptor.poiName;
            baseinfo.address = navigationNodeDescriptor.address;
            if (navigationNodeDescriptor.poiLatLng != null) {
                baseinfo.lat = navigationNodeDescriptor.poiLatLng.latitude;
                baseinfo.lng = navigationNodeDescriptor.poiLatLng.longitude;
            }
        }
        return baseinfo;
    }

    /**
     * The node's LatLng object is shared, not copied. The NaviPoi and the node therefore point at
     * the same coordinate instance.
     */
    public static NaviPoi getNaviPoi(NavigationNodeDescriptor navigationNodeDescriptor) {
        NaviPoi naviPoi = new NaviPoi();
        if (navigationNodeDescriptor != null) {
            naviPoi.uid = navigationNodeDescriptor.poiUID;
            naviPoi.name = navigationNodeDescriptor.poiName;
            naviPoi.address = navigationNodeDescriptor.address;
            naviPoi.point = navigationNodeDescriptor.poiLatLng;
        }
        return naviPoi;
    }

    /**
     * A null element is not skipped: it becomes an empty RpcPoiBaseInfo. The output therefore has
     * exactly one entry per input element, in the same order.
     */
    public static ArrayList<RpcPoiBaseInfo> getPassWayPointListForSug(List<NavigationNodeDescriptor> navPassWay) {
        ArrayList<RpcPoiBaseInfo> passWaySugList = new ArrayList<>();
        if (navPassWay == null) {
            return passWaySugList;
        }
        for (NavigationNodeDescriptor navigationNodeDescriptor : navPassWay) {
            RpcPoiBaseInfo rpcPoiBaseInfo = PointInfoUtil.getRpcPoiBaseInfo(navigationNodeDescriptor);
            passWaySugList.add(rpcPoiBaseInfo);
        }
        return passWaySugList;
    }

    /**
     * Like the list above, null elements become empty NaviPoi objects, so indexes still line up
     * with the input.
     */
    public static ArrayList<NaviPoi> getPassWayPointListForRequestRoute(List<NavigationNodeDescriptor> navPassWay) {
        ArrayList<NaviPoi> passWayList = new ArrayList<>();
        if (navPassWay == null) {
            return passWayList;
        }
        for (NavigationNodeDescriptor navigationNodeDescriptor : navPassWay) {
            NaviPoi naviPoi = PointInfoUtil.getNaviPoi(navigationNodeDescriptor);
            passWayList.add(naviPoi);
        }
        return passWayList;
    }

    /**
     * Compares bit patterns, as Double.equals does. Equality must be exact, NaN equals NaN, and
     * 0.0 differs from -0.0.
     */
    private static boolean checkLatlngEquals(double latFrom, double lngFrom, double latEnd, double lngEnd) {
        return Double.doubleToLongBits(latFrom) == Double.doubleToLongBits(latEnd)
                && Double.doubleToLongBits(lngFrom) == Double.doubleToLongBits(lngEnd);
    }

    /**
     * True when either coordinate has the bit pattern of +0.0, meaning all 64 bits are clear. A
     * -0.0 coordinate does not count.
     */
    public static boolean checkLatlngEqualsZero(double latFrom, double lngFrom) {
        return Double.doubleToLongBits(latFrom) == 0 || Double.doubleToLongBits(lngFrom) == 0;
    }

}
