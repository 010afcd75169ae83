/*
 * Wraps the departure pin in a frame that holds it at the bottom centre. Jump, loading and colour
 * calls go straight to the pin, and the pin can be scaled up or back to normal while its bottom
 * tip stays in place.
 */
package com.didi.sdk.keyreport.ui.widge;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

/** Holds the departure pin above the map's centre; enlarged while the map is dragged. */
public class DepartureMarkerWrapperView extends FrameLayout {

    /**
     * Factor used on both axes in enLarge; a pin 40 pixels wide becomes 48 pixels wide.
     */
    private static final float LARGE_SCALE = 1.2f;
    private final DepartureMarkerView markerView;

    public DepartureMarkerWrapperView(Context context) {
        super(context);
        markerView = new DepartureMarkerView(context);
        addView(markerView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
    }

    public void startJump(DepartureMarkerView.AnimationFinishListener listener) {
        markerView.startJump(listener);
    }

    public void startLoading() {
        markerView.startLoading();
    }

    public void setMainColor(int color, int crossPixel, int angle) {
        markerView.setMainColor(color, crossPixel, angle);
    }

    public void enLarge() {
        // The pivot sits at the bottom centre, so the tip stays put while the pin grows upward.
        // Before layout, width and height are 0 and the pivot falls at the top-left corner.
        markerView.setPivotX(markerView.getWidth() / 2f);
        markerView.setPivotY(markerView.getHeight());
        markerView.setScaleX(LARGE_SCALE);
        markerView.setScaleY(LARGE_SCALE);
    }

    public void setNormal() {
        markerView.setScaleX(1f);
        markerView.setScaleY(1f);
    }
}
