/*
 * Supplies the pre-navigation manager, on demand, with the host screen's layout, display flags and
 * trip details: view bounds and edge insets for camera fitting, card height, endpoints and ids.
 */
package com.didi.hawaii.messagebox.prenav;

import android.graphics.Rect;

import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.LatLng;

import java.util.List;

public interface PreNavParamHolder {

    List<DidiMap.ViewBounds> getViewBounds(boolean insetOnly);



    boolean isTrafficIconShowing();

    int getCurrentRefer();



    boolean isHidden();
    boolean isAvoidRestrict();




    Rect getEgdeRect();
    // 获取 MessageBox 界面下的车卡高度
    int getNormalCardLayoutHeight();


    LatLng getEndPoint();
    boolean isDefaultStart();
    LatLng getStartPoint();
    String getEndPoiId();
    String getPubPhone();
    String getNavigationType();
    String getProductId();
    String getUserId();
}
