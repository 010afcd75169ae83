/*
 * Works out the screen margins and the rectangular regions that the map must keep clear of
 * light-navigation widgets, and uses them to fit the route on screen. setViewBounds must run
 * first: it derives the four edges and the fixed rectangles from the map size and dimension
 * resources. The widget callbacks record whether the fast-road view is shown, how many explore
 * cameras (0 to 2) are shown and whether the lane view is shown. Each change recomputes the bottom
 * edge and rebuilds the region list, then tells the BestViewChangedListener so the caller can
 * refit through zoomToBestView. release drops the listener and empties the list.
 */
package com.didi.nav.ui.data;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.ViewGroup;

import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.sdk.fullscreen.StatusBarUtils;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.nav.ui.IDidiNavigationPresenter;
import com.didi.nav.ui.R;
import com.didi.nav.ui.utils.ApolloUtils;
import com.didi.nav.ui.utils.TestUtils;
import com.didi.nav.ui.widget.LightNavViewChangedListener;

import java.util.ArrayList;
import java.util.List;

public class LightNaviBestView implements LightNavViewChangedListener {

    private static final String TAG = "LightNaviBestView";

    /**
     * 缩放到最佳视野的监听
     */
    public interface BestViewChangedListener {

        void onBestViewStatusChanged(String source);
    }

    //现在针对轻导航视图的避让边
    private int lightnaviEdgeLeft;
    private int lightnaviEdgeTop;
    private int lightnaviEdgeRight;
    private int lightnaviEdgeBottom;
    /**
     * Bottom edge used when no dialog is open and the fast-road view is hidden;
     * lightnaviEdgeBottomMax is used while the fast-road view is shown.
     */
    private int lightnaviEdgeBottomMin;
    private int lightnaviEdgeBottomMax;

    /**
     * At most one of the three left-top regions is in the list at a time, chosen by
     * exploreCameraCount.
     */
    private DidiMap.ViewBounds leftTopRectViewBounds;
    private DidiMap.ViewBounds leftTopRectWith1CameraViewBounds;
    private DidiMap.ViewBounds leftTopRectWith2CameraViewBounds;

    private DidiMap.ViewBounds leftBottomRectViewBounds;
    private DidiMap.ViewBounds rightTopRectViewBounds;
    private DidiMap.ViewBounds rightBottomRectViewBounds;
    private DidiMap.ViewBounds centerTopRectViewBounds;
    /**
     * Regions passed to zoomToLeftRoute, rebuilt in place on each status change; null until
     * setViewBounds or the first status change runs.
     */
    private List<DidiMap.ViewBounds> lightnaviViewBounds;

    /**
     * Widget state recorded by the listener callbacks and read only in onBestViewStatusChanged.
     */
    private boolean isShowFastRoadView;
    private int exploreCameraCount;
    private boolean isShowNavigationLane;
    /**
     * 底部弹窗高度，大于0时作为底部避让边
     */
    private int bottomDialogHeight;

    /**
     * 轻导航下logo和比例尺默认距底部距离
     */
    private int scaleAndLogoInLightNaviDefaultBottom;

    private BestViewChangedListener bestViewChangedListener;

