/*
 * Stand-in for the map SDK's map view: a plain view that owns a DidiMap whose markers and camera
 * are kept as state; no map is drawn.
 */
package com.didi.map.outer.map;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final DidiMap map;

    public MapView(Context context) {
        this(context, (AttributeSet) null);
    }

    /** A map whose camera and theme start as the options say. */
    public MapView(Context context, MapOptions options) {
        // The attrs constructor must run first: it creates the map that the next two lines use.
        this(context, (AttributeSet) null);
        // Of all the options, MapView applies only the camera position and the theme.
        map.moveCamera(CameraUpdateFactory.newCameraPosition(options.getCameraPosition()));
        map.setTheme(options.getMapTheme());
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xe8, 0xee, 0xe4));
        map = new DidiMap(this);
    }

    public DidiMap getMap() {
        return map;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        // A null callback is ignored, with nothing posted.
        if (callback != null) {
            // The callback is posted, so it runs later from the view's message queue, never inside
            // this call.
            post(() -> callback.onMapReady(map));
        }
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        // This is the only lifecycle call with an effect; the others are empty.
        map.destroy();
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onLowMemory() {
    }
}
