package com.didi.common.map;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The map view of the common map layer, as the home page's layout places it: the vendor map view
 * (com.didi.map.outer.map.MapView, whose DidiMap keeps markers and camera) under the common name.
 */
public class MapView extends com.didi.map.outer.map.MapView {

    public MapView(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this two-argument constructor, so the view can be placed in XML.
     */
    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
