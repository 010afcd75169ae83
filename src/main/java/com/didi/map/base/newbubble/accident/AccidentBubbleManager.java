/*
 * Shows at most one accident bubble at a time. addBubble clears the old marker, records the point,
 * and builds a collision marker from the drawer's four images. It sets the marker's visibility
 * from the scale level, attaches a click handler and schedules an automatic hide after
 * bubbleShowTime seconds. A late thumbnail result restyles the marker only if the same point is
 * still current. setCurrentScaleLevel keeps the previous level, so refreshBubble changes
 * visibility only when a zoom crosses the point's minimum show level. clearBubble also cancels any
 * pending hide.
 */
package com.didi.map.base.newbubble.accident;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didi.hawaii.log.HWLog;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.base.newbubble.BaseBubbleManager;
import com.didi.map.base.newbubble.BubbleDrawer;
import com.didi.map.base.newbubble.SCTXBubbleRelationship;
import com.didi.map.core.element.MapTrafficIcon;
import com.didi.map.core.element.OnMapElementClickListener;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.AnchorBitmapDescriptor;
import com.didi.map.outer.model.CollisionMarker;
import com.didi.map.outer.model.CollisionMarkerOption;

import java.util.List;

/**
 * 事故气泡管理器
 */
public class AccidentBubbleManager extends BaseBubbleManager {
    private static final String TAG = "AccidentBubbleManager";

    private TrafficEventRoutePoint curPoint;
    private final AccidentBubbleDrawer accidentBubbleDrawer;

    /**
     * Both levels start at 16; setCurrentScaleLevel shifts current into last before storing the
     * new value.
     */
    private int lastScaleLevel = 16;
    private int currentScaleLevel = 16;

    /**
     * Seconds; multiplied by 1000 when the hide is posted, so the default 3 hides after 3000 ms.
     */
    private int bubbleShowTime = 3;
    /**
     * Bound to the main looper, so the hide runnable runs on the main thread;
     * removeCallbacksAndMessages(null) drops every pending post of this handler.
     */
    private final Handler uiHandler;

