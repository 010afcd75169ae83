/*
 * Keeps the traffic-event points from the last data push grouped by route, and for each navigation
 * attach result picks the first event still ahead of the vehicle as the next bubble.
 * setTrafficEventData fills the cache. needShowBubble reads it together with the point the bubble
 * manager currently shows. It returns either null, meaning leave the bubble alone or it was just
 * cleared, or a (next, current) pair for the caller to act on. Map scale changes are pushed into
 * the bubble manager and trigger a refresh.
 */
package com.didi.hawiinav.travel.delegate;

import android.content.Context;
import android.util.Pair;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.base.newbubble.accident.AccidentBubbleManager;
import com.didi.map.common.utils.TransformUtil;
import com.didi.map.core.base.OnMapScaleChangedListener;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.navi.outer.navigation.NavigationAttachResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccidentDelegate {
    private static final String TAG = "AccidentDelegate";
    /**
     * Both flags are read once when the class loads, so later config changes are not seen by this
     * class.
     */
    public static final boolean canSCTXTrafficShow = ApolloHawaii.enableSCTXTrafficShow();
    public static final boolean canSCTXBubbleShow = ApolloHawaii.enableSCTXBubbleShow();

    private final AccidentBubbleManager accidentBubbleManager;
    
    /**
     * Route id to that route's points, each list in the order TrafficEventRoutePoint.compare
     * defines; replaced as a whole by setTrafficEventData.
     */
    private final Map<Long, List<TrafficEventRoutePoint>> curAllPoints = new HashMap<>();
    
    public AccidentDelegate(final DidiMap didiMap, Context context){
        accidentBubbleManager = new AccidentBubbleManager(context, didiMap);
        accidentBubbleManager.setBubbleShowTime(ApolloHawaii.sctxAccidentBubbleShowTime());
        ((DidiMapExt)(didiMap)).addScaleChangeListener(new OnMapScaleChangedListener() {
            @Override
            public void onScaleChanged(ScaleChangedType type) {
                int zoomVal = didiMap.getCurScaleLevel();
                accidentBubbleManager.setCurrentScaleLevel(zoomVal);
                accidentBubbleManager.refreshBubble();
            }
        });
    }
    
    /**
     * The cache is cleared first, so a null list leaves it empty and skipped null entries are
     * simply dropped. Points are grouped by mRouteId; for example, points on routes 7, 7 and 9
     * become {7: [a, b], 9: [c]}.
     */
    public void setTrafficEventData(List<TrafficEventRoutePoint> trafficEventIds) {
        curAllPoints.clear();
        if(trafficEventIds == null) {
            return;
        }
    
        Map<Long, List<TrafficEventRoutePoint>> groupMap = new HashMap<>();
        for (TrafficEventRoutePoint trafficEventId : trafficEventIds) {
            if(trafficEventId == null) {
                continue;
            }
            if(groupMap.containsKey(trafficEventId.mRouteId)) {
                List<TrafficEventRoutePoint> list = groupMap.get(trafficEventId.mRouteId);
                list.add(trafficEventId);
            } else {
                ArrayList<TrafficEventRoutePoint> list = new ArrayList<>();
                list.add(trafficEventId);
                groupMap.put(trafficEventId.mRouteId, list);
            }
        }
    
        // needShowBubble takes the first point in each list that lies ahead, so every list must be
        // sorted before it is stored.
        for(Map.Entry<Long, List<TrafficEventRoutePoint>> entry : groupMap.entrySet()) {
            Collections.sort(entry.getValue(), new Comparator<TrafficEventRoutePoint>() {
                @Override
                public int compare(TrafficEventRoutePoint o1, TrafficEventRoutePoint o2) {
                    return TrafficEventRoutePoint.compare(o1, o2);
                }
            });
        }
        curAllPoints.putAll(groupMap);
    }
    
    public void clearTrafficEventData() {
        HWLog.i(TAG, "clearTrafficEventData");
        curAllPoints.clear();
    }
    
    public void clearBubble() {
        accidentBubbleManager.clearBubble();
    }
    
    public boolean isBubbleExist() {
        return accidentBubbleManager.isBubbleExist();
    }
    
    public void showBubble(TrafficEventRoutePoint trafficEventId) {
        accidentBubbleManager.addBubble(trafficEventId);
    }
    
    /**
     * Returns null when nothing should change or the bubble was just cleared; otherwise a pair of
     * (point to show, point currently shown), where either side may be null.
     */
    public Pair<TrafficEventRoutePoint, TrafficEventRoutePoint> needShowBubble(NavigationAttachResult result, boolean forceUpdate) {
        if(curAllPoints.isEmpty()){
            clearBubble();
            return null;
        }
        long routeId = TransformUtil.routeIdString2Long(result.routeId);
        // A negative id from the conversion is treated as invalid and clears the bubble.
        if(routeId < 0) {
            HWLog.i(TAG, "showBubble invalid routeId = "  + routeId );
            clearBubble();
            return null;
        }
        TrafficEventRoutePoint currentTrafficEventRoutePoint = accidentBubbleManager.getCurrentTrafficEventRoutePoint();
        // Positions compare as (coorIdx, shapeOffset) in that order. With the bubble at coorIdx
        // 12, offset 5 and the vehicle at prePointIndex 12, offset 3, the bubble is still ahead,
        // so it is kept unless forceUpdate is set.
        if(!forceUpdate && (currentTrafficEventRoutePoint != null)
                && (currentTrafficEventRoutePoint.mRouteId == routeId)
                && ((currentTrafficEventRoutePoint.coorIdx > result.prePointIndex) ||
                ((currentTrafficEventRoutePoint.coorIdx == result.prePointIndex) && (currentTrafficEventRoutePoint.shapeOffset > result.shapeOffset)))) {
            //当前气泡点同一个路段，而且绘制的路程小于 当前气泡点，不刷新气泡, null代表不需要修改气泡
            return null;
        }
        // With no list for this route, or no point strictly ahead, nextBubblePoint stays null and
        // the caller gets (null, current).
        List<TrafficEventRoutePoint> routePoints = curAllPoints.get(routeId);
        TrafficEventRoutePoint nextBubblePoint = null;
        if (routePoints!= null) {
            for (TrafficEventRoutePoint routePoint : routePoints) {
                if (routePoint.coorIdx > result.prePointIndex || ((routePoint.coorIdx == result.prePointIndex) && (routePoint.shapeOffset > result.shapeOffset))) {
                    nextBubblePoint = routePoint;
                    break;
                }
            }
        }
        if(nextBubblePoint  != null) {
            // The same event on the same route yields a (null, null) pair rather than null, so an
            // unchanged target is not re-added.
            if (currentTrafficEventRoutePoint != null && currentTrafficEventRoutePoint.eventId == nextBubblePoint.eventId
                    && currentTrafficEventRoutePoint.mRouteId == nextBubblePoint.mRouteId) {
                // 如果是同一个点，不去实时更新气泡
                nextBubblePoint = null;
                currentTrafficEventRoutePoint = null;
            }
        }
        //有值需要更新气泡
        return new Pair<>(nextBubblePoint, currentTrafficEventRoutePoint);
    }
}
