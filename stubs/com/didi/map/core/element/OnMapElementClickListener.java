/*
 * Stand-in for the map SDK's listener of taps on map elements drawn by the engine (annotations,
 * POI icons, traffic icons, extended event icons, jam bubbles).
 */
package com.didi.map.core.element;

public interface OnMapElementClickListener {
    void onAnnoClick(MapAnnotation annotation);

    void onPoiIconClick(String poiId);

    void onTrafficIconClick(MapTrafficIcon icon);

    default void onExtendIconClick(MapExtendIcon icon) {
    }

    default void onClickBubble(BaseClickBubbleParam param) {
    }

    default void onClickVioPark(VioParkContent content) {
    }
}
