/*
 * Shows at most one live-congestion bubble. addBubble clears the old marker, stores the param,
 * builds a collision marker from the drawer's four images, and attaches a click handler that
 * forwards the param to the map's element listeners. When the drawer reports that loading finished
 * and the same eventId is still current, addBubble runs again and rebuilds marker and images from
 * scratch. Visibility is applied only by refreshBubble, comparing the stored scale level with the
 * minimum show level.
 */
package com.didi.map.base.newbubble.alivejam;

import android.content.Context;

import com.didi.hawaii.log.HWLog;
import com.didi.map.base.newbubble.BaseBubbleManager;
import com.didi.map.base.newbubble.BubbleDrawer;
import com.didi.map.base.newbubble.SCTXBubbleRelationship;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.core.element.OnMapElementClickListener;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.AnchorBitmapDescriptor;
import com.didi.map.outer.model.CollisionMarker;
import com.didi.map.outer.model.CollisionMarkerOption;

import java.util.List;

/**
 * 活动拥堵气泡管理器
 */
public class AliveJamBubbleManager extends BaseBubbleManager {
    private static final String TAG = "AliveJamBubbleManager";
    private ClickBlockBubbleParam curParam;
    private final AliveJamBubbleDrawer aliveJamBubbleDrawer;

    /**
     * With defaults 16 and 0 the bubble counts as visible until setMinShowLevel raises the
     * threshold.
     */
    private int currentScaleLevel = 16;
    private int currentMinShowLevel = 0;

    public AliveJamBubbleManager(Context context, DidiMap didiMap) {
        super(context, didiMap);
        aliveJamBubbleDrawer = new AliveJamBubbleDrawer(context);
    }

    /**
     * 添加某个气泡
     *
     * @param param 气泡参数
     */
    public void addBubble(final ClickBlockBubbleParam param) {
        HWLog.i(TAG, "addBubble: " + param);
        if (param == null) {
            return;
        }
        // Also nulls curParam, which is reassigned on the next line, and removes the marker being
        // replaced.
        clearBubble();
        curParam = param;

        CollisionMarkerOption collisionMarkerOption = new CollisionMarkerOption(param.latLng);
        collisionMarkerOption
                .is3D(false)
                .zIndex(450.0F)
                .flat(true);
        collisionMarkerOption.setPriority(300);
        collisionMarkerOption.setType(256);
        collisionMarkerOption.setGlandTag(32);
        collisionMarkerOption.setGlandTagGroup(SCTXBubbleRelationship.getGlandTagGroup(32));
        List<AnchorBitmapDescriptor> bitmaps = aliveJamBubbleDrawer.loadDescriptors(
                param, new BubbleDrawer.DescriptorCallback() {
                    @Override
                    public void onResult(List<AnchorBitmapDescriptor> descriptors) {
                        // Only eventId is compared; after clearBubble curParam is null, so a late
                        // signal for a removed bubble does nothing.
                        if ((curParam != null) && (curParam.eventId == param.eventId)) {
                            HWLog.i(TAG, "async addBubble");
                            addBubble(param);
                        } else {
                            HWLog.i(TAG, "not the same point and return");
                        }
                    }
                });
        for (AnchorBitmapDescriptor descriptor : bitmaps) {
            collisionMarkerOption.addAnchorBitmap(descriptor);
        }
        // No visibility is set here; the marker keeps its default state until refreshBubble is
        // called.
        curMarker = getCollisionGroup().addCollisionOverlay(collisionMarkerOption);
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

            // Unlike the accident bubble, a click leaves the bubble on the map; it only notifies
            // each non-null listener with the original param.
            private void handleClick() {
                HWLog.i(TAG, "click point = " + ClickBlockBubbleParam.simpleToString(param));
                List<OnMapElementClickListener> onMapElementClickListenerList =
                        ((DidiMapExt) didiMap).getOnMapElementClickListenerList();
                if (onMapElementClickListenerList != null) {
                    for (OnMapElementClickListener listener : onMapElementClickListenerList) {
                        if (listener != null) {
                            listener.onClickBubble(param);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void clearBubble() {
        super.clearBubble();
        // Logs only when a bubble param was actually stored.
        if (curParam != null) {
            HWLog.i(TAG, "clearBubble param = " + ClickBlockBubbleParam.simpleToString(curParam));
        }
        curParam = null;
    }

    /**
     * 获取气泡参数
     *
     * @return 气泡参数
     */
    public ClickBlockBubbleParam getClickBlockBubbleParam() {
        return curParam;
    }

    /**
     * 设置当前比例尺等级
     *
     * @param scaleLevel 比例尺等级
     */
    public void setCurrentScaleLevel(int scaleLevel) {
        currentScaleLevel = scaleLevel;
    }

    /**
     * 刷新气泡显示
     */
    public void refreshBubble() {
        if (curMarker != null) {
            // Applied on every call, unlike the accident manager, which acts only when a threshold
            // is crossed.
            curMarker.setVisible(isVisible());
        }
    }

    /**
     * 当前标注是否显示
     *
     * @return true：显示
     */
    private boolean isVisible() {
        // Strictly greater: with level 16, a min of 15 shows the bubble and a min of 16 hides it;
        // without a param it is always hidden.
        return curParam != null && currentScaleLevel > currentMinShowLevel;
    }

    /**
     * 设定气泡当前的显示级别
     *
     * @param currentMinShowLevel 气泡显示的级别
     */
    public void setMinShowLevel(int currentMinShowLevel) {
        this.currentMinShowLevel = currentMinShowLevel;
    }
}
