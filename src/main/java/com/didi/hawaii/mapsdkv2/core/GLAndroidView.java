// Stand-in for the v2 map engine's Android-view overlay: an ordinary view shown over the map at a
// point, in a host layout the caller gives; it joins the host when added to the map and leaves it
// when removed. With no renderer, the view is not moved to the point's screen position.
package com.didi.hawaii.mapsdkv2.core;

import android.view.View;
import android.widget.FrameLayout;

import com.didi.map.outer.model.LatLng;

public class GLAndroidView extends GLOverlayView {

    public static class Option {
        public View view;
        public LatLng latLng;
        public float anchorX;
        public float anchorY;
        /**
         * Read only in onAdded, so a setVisible call after the view is added does not change what
         * is shown.
         */
        private boolean visible;

        public void setVisible(boolean visible) {
            this.visible = visible;
        }
    }

    private final Option option;
    private final FrameLayout host;

    public GLAndroidView(GLViewManager viewManager, Option option, FrameLayout host) {
        super(viewManager);
        this.option = option;
        this.host = host;
    }

    public void setCenter(LatLng center) {
        // Stored on the shared option, so anyone holding the option sees the new point.
        option.latLng = center;
    }

    @Override
    protected void onAdded() {
        // Visibility is set before adding, so a hidden view never shows for a frame.
        option.view.setVisibility(option.visible ? View.VISIBLE : View.GONE);
        // The view must not have a parent yet; Android's addView throws IllegalStateException if
        // it does.
        host.addView(option.view);
    }

    @Override
    protected void onRemoved() {
        host.removeView(option.view);
    }
}