    /**
     * Call this with the map's pixel size before zoomToBestView or any status callback, since
     * those put the region fields into the list exactly as they stand.
     */
    public void setViewBounds(Context context, int mapWidth, int mapHeight) {
        Resources res = context.getResources();
        //边距常量
        int edge10 = UtilsFunction.dip(context, 10f);
        int edge8 = UtilsFunction.dip(context, 8f);
        int edge7 = UtilsFunction.dip(context, 7f);
        //相机卡片高度
        int cameraCardHeight = UtilsFunction.dip(context, 67f);
        //左上视图尺寸
        int trafficIconSize = res.getDimensionPixelSize(R.dimen.nav_new_speed_bg_blue_width);
        //按钮尺寸
        int btnHitSize = res.getDimensionPixelSize(R.dimen.didinavi_light_btn_src_width);

        int statusBarHeight = StatusBarUtils.getStatusBarHeight(context);
        // 设置避让边
        lightnaviEdgeLeft = edge10;
        // The top edge clears the status bar and the title bar, plus a 10dp gap.
        lightnaviEdgeTop = statusBarHeight + res.getDimensionPixelSize(R.dimen.didinavi_light_titlebar_height) + edge10;
        lightnaviEdgeRight = edge10;
        //默认bottom值
        lightnaviEdgeBottomMin = edge10 + res.getDimensionPixelSize(R.dimen.didinavi_light_bottom_height)
            + (ApolloUtils.isShowLogoAndScaleView() ? res.getDimensionPixelSize(R.dimen.didinavi_logo_height) : 0);
        //展开态时bottom值
        lightnaviEdgeBottomMax = UtilsFunction.dip(context, 190f);
        // Starts collapsed; onBestViewStatusChanged later switches the bottom edge to the dialog
        // height or the expanded value.
        lightnaviEdgeBottom = lightnaviEdgeBottomMin;
        //左上避让区域
        Rect leftTopRect = new Rect(lightnaviEdgeLeft, lightnaviEdgeTop,
                lightnaviEdgeLeft + trafficIconSize, lightnaviEdgeTop + trafficIconSize);
        // A trafficIconSize square placed at the left and top edges.
        leftTopRectViewBounds = new DidiMap.ViewBounds(leftTopRect, DidiMap.ViewBounds.P_LEFT_TOP);

        //左上避让区域，包含 1 个探路相机
        Rect leftTopRectWith1Camera = new Rect(lightnaviEdgeLeft, lightnaviEdgeTop,
                lightnaviEdgeLeft + trafficIconSize,
                lightnaviEdgeTop + trafficIconSize + edge8 + cameraCardHeight);
        //左上避让区域，包含 2 个探路相机
        Rect leftTopRectWith2Camera = new Rect(lightnaviEdgeLeft, lightnaviEdgeTop,
                lightnaviEdgeLeft + trafficIconSize,
                lightnaviEdgeTop + trafficIconSize + edge8 + cameraCardHeight + edge7 + cameraCardHeight);
        // The camera variants extend the same column downward: one camera adds 8dp + 67dp = 75dp
        // below the icon, and two cameras add 8 + 67 + 7 + 67 = 149dp.
        leftTopRectWith1CameraViewBounds = new DidiMap.ViewBounds(leftTopRectWith1Camera, DidiMap.ViewBounds.P_LEFT_TOP);
        leftTopRectWith2CameraViewBounds = new DidiMap.ViewBounds(leftTopRectWith2Camera, DidiMap.ViewBounds.P_LEFT_TOP);

        //左下避让区域
        int trafficLightMarginBottom = res.getDimensionPixelSize(R.dimen.didinavi_light_bottom_height) + edge10;
        // A button-sized square sitting trafficLightMarginBottom above the map's bottom; with
        // mapHeight 2000, margin 150 and button 100 it spans y 1750 to 1850.
        Rect leftBottomRect = new Rect(lightnaviEdgeLeft, mapHeight - trafficLightMarginBottom - btnHitSize,
                lightnaviEdgeLeft + btnHitSize, mapHeight - trafficLightMarginBottom);
        leftBottomRectViewBounds = new DidiMap.ViewBounds(leftBottomRect, DidiMap.ViewBounds.P_LEFT_BOTTOM);
        //右上避让区域
        Rect rightTopRect = new Rect(mapWidth - btnHitSize - lightnaviEdgeRight, leftTopRect.top,
                mapWidth - lightnaviEdgeRight, leftTopRect.top + btnHitSize);
        // Mirrors the left-top square on the right side, sharing its top and using the button size
        // instead of the icon size.
        rightTopRectViewBounds = new DidiMap.ViewBounds(rightTopRect, DidiMap.ViewBounds.P_RIGHT_TOP);
        //右下避让区域
        Rect rightBottomRect = new Rect(rightTopRect.left,
                leftBottomRect.top - lightnaviEdgeRight - btnHitSize, rightTopRect.right, leftBottomRect.bottom);
        // Spans from one button height plus a 10dp gap above the left-bottom square's top down to
        // its bottom; with the numbers above and a 30px gap it spans y 1620 to 1850.
        rightBottomRectViewBounds = new DidiMap.ViewBounds(rightBottomRect, DidiMap.ViewBounds.P_RIGHT_BOTTOM);
        //车道线区域
        int laneViewHeight = UtilsFunction.dip(context, 44f);
        // Full-width strip from the top edge down 44dp, added to the list only while the lane view
        // is shown.
        Rect centerTopRect = new Rect(0, leftTopRect.top, mapWidth, lightnaviEdgeTop + laneViewHeight);
        centerTopRectViewBounds = new DidiMap.ViewBounds(centerTopRect, DidiMap.ViewBounds.P_CENTER_TOP);

        // The first list has the four plain corner regions and no camera or lane variants.
        lightnaviViewBounds = new ArrayList<>();
        lightnaviViewBounds.add(leftTopRectViewBounds);
        lightnaviViewBounds.add(leftBottomRectViewBounds);
        lightnaviViewBounds.add(rightTopRectViewBounds);
        lightnaviViewBounds.add(rightBottomRectViewBounds);
    }

    public void setBestViewChangedListener(BestViewChangedListener listener) {
        this.bestViewChangedListener = listener;
    }

