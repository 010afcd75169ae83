/*
 * Places one collision marker on the map for each traffic event point and keeps the markers in
 * step with navigation state. setTrafficEventData stores the points as BubbleKeys and rebuilds
 * every marker, and each marker gets its bitmap from TrafficIconDrawer through an IconDrawRequest
 * that carries the shared TrafficIconState. The state setters (setCurrentRouteId,
 * setCurrentAttachPoint, updateTrafficItemState) only write that state object. Markers already on
 * the map change only after refreshAllIcon or a new setTrafficEventData call. Markers can be
 * removed by event, by route or all at once, while the stored points remain until the data is
 * replaced or cleared.
 */
package com.didi.map.base.newbubble.traffic;

import android.content.Context;

import com.didi.hawaii.log.HWLog;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.base.newbubble.BaseBubbleManager;
import com.didi.map.base.newbubble.SCTXBubbleRelationship;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.core.element.OnMapElementClickListener;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.AnchorBitmapDescriptor;
import com.didi.map.outer.model.CollisionGroupOption;
import com.didi.map.outer.model.CollisionMarker;
import com.didi.map.outer.model.CollisionMarkerOption;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class TrafficIconManager extends BaseBubbleManager {

    /**
     * Initial square size passed to the drawer's bitmap resize until setIconSize changes it.
     */
    public static final int DEFAULT_ICON_SIZE = 32;

    /**
     * Markers now on the map; only markers the collision group actually created are put here, so
     * refresh and removal act on these alone.
     */
    private final Map<BubbleKey, CollisionMarker> allTrafficIconBubbleMap = new HashMap<>();
    /**
     * Points from the last setTrafficEventData call, kept so the whole set can be redrawn;
     * removing markers leaves this set unchanged.
     */
    private final Set<BubbleKey> originalPointSet = new HashSet<>();
    private final TrafficIconDrawer trafficIconDrawer;
    /**
     * A single shared instance: every IconDrawRequest holds this same object, so the drawer reads
     * the latest state when it builds a bitmap.
     */
    private final TrafficIconState currentTrafficIconState;
    private static final String TAG = "TrafficIconManager";

    public TrafficIconManager(Context context, DidiMap map) {
        super(context, map);
        trafficIconDrawer = new TrafficIconDrawer(context);
        currentTrafficIconState = new TrafficIconState();
        // All traffic icons join one collision group that uses the default collision engine;
        // markers are later added through getCollisionGroup().
        CollisionGroupOption groupOption = new CollisionGroupOption();
        groupOption.setUseDefaultCollisionEngine(true);
        setCollisionGroup(map.addCollisionGroup(groupOption));
    }

    public void removeTrafficIcon(long eventId) {
        // Scans every entry, since keys are not indexed by event id; every icon with this event id
        // is removed, whatever its route or type. Removing through the iterator avoids a
        // ConcurrentModificationException.
        Iterator<Map.Entry<TrafficIconManager.BubbleKey, CollisionMarker>> it = allTrafficIconBubbleMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<TrafficIconManager.BubbleKey, CollisionMarker> entry = it.next();
            BubbleKey bubbleKey = entry.getKey();
            CollisionMarker marker = entry.getValue();
            if (bubbleKey != null && marker != null && bubbleKey.point.eventId == eventId) {
                marker.remove();
                it.remove();
            }
        }
    }

    public void removeTrafficIcon(List<Long> routeIds) {
        // A null or empty list removes nothing.
        if (routeIds == null || routeIds.isEmpty()) {
            return;
        }
        Iterator<Map.Entry<TrafficIconManager.BubbleKey, CollisionMarker>> it = allTrafficIconBubbleMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<TrafficIconManager.BubbleKey, CollisionMarker> entry = it.next();
            BubbleKey bubbleKey = entry.getKey();
            CollisionMarker marker = entry.getValue();
            if (bubbleKey != null && marker != null && routeIds.contains(bubbleKey.point.mRouteId)) {
                marker.remove();
                it.remove();
            }
        }
    }

    /**
     * Stores the vehicle's position along the route, which isVisible uses to hide points at or
     * behind it.
     */
    public void setCurrentAttachPoint(long routeId, int currentIndex, double currentOffset) {
        currentTrafficIconState.currentIndex = currentIndex;
        currentTrafficIconState.currentOffset = currentOffset;
    }

    /**
     * Also resets the other-route mode to OTHER_ICON_STATE_NOTHING, which drops any earlier weak
     * or hide mode.
     */
    public void setCurrentRouteId(long routeId) {
        setCurrentRouteId(routeId, OTHER_ICON_STATE_NOTHING);
    }

    public void setCurrentRouteId(long routeId, int otherIconState) {
        currentTrafficIconState.currentRouteId = routeId;
        currentTrafficIconState.otherIconState = otherIconState;
    }

    // Keeps the source points so that all icons can be redrawn from them
    public void setTrafficEventData(List<TrafficEventRoutePoint> trafficEventRoutePointList) {
        // With a null list the set stays empty, so the redraw below only removes every marker.
        originalPointSet.clear();
        if (trafficEventRoutePointList != null) {
            for (int i = 0; i < trafficEventRoutePointList.size(); i++) {
                TrafficEventRoutePoint point = trafficEventRoutePointList.get(i);
                if (point != null) {
                    // lastIndex counts from the end: for three points, indices 0, 1, 2 give 2, 1,
                    // 0, so earlier points get a higher zIndex and priority. Null entries are
                    // skipped but still count toward size. For a duplicate key (same route, event
                    // and type) the first entry added is kept, because HashSet.add does not
                    // replace.
                    originalPointSet.add(BubbleKey.create(point, trafficEventRoutePointList.size()-i-1));
                }
            }
        }
        drawAllBubble();
    }

    private void drawAllBubble() {
        // Clearing first keeps each key to one marker. HashSet order is unspecified, so stacking
        // comes from lastIndex, not from the order of insertion.
        clearBubble();
        for (BubbleKey point : originalPointSet) {
            addSingleBubble(point);
        }
    }

    public void refreshAllIcon(boolean needRefreshBitmap) {
        // Recomputes order and visibility from the current state for markers already on the map;
        // call it after the state setters.
        for (Map.Entry<BubbleKey, CollisionMarker> entry : allTrafficIconBubbleMap.entrySet()) {
            BubbleKey bubbleKey = entry.getKey();
            CollisionMarker marker = entry.getValue();
            if (marker == null || bubbleKey == null) {
                continue;
            }
            boolean onTheMainRoute = isOnTheMainRoute(bubbleKey.point);
            // Example: lastIndex 4 gives 354 on the main route and 304 elsewhere; main-route icons
            // sort above the others only while lastIndex stays below 50.
            int zIndex = (onTheMainRoute ? 350 : 300) + bubbleKey.lastIndex;
            int priority = (onTheMainRoute ? 350 : 300) + bubbleKey.lastIndex;
            marker.setZIndex(zIndex);
            marker.setPriority(priority);
            marker.setVisible(isVisible(bubbleKey.point));
            // Bitmaps are rebuilt only in weak mode, where the weak or normal choice depends on
            // the current route; in other modes the existing bitmaps stay.
            if (needRefreshBitmap && currentTrafficIconState.otherIconState == OTHER_ICON_STATE_WEAK) {
                marker.setAnchorBitmap(trafficIconDrawer.genBitmapDescriptorList(new IconDrawRequest(bubbleKey.point, currentTrafficIconState)));
            }
        }
    }

    private void addSingleBubble(BubbleKey bubbleKey) {
        TrafficEventRoutePoint point = bubbleKey.point;
        int lastIndex = bubbleKey.lastIndex;
        // Builds one marker at the point's position, using the same zIndex and priority rule as
        // refreshAllIcon.
        CollisionMarkerOption collisionMarkerOption = new CollisionMarkerOption(point.pos);
        boolean onTheMainRoute = isOnTheMainRoute(point);
        int zIndex = (onTheMainRoute ? 350 : 300) + lastIndex;
        int priority = (onTheMainRoute ? 350 : 300) + lastIndex;
        collisionMarkerOption.is3D(false).zIndex(zIndex).flat(true);
        collisionMarkerOption.setPriority(priority);
        collisionMarkerOption.setType(256);
        collisionMarkerOption.setGlandTag(16);
        collisionMarkerOption.setGlandTagGroup(SCTXBubbleRelationship.getGlandTagGroup(16));
        // The icon shows from the point's minShowLevel up to level 20.
        collisionMarkerOption.setDisplayRegion(point.minShowLevel, 20);
        // The drawer returns a one-element list holding the centered icon, built from the current
        // state.
        List<AnchorBitmapDescriptor> anchorBitmapDescriptors = trafficIconDrawer.genBitmapDescriptorList(new IconDrawRequest(point, currentTrafficIconState));
        for (AnchorBitmapDescriptor bitmapDescriptor : anchorBitmapDescriptors) {
            collisionMarkerOption.addAnchorBitmap(bitmapDescriptor);
        }
        CollisionMarker marker = getCollisionGroup().addCollisionOverlay(collisionMarkerOption);
        // If the group returns no marker, the point is not tracked, so refresh and removal never
        // reach it.
        if (marker == null) {
            return;
        }
        boolean visible = isVisible(point);
        HWLog.i(TAG, "visible = "+visible + ", point = "+point);
        // Visibility is set after the marker is added, by the same rules refreshAllIcon uses.
        marker.setVisible(visible);
        setClickListener(marker, point);
        allTrafficIconBubbleMap.put(bubbleKey, marker);
    }

    private boolean isOnTheMainRoute(TrafficEventRoutePoint point) {
        // With the default route id of -1, or any id not above 0, no point counts as on the main
        // route.
        return currentTrafficIconState.currentRouteId > 0 && point.mRouteId == currentTrafficIconState.currentRouteId;
    }

    private boolean isVisible(TrafficEventRoutePoint point) {
        if (point == null) {
            return false;
        }
        boolean visibleOtherRoute = true;
        // Hide mode keeps only points on the current route; if no route is set (id below 0),
        // points on every route show.
        if (currentTrafficIconState.otherIconState == OTHER_ICON_STATE_HIDE) {
            visibleOtherRoute = (currentTrafficIconState.currentRouteId < 0 || point.mRouteId == currentTrafficIconState.currentRouteId);
        }
        // Only points strictly ahead of the attach point show. Example: with index 5 and offset
        // 0.3, a point at (5, 0.3) is hidden, while (5, 0.31) and (6, 0) are shown.
        boolean visibleByOffset = point.coorIdx > currentTrafficIconState.currentIndex || (point.coorIdx == currentTrafficIconState.currentIndex && point.shapeOffset > currentTrafficIconState.currentOffset);
        // Hides any point whose eventId and mSubId both match the item set by
        // updateTrafficItemState; the -1 defaults match only a point that carries -1 for both.
        boolean visibleByVisualState = (currentTrafficIconState.currentEventId != point.eventId || currentTrafficIconState.currentSubId != point.mSubId);
        return visibleOtherRoute && visibleByOffset && visibleByVisualState;
    }

    private void setClickListener(CollisionMarker collisionMarker, TrafficEventRoutePoint point) {
        collisionMarker.setOnClickListener(new DidiMap.OnCollisionMarkerClickListener() {
            @Override
            public boolean onMarkerClick(CollisionMarker collisionMarker) {
                // A plain tap is reported to the map's element listeners and consumed by returning
                // true; the variant with coordinates below returns false.
                notifyClick();
                return true;
            }

            @Override
            public boolean onMarkerClick(CollisionMarker collisionMarker, float x, float y) {
                return false;
            }

            private void notifyClick() {
                List<OnMapElementClickListener> mapElementClickListenerList = ((DidiMapExt)(didiMap)).getOnMapElementClickListenerList();
                if (mapElementClickListenerList != null) {
                    // One MapTrafficIcon built from this marker's point is shared by every
                    // listener in the list; null listeners are skipped.
                    MapTrafficIcon mapTrafficIcon = MapTrafficIcon.newMapTrafficIcon(point);
                    for (OnMapElementClickListener listener : mapElementClickListenerList) {
                        if (listener != null) {
                            HWLog.i(TAG, "click point = " + point);
                            listener.onTrafficIconClick(mapTrafficIcon);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void clearBubble() {
        // Removes the markers from the map but keeps originalPointSet, so the points can be drawn
        // again.
        for (Map.Entry<BubbleKey, CollisionMarker> entry : allTrafficIconBubbleMap.entrySet()) {
            CollisionMarker marker = entry.getValue();
            if (marker != null) {
                marker.remove();
            }
        }
        allTrafficIconBubbleMap.clear();
    }

    /**
     * Unlike clearBubble, this also forgets the stored points.
     */
    public void clearTrafficEventData() {
        clearBubble();
        originalPointSet.clear();
    }

    public void setIconSize(int iconSize) {
        // Only bitmaps built after this call use the new size; markers already on the map keep
        // theirs until they are redrawn.
        trafficIconDrawer.setIconSize(iconSize);
    }

    public void updateTrafficItemState(long itemId, int itemType, boolean currentVisible) {
        HWLog.i(TAG, "updateTrafficItemState: id = "+itemId + ", subId = "+itemType + ", show = " + currentVisible);
        // Only one item can be hidden at a time: a hide call replaces the previous one, and a show
        // call clears it whatever id is passed. The change takes effect on the next refreshAllIcon
        // or redraw.
        if (currentVisible) {
            currentTrafficIconState.currentEventId = -1;
            currentTrafficIconState.currentSubId = -1;
        } else {
            currentTrafficIconState.currentEventId = itemId;
            currentTrafficIconState.currentSubId = itemType;
        }
    }

    /**
     * Modes for icons on routes other than the current one: NOTHING draws them normally, WEAK uses
     * the weak bitmaps where getFileName has them, and HIDE hides them through isVisible.
     */
    public static final int OTHER_ICON_STATE_NOTHING = 0;
    public static final int OTHER_ICON_STATE_WEAK = 1;
    public static final int OTHER_ICON_STATE_HIDE = 2;

    /**
     * Identity of a marker: keys are equal when they share route id, event id and type. lastIndex
     * and other point fields are ignored, and hashCode uses the same three fields.
     */
    private static class BubbleKey {
        public final TrafficEventRoutePoint point;
        public final int lastIndex;

        private BubbleKey(TrafficEventRoutePoint point, int lastIndex) {
            this.point = point;
            this.lastIndex = lastIndex;
        }

        private static BubbleKey create(TrafficEventRoutePoint point, int lastIndex) {
            // A null point gives no key; setTrafficEventData already filters nulls out.
            if (point == null) {
                return null;
            }
            return new BubbleKey(point, lastIndex);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            BubbleKey bubbleKey = (BubbleKey) o;
            return point.mRouteId == bubbleKey.point.mRouteId &&
                    point.eventId == bubbleKey.point.eventId && point.mType == bubbleKey.point.mType;
        }

        @Override
        public int hashCode() {
            return Objects.hash(point.eventId, point.mType, point.mRouteId);
        }
    }

    public static final String ASSET_FOLDER = "map/";

    public static String getFileName(int eventType, boolean isWeak) {
        // The category is eventType / 100 with Java integer division: 150 gives 1, 799 gives 7,
        // 800 and above fall to the default, -50 truncates to 0 and -150 goes to the default. Only
        // categories 1 to 3 have weak variants; the other cases ignore isWeak.
        switch (eventType / 100) {
            case 0:
                return ASSET_FOLDER + "traffic_yongdu_3x.png";
            case 1:
                return isWeak ? ASSET_FOLDER + "weak_traffic_shigu_3x.png" : ASSET_FOLDER + "traffic_shigu_3x.png";
            case 2:
                return isWeak ? ASSET_FOLDER + "weak_traffic_shigong_3x.png" : ASSET_FOLDER + "traffic_shigong_3x.png";
            case 3:
                return isWeak ? ASSET_FOLDER + "weak_traffic_guanzhi_3x.png" : ASSET_FOLDER + "traffic_guanzhi_3x.png";
            case 4:
                return ASSET_FOLDER + "traffic_fenglu_3x.png";
            case 5:
                return ASSET_FOLDER + "traffic_jishui_3x.png";
            case 6:
                return ASSET_FOLDER + "traffic_jingcha_3x.png";
            case 7:
                return ASSET_FOLDER + "traffic_gonggao_3x.png";
            default:
                return ASSET_FOLDER + "traffic_default_3x.png";

        }
    }
}
