/*
 * Passes traffic-event data from the map control delegate to a TrafficIconManager that draws the
 * icons. Raw bytes go to the delegate, and the parsed route points are read back from it. They are
 * then filtered by event type, by the current navigation attach point and, if asked, by a route-id
 * set. The result is handed to the icon manager and kept in points for later queries. Filtering
 * reads the cached attach point when it runs, so setCurrentNavAttachPoint must come before a data
 * update for passed points to be dropped. While setShowTrafficEvent(false) is in effect, every
 * data update clears everything instead.
 */
package com.didi.hawaii.mapsdkv2.adapter.traffic;

import android.content.Context;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.mapsdkv2.adapter.MapManagerDelegate;
import com.didi.hawaii.utils.DisplayUtils;
import com.didi.map.alpha.maps.internal.IMapControlDelegate;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.base.newbubble.traffic.TrafficIconManager;
import com.didi.map.outer.map.DidiMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class TrafficEventIconDelegateV2 {

    private static final String TAG = "TrafficEventIconDelegat";

    private Context context;
    private DidiMap didiMap;
    private TrafficIconManager trafficIconManager;
    private IMapControlDelegate mapControlDelegate;

    private List<TrafficEventRoutePoint> points;
    /**
     * Copy of the latest navigation attach point; filterTrafficPoint compares each point against
     * it to drop events already driven past.
     */
    private final TrafficEventIconDelegate.RouteAttachPoint curRouteAttachPoint = new TrafficEventIconDelegate.RouteAttachPoint();
    /**
     * 是否展示贴路事件
     */
    private boolean isShowTrafficEvent = true;

    public TrafficEventIconDelegateV2(Context context, DidiMap didiMap, MapManagerDelegate mapControlDelegate) {
        this.context = context;
        this.didiMap = didiMap;
        // The icon manager is built here and owned by this object; every icon operation below goes
        // through it.
        this.trafficIconManager = new TrafficIconManager(this.context,didiMap);
        // The MapManagerDelegate argument is stored through its IMapControlDelegate type, which is
        // all this class calls on it.
        this.mapControlDelegate = mapControlDelegate;
    }

    public void setCurrentNavAttachPoint(long routeId,int coorIdx,double offset){
        curRouteAttachPoint.routeId = routeId;
        curRouteAttachPoint.index = coorIdx;
        curRouteAttachPoint.shapeOffset = offset;
        // Kept both locally, for filtering, and in the icon manager, so the two agree on the
        // vehicle position.
        trafficIconManager.setCurrentAttachPoint(routeId,coorIdx,offset);
    }
    public void removeTrafficIcon(long id){
        trafficIconManager.removeTrafficIcon(id);
    }

    public void refreshTrafficIcon(List<Long> ids) {
        if (ids == null) {
            // A null list refreshes every icon; a non-null list removes those ids and refreshes
            // nothing else.
            trafficIconManager.refreshAllIcon(false);
        } else {
            trafficIconManager.removeTrafficIcon(ids);
        }
    }

    public void setTrafficEventData(byte[] bytes) {
        setTrafficEventData(bytes, false, null, false);
    }

    public void setTrafficEventData(byte[] bytes,Set<Long> routeIdSet) {
        // Limits points to routeIdSet and keeps the current points when bytes are empty; a null
        // set leaves no points at all.
        setTrafficEventData(bytes, true, routeIdSet, true);
    }

    /**
     * 设置贴路事件数据
     *
     * @param bytes         贴路数据二进制流
     * @param notClearData  true 传切片时，不用清空不重新传原来的数据 false 传切片时清空传过来的流
     */
    private void setTrafficEventData(byte[] bytes, boolean isLimitRouteList, Set<Long> routeIdList, boolean notClearData) {
        // While hidden, incoming data is dropped and existing data cleared, so turning visibility
        // back on shows nothing until new data arrives.
        if(!isShowTrafficEvent){
            clearTrafficEventData();
            return;
        }
        HWLog.i(TAG, "setTrafficEventData notClearData = " + notClearData);
        if (bytes != null && bytes.length > 0) {
            // Order matters: the delegate must parse the bytes before
            // getTrafficEventRoutePointInfo can return the matching points.
            mapControlDelegate.setTrafficEventData(bytes);
            points = mapControlDelegate.getTrafficEventRoutePointInfo();
            filterTrafficPoint(isLimitRouteList, routeIdList);
            mapControlDelegate.hideTrafficEventExcludeClosure(true);
            trafficIconManager.setTrafficEventData(points);
        } else if (notClearData) {
            // With empty bytes, the points already held are filtered again against the new route
            // set and attach point.
            filterTrafficPoint(isLimitRouteList, routeIdList);
            trafficIconManager.setTrafficEventData(points);
        } else {
            clearTrafficEventData();
        }
    }

    public void setTrafficIconInRouteState(long routeId, int distance) {
        trafficIconManager.setCurrentRouteId(routeId, distance);
        trafficIconManager.refreshAllIcon(true);
    }

    public void setTrafficIconInRouteVisible(long routeId) {
        // Uses the same path as setTrafficIconInRouteState with a distance of zero.
        setTrafficIconInRouteState(routeId, 0);
    }

    //按类型、已驶过的位置和路线过滤贴路点
    private void filterTrafficPoint(boolean isLimitRouteList, Set<Long> routeIdList) {
        if (points == null || points.isEmpty()) {
            return;
        }
        final List<TrafficEventRoutePoint> filterPoints = new ArrayList<>();
        // Limiting to a null route set means no route is allowed, so the result is an empty list.
        if (isLimitRouteList && routeIdList == null) {
            points = filterPoints;
            return;
        }
        HWLog.i(TAG, "routeIdSet = " + routeIdList);
        //筛选规则
        for (TrafficEventRoutePoint point : points) {
            if (!filterPointByType(point.mType)) {
                HWLog.i(TAG, "filter point by type = " + point);
                continue;
            }
            //去除已经过掉的点
            if (point.mRouteId == curRouteAttachPoint.routeId && point.accessType == 1) {
                if (point.coorIdx < curRouteAttachPoint.index) {
                    continue;
                } else if (point.coorIdx == curRouteAttachPoint.index && point.shapeOffset < curRouteAttachPoint.shapeOffset) {
                    continue;
                }
            }
            //需要过滤没有传入的routeId
            if (isLimitRouteList) {
                if (!routeIdList.contains(point.mRouteId)) {
                    HWLog.i(TAG, "filter point = " + point);
                    continue;
                }
            }
            filterPoints.add(point);
        }
        points = filterPoints;
    }

    private boolean filterPointByType(int type) {
        // Integer division takes the hundreds digit: type 205 gives group 2 and is kept, 450 gives
        // group 4 and is dropped. Any negative or unlisted group is dropped.
        int group = type / 100;
        switch (group) {
            case 1: //施工/施工管制
            case 2: //拥堵/拥堵管制
            case 3: //交通管制/管制解除
                return true;
            case 4: //封路/关闭
            case 5: //积水/水退 暂时不展示
            case 6: //道路修复
            default:
                return false;
        }
    }

    public List<TrafficEventRoutePoint> getTrafficEventsPointInfo() {
        // Returns the field itself, so a later clear also empties the list a caller is holding.
        return points;
    }

    public List<TrafficEventRoutePoint> getTrafficEventRoutePointInfo() {
        // Returns null, not an empty list, when there are no points. Otherwise it returns a new
        // list with points whose accessType is 1 or distributeType is 2.
        if (points == null || points.size() <= 0) {
            return null;
        }
        List<TrafficEventRoutePoint> trafficEventRoutePoints = new ArrayList<>();
        for (TrafficEventRoutePoint point : points) {
            if (point.accessType == 1 || point.distributeType == 2) {
                trafficEventRoutePoints.add(point);
            }
        }
        return trafficEventRoutePoints;
    }

    public void clearTrafficEventData() {
        mapControlDelegate.clearTrafficEventData();
        if (points != null) {
            points.clear();
        }
        trafficIconManager.clearTrafficEventData();
    }

    /**
     * 设置是否展示贴路事件
     */
    public void setShowTrafficEvent(boolean visible){
        this.isShowTrafficEvent = visible;
        if(!visible){
            mapControlDelegate.clearTrafficEventData();
            if (points != null) {
                points.clear();
            }
            // Unlike clearTrafficEventData, this calls clearBubble on the icon manager. Setting
            // visible to true restores nothing by itself.
            trafficIconManager.clearBubble();
        }
    }

    public void setTrafficEventIconCustomSize(int trafficEventIconSize) {
        int sizeInPx;
        // Level 1 gives 16dp, 2 gives 20dp, 3 gives 25dp, and any other value falls back to 16dp.
        // Each is converted to pixels for this context's display.
        switch (trafficEventIconSize) {
            case 1: // 小
                sizeInPx = DisplayUtils.dip2px(context, 16.0F);
                break;
            case 2: // 中
                sizeInPx = DisplayUtils.dip2px(context, 20.0F);
                break;
            case 3: // 大
                sizeInPx = DisplayUtils.dip2px(context, 25.0F);
                break;
            default:
                sizeInPx = DisplayUtils.dip2px(context, 16.0F);
                break;
        }
        trafficIconManager.setIconSize(sizeInPx);
    }

    /**
     * 切换气泡可见状态
     *
     * @param itemIndex 气泡索引
     * @param visible 是否显示，true显示，false不显示
     */
    public void updateTrafficItemState(long routeId,int itemIndex, boolean visible) {
        trafficIconManager.updateTrafficItemState(routeId,itemIndex, visible);
        // Refreshes every icon so the changed item takes effect at once.
        trafficIconManager.refreshAllIcon(false);
    }
}
