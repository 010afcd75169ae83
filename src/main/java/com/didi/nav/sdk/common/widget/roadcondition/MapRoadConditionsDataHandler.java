/*
 * Turns a planned route polyline and traffic results into fractional segments of a vertical
 * progress bar. selectRoute stores a route and precomputes the cumulative distance at each
 * polyline point. requestCalcTraffic and getTrafficIconPosScale then map each traffic span or
 * icon, given as a point index plus an offset, to a fraction of the total trip length.
 * getActuelyPercent derives mOldDrivedDistance, the distance driven before this polyline starts,
 * and every later conversion adds it to both numerator and denominator. A route must be selected
 * first, or the conversions return null.
 */
package com.didi.nav.sdk.common.widget.roadcondition;

import android.graphics.RectF;
import android.text.TextUtils;

import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.outer.model.LatLng;
import com.didi.nav.sdk.common.R;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.MapDrawMarker;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.navi.outer.navigation.NavigationTrafficResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MapRoadConditionsDataHandler {

    private static final String TAG = "lcyMRCModel";

    /**
     * One bar segment. colorIndex carries the traffic status, and 0 marks the already-driven part.
     * bottomScale and topScale are fractions of the whole trip from its start. rectF is created
     * here only as a 1,1,1,1 placeholder.
     */
    public static class ColorBlock {
        public int colorIndex;
        public float bottomScale;
        public float topScale;
        public RectF rectF;

        @Override
        public String toString() {
            return "colorIndex #" + colorIndex + ", bottomScale #" + bottomScale + ", topScale # " + topScale + ", rectF # " + rectF;
        }
    }

    /**
     * State of the single selected route. offsetArray[i] is the summed distance from the first
     * point to point i. colorBlocks and trafficResult hold the latest traffic result that matched
     * routeId.
     */
    private static class RouteInfo {
        public List<LatLng> pointList;
        public String routeId;
        public float[] offsetArray;
        public List<ColorBlock> colorBlocks;
        public NavigationTrafficResult trafficResult;

        public RouteInfo(String routeId, List<LatLng> pointList) {
            this.routeId = routeId;
            this.pointList = pointList;
        }
    }

    // 原始规划路线信息
    private RouteInfo mRouteInfo;
    /**
     * Distance driven before the current polyline begins, set in getActuelyPercent. It is reset to
     * 0 when the driven distance is not positive, when the inputs disagree, or on stopNavi.
     */
    private float mOldDrivedDistance;

    /**
     * 停止导航清理数据
     */
    public void stopNavi() {
        // Only the driven offset is reset here. The selected route and its distances stay, so
        // selecting the same routeId later still reports no change.
        mOldDrivedDistance = 0f;
        LoggerD("stopNavi");
    }

    /**
     * 普通状态清理数据
     */
    public void clear() {
        LoggerD("clear");
        // Dropping the route makes requestCalcTraffic and getTrafficIconPosScale return null until
        // selectRoute is called again.
        if (mRouteInfo != null) {
            mRouteInfo = null;
        }
    }

    /**
     * 先收到所有规划路线点，再开始获取实时路况信息，如果规划路线发生变化需要重新拉取路况信息
     *
     * @param routeId   规划路线，用来判断是否是同一条规划路线
     * @param pointList 规划路线上的折线打点数据
     * @return 规划路线是否发生变化
     */
    public boolean selectRoute(String routeId, List<LatLng> pointList) {
        // Invalid input leaves any previously selected route in place and reports no change.
        if (TextUtils.isEmpty(routeId) || pointList == null || pointList.size() == 0) {
            LoggerE("resetRoute TextUtils.isEmpty(routeId) || pointList == null || pointList.size() == 0");
            return false;
        }
        MR2Log.i(TAG, "selectRoute routeId " + routeId + ", " + pointList.size());

        if (mRouteInfo != null) {
            MR2Log.i(TAG, "selectRoute oldroute:" + mRouteInfo.routeId);
            // A matching id returns false without recomputing, even if the new pointList differs
            // from the stored one.
            if (routeId.equals(mRouteInfo.routeId)) {
                // 同一条导航路线
                return false;
            }
        }

        // The new RouteInfo starts with no traffic, so blocks from the previous route are
        // discarded and traffic must be converted again.
        mRouteInfo = new RouteInfo(routeId, pointList);
        calcRouteInfo(mRouteInfo);
        return true;
    }

    /**
     * 有了折线打点后，路况信息的点之间只有桩号信息，需要转换为折线打点称为实际点的距离，便于计算
     */
    public List<MapRoadConditionsDataHandler.ColorBlock> requestCalcTraffic(NavigationTrafficResult trafficResult) {
        if (trafficResult == null) {
            MR2Log.e(TAG, "requestCalcTraffic return trafficResult == null");
            return null;
        }
        if (TextUtils.isEmpty(trafficResult.routeId) || trafficResult.navigationTraffics == null) {
            MR2Log.e(TAG, "requestCalcTraffic return trafficResult.routeId=" + trafficResult.routeId
                + ", trafficResult.navigationTraffics = " + trafficResult.navigationTraffics);
            return null;
        }
        if (mRouteInfo == null) {
            MR2Log.e(TAG, "requestCalcTraffic return mRouteInfo == null");
            return null;
        }
        // Results computed for another route, for example one arriving after a reroute, are
        // rejected, because their point indices refer to a different polyline.
        if (!trafficResult.routeId.equals(mRouteInfo.routeId)) {
            MR2Log.e(TAG, "requestCalcTraffic return trafficResult.routeId=" + trafficResult.routeId +
                    "，but mRouteInfo.routeId = " + mRouteInfo.routeId);
            return null;
        }
        MR2Log.i(TAG, "requestCalcTraffic, trafficResult.routeId=" + trafficResult.routeId + " trafficResult=" + trafficResult.navigationTraffics);
        // The result is stored before conversion; the list returned below is the one this handler
        // keeps in mRouteInfo.
        mRouteInfo.trafficResult = trafficResult;
        transferFromTrafficResultToColorBlocks(mRouteInfo);
        return mRouteInfo.colorBlocks;
    }

    private void calcRouteInfo(RouteInfo routeInfo) {
        if (routeInfo == null) {
            return;
        }
        // 把折线打点之间的距离计算出来
        routeInfo.offsetArray = new float[routeInfo.pointList.size()];
        // selectRoute guarantees at least one point, so index 0 exists. Example: legs of 100 and
        // 50 between three points give [0, 100, 150].
        routeInfo.offsetArray[0] = 0;
        for (int i = 1; i < routeInfo.pointList.size(); i++) {
            routeInfo.offsetArray[i] = routeInfo.offsetArray[i - 1] +
                    (float)UtilsFunction.calcdistance(routeInfo.pointList.get(i - 1), routeInfo.pointList.get(i));
        }

        MR2Log.i(TAG, "calcRouteInfo:routeInfo.offsetArray[" + (routeInfo.pointList.size() - 1) + "]=" + routeInfo.offsetArray[routeInfo.pointList.size() - 1]);
    }

    private void transferFromTrafficResultToColorBlocks(RouteInfo routeInfo) {
        if (routeInfo == null || routeInfo.offsetArray == null || routeInfo.offsetArray.length <= 0) {
            LoggerE("transferFromTrafficResultToColorBlocks routeInfo == null || routeInfo.offsetArray == null");
            return;
        }
        float[] offsetArray = routeInfo.offsetArray;
        // The capacity allows one driven-part block plus one block per traffic entry.
        routeInfo.colorBlocks = new ArrayList<>(routeInfo.trafficResult.navigationTraffics.size() + 1);

        // 总长度，加上之前驶过的距离，就是规划总距离
        float allLength = mOldDrivedDistance + offsetArray[offsetArray.length - 1];

        // 已驶过的部分用一个默认颜色块表示
        ColorBlock nullColorBlock = new ColorBlock();
        nullColorBlock.colorIndex = 0;
        nullColorBlock.bottomScale = 0f;
        // Example: 200 already driven and a polyline of 800 give allLength 1000, so the driven
        // block spans 0 to 0.2.
        nullColorBlock.topScale = mOldDrivedDistance / allLength;
        nullColorBlock.rectF = new RectF(1, 1, 1, 1);
        routeInfo.colorBlocks.add(nullColorBlock);

        // 路况点之间，把桩号距离的路况点转换成距离
        for (NavigationTrafficResult.NavigationTraffic navigationTraffic : routeInfo.trafficResult.navigationTraffics) {
            // An entry with any index outside the polyline is skipped rather than clamped, which
            // leaves that stretch uncolored.
            if (navigationTraffic.startCoorIndex < 0
                    || navigationTraffic.startCoorIndex >= offsetArray.length
                    || navigationTraffic.endCoorIndex < 0
                    || navigationTraffic.endCoorIndex >= offsetArray.length) {
                continue;
            }
            ColorBlock colorBlock = new ColorBlock();
            colorBlock.colorIndex = navigationTraffic.status;
            // Example: start index 1 at offset 100, startShapeOffset 20, driven 200 and allLength
            // 1000 give (100 + 20 + 200) / 1000 = 0.32.
            colorBlock.bottomScale = (offsetArray[navigationTraffic.startCoorIndex] + navigationTraffic.startShapeOffset + mOldDrivedDistance) / allLength;
            colorBlock.topScale = (offsetArray[navigationTraffic.endCoorIndex] + navigationTraffic.endShapeOffset + mOldDrivedDistance) / allLength;
            colorBlock.rectF = new RectF(1, 1, 1, 1);
            routeInfo.colorBlocks.add(colorBlock);
        }

        MR2Log.i(TAG, "transferFromTrafficResultToColorBlocks:mOldDrivedDistance=" + mOldDrivedDistance + ", allLength=" + allLength + ", colorsize=" + routeInfo.colorBlocks.size());
    }

    /**
     * 将动态车上事件转换成路录进度
     */
    public List<WithTrafficIcon> getTrafficIconPosScale(List<MapTrafficIcon> trafficIconList){
        // trafficIconList is read without a null check; the holder calls this only with a
        // non-empty list.
        if (mRouteInfo == null) {
            MR2Log.e(TAG, "getTrafficIconPosScale, mRouteInfo == null");
            return null;
        }
        if (mRouteInfo.offsetArray == null) {
            MR2Log.e(TAG, "getTrafficIconPosScale, mRouteInfo.offsetArray == null");
            return null;
        }
        List<WithTrafficIcon> withTrafficIconList = new ArrayList<>();
        float [] offsetArray = mRouteInfo.offsetArray;
        float allLength = mOldDrivedDistance + offsetArray[offsetArray.length - 1];
        // 路况点之间，把桩号距离的路况点转换成距离
        for (int i = 0; i < trafficIconList.size(); i++) {
            MapTrafficIcon trafficIcon = trafficIconList.get(i);
            // Null icons and icons whose point index falls outside the polyline are dropped.
            if (trafficIcon != null && trafficIcon.getCoorIndex() >= 0
                    && trafficIcon.getCoorIndex() < offsetArray.length) {
                // The bar drawable is picked from the icon type, and the sort below ranks icons by
                // this resource id.
                int resId = MapDrawMarker.getTrafficIconOnTrafficBar(trafficIcon.getType());
                // This uses the same formula as the color blocks, so an icon lines up with the
                // traffic segment at the same spot.
                float coorOffsetIndex = (offsetArray[trafficIcon.getCoorIndex()] + trafficIcon.getShapeOffset() + mOldDrivedDistance) / allLength;
                WithTrafficIcon trafficIconPercent = new WithTrafficIcon(resId,
                        coorOffsetIndex, trafficIcon);
                withTrafficIconList.add(trafficIconPercent);
            }
        }
        // 按照严重程度等级，进行排序绘制
        Collections.sort(withTrafficIconList, new Comparator<WithTrafficIcon>() {
            @Override
            public int compare(WithTrafficIcon t1, WithTrafficIcon t2) {
                // A control icon compares greater than any other icon. An accident compares
                // greater than anything but control. Roadwork compares greater than anything but
                // those two. When the first argument is any other resource, the result is 0.
                if (t1.resID == t2.resID) {
                    return 0;
                }
                if (t1.resID == R.drawable.trafficbar_report_control) {
                    return 1;
                } else if (t1.resID == R.drawable.trafficbar_report_accident) {
                    if (t2.resID == R.drawable.trafficbar_report_control) {
                        return -1;
                    }
                    return 1;
                } else if (t1.resID == R.drawable.trafficbar_report_work) {
                    if (t2.resID == R.drawable.trafficbar_report_control
                            || t2.resID == R.drawable.trafficbar_report_accident){
                        return -1;
                    }
                    return 1;
                }
                return 0;
            }
        });
        return withTrafficIconList;
    }

    /**
     * percent is progress along the current polyline and drivedDistance is the whole distance
     * driven. The method returns progress over the whole trip and, as a side effect, updates
     * mOldDrivedDistance.
     */
    public float getActuelyPercent(float percent, float drivedDistance) {
        // A distance of 0, which the holder passes when it has no listener, returns percent
        // unchanged.
        if (drivedDistance <= 0) {
            MR2Log.e(TAG, "getActuelyPercent drivedDistance:" + drivedDistance + " < 0s");
            mOldDrivedDistance = 0;
            return percent;
        }
        float result = -1;

        // Without a route, percent passes through and mOldDrivedDistance keeps its previous value.
        if (mRouteInfo == null || mRouteInfo.offsetArray == null || mRouteInfo.offsetArray.length == 0) {
            MR2Log.e(TAG, "getActuelyPercent return mRouteInfo null");
            return percent;
        }

        float[] offsetArray = mRouteInfo.offsetArray;
        float allLength = offsetArray[offsetArray.length - 1];
        // 之前拉取路况信息时的实时进度，此时已经过期的路段
        float currentRoadDrivedDistance = allLength * percent;

        // A polyline share larger than the total driven distance cannot be explained by driving
        // done before the route, so the offset is zeroed and percent is returned as is.
        if (currentRoadDrivedDistance > drivedDistance) {
            // 如果计算出来的之前行驶距离大于现在给的进度，这是一个异常情况
            MR2Log.i(TAG, "percent" + ",p=" + percent + ",d=" + drivedDistance + ",a=" + offsetArray[offsetArray.length - 1] + "" + ",currentRoadDrivedDistance=" + currentRoadDrivedDistance + "" + ",fail");
            mOldDrivedDistance = 0;
            return percent;
        }

        // Example: polyline 800 at percent 0.25 means 200 was driven on it. With 500 driven in
        // total, the offset is 300 and the result is 500 / 1100 ≈ 0.4545.
        mOldDrivedDistance = drivedDistance - currentRoadDrivedDistance;
        result = drivedDistance / (mOldDrivedDistance+ allLength);
        MR2Log.i(TAG, "percent" + ",p=" + percent + ",d=" + drivedDistance + ",a=" + offsetArray[offsetArray.length - 1] + ",r=" + result);
        return result;
    }

    private void LoggerD(String log) {
        MR2Log.d(TAG, log);
    }

    private void LoggerE(String log) {
        MR2Log.e(TAG, log);
    }
}