    /**
     * Uses whatever edges and list the last setViewBounds or status change left, so
     * lightnaviEdgeBottom here already reflects any dialog or fast-road state.
     */
    public void zoomToBestView(IDidiNavigationPresenter presenter, DidiMap map,
                               List<IMapElement> routeElement, ViewGroup parentView) {
        presenter.zoomToLeftRoute(routeElement, null, -1,
                lightnaviViewBounds, lightnaviEdgeLeft,
                lightnaviEdgeTop, lightnaviEdgeRight, lightnaviEdgeBottom);
        // Hands the same regions and edges to TestUtils, together with parentView and the map's
        // current size.
        TestUtils.addBestViewTestView(parentView, lightnaviViewBounds,
                map.getWidth(), map.getHeight(), lightnaviEdgeLeft,
                lightnaviEdgeTop, lightnaviEdgeRight, lightnaviEdgeBottom);
    }

    @Override
    public void onShowFastRoadView() {
        isShowFastRoadView = true;
        onBestViewStatusChanged("onShowFastRoadView");
    }

    @Override
    public void onHideFastRoadView() {
        isShowFastRoadView = false;
        onBestViewStatusChanged("onHideFastRoadView");
    }

    @Override
    public void onExploreCameraChanged(int count) {
        // A repeated count is ignored, with no rebuild and no notification; the show and hide
        // callbacks always rebuild and notify, even when the state is unchanged.
        if (exploreCameraCount != count) {
            exploreCameraCount = count;
            onBestViewStatusChanged("onShowExploreCamera-" + count);
        }
    }

    @Override
    public void onShowNavigationLane() {
        isShowNavigationLane = true;
        onBestViewStatusChanged("onShowNavigationLane");
    }

    @Override
    public void onHideNavigationLane() {
        isShowNavigationLane = false;
        onBestViewStatusChanged("onHideNavigationLane");
    }

    /**
     * Public, so callers can force a rebuild after changing bottomDialogHeight, which its setter
     * does not do itself.
     */
    public void onBestViewStatusChanged(String source) {
        MR2Log.i(TAG, "onBestViewStatusChanged,source:" + source + ", isShowFastRoadView:" + isShowFastRoadView
                + ", exploreCameraCount:" + exploreCameraCount + ", isShowNavigationLane:" + isShowNavigationLane);
        // A positive dialog height wins over the fast-road state; for example, a dialog height of
        // 400 with the fast-road view shown still gives a bottom edge of 400.
        if (bottomDialogHeight > 0) {
            lightnaviEdgeBottom = bottomDialogHeight;
        } else if (isShowFastRoadView) {
            lightnaviEdgeBottom = lightnaviEdgeBottomMax;
        } else {
            lightnaviEdgeBottom = lightnaviEdgeBottomMin;
        }

        // Clearing instead of replacing keeps the same list object, and the null branch covers
        // calls made before setViewBounds.
        if (lightnaviViewBounds == null) {
            lightnaviViewBounds = new ArrayList<>();
        } else {
            lightnaviViewBounds.clear();
        }
        lightnaviViewBounds.add(leftBottomRectViewBounds);
        lightnaviViewBounds.add(rightTopRectViewBounds);
        lightnaviViewBounds.add(rightBottomRectViewBounds);
        // A count of 0 or less adds the plain left-top square, and 1 or 2 add the taller camera
        // variants; any other count, such as 3, is logged and adds no left-top region.
        if (exploreCameraCount > 0) {
            if (exploreCameraCount == 1) {
                lightnaviViewBounds.add(leftTopRectWith1CameraViewBounds);
            } else if (exploreCameraCount == 2) {
                lightnaviViewBounds.add(leftTopRectWith2CameraViewBounds);
            } else {
                MR2Log.e(TAG, "exploreCameraCount !!! :" + exploreCameraCount);
            }
        } else {
            lightnaviViewBounds.add(leftTopRectViewBounds);
        }
        if (isShowNavigationLane) {
            lightnaviViewBounds.add(centerTopRectViewBounds);
        }
        // The listener receives the same source string that was logged.
        if (this.bestViewChangedListener != null) {
            this.bestViewChangedListener.onBestViewStatusChanged(source);
        }
    }

    public int getBottomDialogHeight() {
        return bottomDialogHeight;
    }

    /**
     * Only stores the value; it takes effect at the next onBestViewStatusChanged.
     */
    public void setBottomDialogHeight(int bottomDialogHeight) {
        this.bottomDialogHeight = bottomDialogHeight;
    }

    public int getScaleAndLogoInLightNaviDefaultBottom() {
        return scaleAndLogoInLightNaviDefaultBottom;
    }

    /**
     * Stored for callers; nothing in this class reads it.
     */
    public void setScaleAndLogoInLightNaviDefaultBottom(int scaleAndLogoInLightNaviDefaultBottom) {
        this.scaleAndLogoInLightNaviDefaultBottom = scaleAndLogoInLightNaviDefaultBottom;
    }

    /**
     * The list is emptied rather than set to null, so a later zoomToBestView passes an empty
     * region list.
     */
    public void release() {
        this.bestViewChangedListener = null;
        if (lightnaviViewBounds != null) {
            lightnaviViewBounds.clear();
        }
    }
}
