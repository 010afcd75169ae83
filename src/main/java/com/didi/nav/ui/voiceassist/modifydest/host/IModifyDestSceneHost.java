/*
 * Declares what a host supplies to a modify-destination scene: a callback on entering with the
 * added map elements, marker parameters and layout numbers, one on quitting with entrance, chosen
 * POI info and reason, one on POI clicks, plus collision-group injection and collision and margin
 * rectangles.
 */
package com.didi.nav.ui.voiceassist.modifydest.host;

import android.graphics.Rect;

import com.didi.map.outer.model.CollisionGroup;
import com.didi.map.outer.model.IMapElement;
import com.didi.nav.ui.voiceassist.modifydest.ModifyDestScene;
import com.didi.nav.ui.voiceassist.modifydest.SelectDestMarker;

import java.util.ArrayList;

public interface IModifyDestSceneHost {

    void onEnter(ModifyDestScene scene, ArrayList<IMapElement> addedElements, SelectDestMarker.SelectDestMarkerParams params, int partition, int markerOffsetX, int markerOffsetY, int fontSize);

    void onQuit(String entrance , SelectDestMarker.SelectDestPoiInfo info, int reason);

    void onPoiClicked(SelectDestMarker marker);


    // 注入碰撞组 --start
    void injectCollisionGroup(CollisionGroup collisionGroup);

    Rect calculateCollisionRect();
    // 注入碰撞组 --end


    Rect calculateMarginRect();
}
