/*
 * Holds the position, size and radius of the enlarged-map visible area, pushes them to
 * DidiMap.setVecEnlargeVisibleArea and logs them with the source label given at construction.
 */
package com.didi.nav.ui.data;

import com.didi.map.outer.map.DidiMap;
import com.didi.nav.sdk.common.utils.MR2Log;

/**
 * 放大图可见区域参数
 */
public class VecEnlargeVisibleArea {

    /**
     * Label used only in the log line, to show which caller applied the area.
     */
    private String source;

    public int x;
    public int y;
    public int vecWidth;
    public int vecHeight;
    public float radius;

    public VecEnlargeVisibleArea(String source) {
        this.source = source;
    }

    public void setVecEnlargeVisibleArea(DidiMap mMap) {
        // With a null map, nothing is applied and nothing is logged.
        if (mMap != null) {
            mMap.setVecEnlargeVisibleArea(x, y, vecWidth, vecHeight, radius);
            MR2Log.i("setVecEnlargeVisibleArea", "source," + source + ", " + VecEnlargeVisibleArea.this.toString());
        }
    }

    @Override
    public String toString() {
        return "VecEnlargeVisibleArea{" +
                "x=" + x +
                ", y=" + y +
                ", vecWidth=" + vecWidth +
                ", vecHeight=" + vecHeight +
                ", radius=" + radius +
                '}';
    }
}