    public AccidentBubbleManager(Context context, DidiMap didiMap) {
        super(context, didiMap);
        accidentBubbleDrawer = new AccidentBubbleDrawer(context);
        this.uiHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 添加某个事故气泡
     *
     * @param point 事故点
     */
    public void addBubble(final TrafficEventRoutePoint point) {
        HWLog.i(TAG, "addAccidentBubble: point = " + point);
        if (point == null) {
            return;
        }
        // Removes the previous marker and cancels its hide timer before the new point becomes
        // current.
        clearBubble();
        curPoint = point;

        CollisionMarkerOption collisionMarkerOption = new CollisionMarkerOption(point.pos);
        collisionMarkerOption
                .is3D(false)
                .zIndex(450.0F)
                .flat(true);
        collisionMarkerOption.setPriority(450);
        collisionMarkerOption.setType(256);
        collisionMarkerOption.setGlandTag(8);
        collisionMarkerOption.setGlandTagGroup(SCTXBubbleRelationship.getGlandTagGroup(8));
        List<AnchorBitmapDescriptor> bitmaps = accidentBubbleDrawer.genBitmapDescriptorList(
                new AccidentBubbleParam(point, 0),
                new BubbleDrawer.DescriptorCallback() {
                    @Override
                    public void onResult(List<AnchorBitmapDescriptor> descriptors) {
                        // Matching both route id and event id drops image results meant for an
                        // earlier point; after clearBubble curPoint is null, so every late result
                        // is ignored.
                        if ((curPoint != null) && (curPoint.mRouteId == point.mRouteId) && (curPoint.eventId == point.eventId)) {
                            updateBubbleStyle(descriptors);
                        } else {
                            HWLog.i(TAG, "not the same point and return");
                        }
                    }
                });
        for (AnchorBitmapDescriptor descriptor : bitmaps) {
            collisionMarkerOption.addAnchorBitmap(descriptor);
        }
        collisionMarkerOption.setAnimatiomSetting(1, 400L, 0);
        curMarker = getCollisionGroup().addCollisionOverlay(collisionMarkerOption);
        // Starts visible only when the current level is strictly above the point's minShowLevel,
        // e.g. level 16 over min 14 is shown, level 14 is not.
        curMarker.setVisible(isVisible());
        setClickListener(point);

        hideBubbleAfterShowTime();
    }

    /**
     * 在一定的显示时长后隐藏气泡
     */
    private void hideBubbleAfterShowTime() {
        // Cancelling first means only the latest schedule fires, so re-adding or re-showing
        // restarts the full show time.
        uiHandler.removeCallbacksAndMessages(null);
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (curMarker != null) {
                    HWLog.i(TAG, "hide bubble when show time out.");
                    // The marker is only hidden, not removed, so curMarker and curPoint stay set
                    // and isBubbleExist still reports true.
                    curMarker.setVisible(false);
                }
            }
        }, bubbleShowTime * 1000L);
    }

    /**
     * 更新气泡样式
     *
     * @param descriptors 气泡图片列表
     */
    private void updateBubbleStyle(List<AnchorBitmapDescriptor> descriptors) {
        if (descriptors == null) {
            return;
        }
        HWLog.i(TAG, "update bubble style");
        if (curMarker != null) {
            curMarker.setAnchorBitmap(descriptors);
        }
    }

    /**
     * 给气泡添加点击事件监听
     *
     * @param point 事故点
     */
    private void setClickListener(final TrafficEventRoutePoint point) {
        if (curMarker == null) {
            return;
        }
        curMarker.setOnClickListener(new DidiMap.OnCollisionMarkerClickListener() {
            @Override
            public boolean onMarkerClick(CollisionMarker marker) {
                handleClick();
                return true;
            }

            @Override
            public boolean onMarkerClick(CollisionMarker marker, float x, float y) {
                return false;
            }

            private void handleClick() {
                HWLog.i(TAG, "click point = " + point);
                List<OnMapElementClickListener> onMapElementClickListenerList =
                        ((DidiMapExt) didiMap).getOnMapElementClickListenerList();
                if (onMapElementClickListenerList != null) {
                    MapTrafficIcon trafficIcon = MapTrafficIcon.newMapTrafficIcon(point);
                    for (OnMapElementClickListener listener : onMapElementClickListenerList) {
                        if (listener != null) {
                            listener.onTrafficIconClick(trafficIcon);
                        }
                    }
                }
                // After the map's element listeners are notified, the clicked bubble is removed
                // and its timer cancelled.
                clearBubble();
            }
        });
    }

    @Override
    public void clearBubble() {
        super.clearBubble();
        uiHandler.removeCallbacksAndMessages(null);
        curPoint = null;
    }

    public TrafficEventRoutePoint getCurrentTrafficEventRoutePoint() {
        return curPoint;
    }

    public void setCurrentScaleLevel(int currentScaleLevel) {
        // Example: calls with 16 then 12 leave last = 16 and current = 12, which refreshBubble
        // compares.
        this.lastScaleLevel = this.currentScaleLevel;
        this.currentScaleLevel = currentScaleLevel;
    }

    public void refreshBubble() {
        if ((curMarker != null) && (curPoint != null)) {
            boolean visible = isVisible();
            // With minShowLevel 14, going from 16 to 12 flips visibility to false and hides the
            // marker; going back from 12 to 16 shows it and restarts the hide timer. Zooming
            // within the same side changes nothing, so a bubble hidden by the timer stays hidden.
            if (visible != visibleByScaleLevel(lastScaleLevel, curPoint)) {
                curMarker.setVisible(visible);
                if (visible) {
                    hideBubbleAfterShowTime();
                }
            }
        }
    }

    /**
     * 当前标注是否显示
     *
     * @return true: 显示
     */
    private boolean isVisible() {
        if (curPoint == null) {
            return false;
        }

        return visibleByScaleLevel(currentScaleLevel, curPoint);
    }

    /**
     * 判断在给定比例尺下事故点是否可显示
     *
     * @param scaleLevel 比例尺
     * @param point      事故点
     * @return true: 可显示
     */
    private boolean visibleByScaleLevel(int scaleLevel, TrafficEventRoutePoint point) {
        // Strictly greater: a level equal to minShowLevel hides the point.
        return scaleLevel > point.minShowLevel;
    }

    public void setBubbleShowTime(int bubbleShowTime) {
        HWLog.i(TAG, "setBubbleShowTime time = " + bubbleShowTime);
        // Applies from the next hide schedule; a timer already posted keeps its old delay.
        this.bubbleShowTime = bubbleShowTime;
    }
}
