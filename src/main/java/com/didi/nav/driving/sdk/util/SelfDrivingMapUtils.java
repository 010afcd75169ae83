/*
 * Turns a screen point into map coordinates to find a map center beside a tip view or above a
 * bottom mask; both methods return null when the map or its projection is missing.
 */
package com.didi.nav.driving.sdk.util;

import android.graphics.Point;
import android.view.View;

import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.LatLng;

public class SelfDrivingMapUtils {
    public static LatLng getBestViewCenterLatLng(DidiMap map, View tipView) {
        if (tipView == null || map == null || map.getProjection() == null) {

            return null;
        }
        int[] location = new int[2];
        tipView.getLocationOnScreen(location);
        int tipViewHeight = tipView.getMeasuredHeight();
        int tipViewWidth = tipView.getMeasuredWidth();
        // x is half the view's width with no left offset, and y is the view's vertical center on
        // screen; a view at top 300, 200 high and 1080 wide gives the point (540, 400).
        int x = tipViewWidth / 2;
        int y = location[1] + (tipViewHeight / 2);

        Point point = new Point(x, y);
        return map.getProjection().fromScreenLocation(point);
    }

    /**
     * 获取tip中心点坐标
     *
     * @param map       map
     * @param maskTop   遮罩
     * @return 地图界面最佳中心点
     */
    public static LatLng getBestViewCenterLatLng(DidiMap map, int maskTop) {
        if (map == null) {
            return null;
        }
        if (map.getProjection() != null) {
            int x = map.getWidth() / 2;
            // Middle of the area above maskTop: a height of 2000 and a maskTop of 800 give y =
            // 600.
            int y = (map.getHeight() - maskTop) / 2;
            Point point = new Point(x, y);
            return map.getProjection().fromScreenLocation(point);
        }
        return null;
    }
}
