/*
 * Forwards curve refreshes and removal to a delegate that does the drawing, and stops each
 * MapNotExistApiException inside this class by handing it to MapExceptionHandler. The other
 * element methods do not use the delegate: they return null, false or 0, or do nothing.
 */
package com.didi.common.map.model;

import com.didi.common.map.internal.IBezierCurveDelegate;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.internal.IMapElementOptions;
import com.didi.common.map.internal.MapExceptionHandler;
import com.didi.common.map.model.throwable.MapNotExistApiException;

import java.util.List;

/**
 * @description: 地图上曲线Overlay
 */
public class BezierCurve implements IMapElement {
    /**
     * May be null; then update and remove do nothing and throw nothing.
     */
    private IBezierCurveDelegate bezierCurveDelegate;

    private BezierCurveOption bezierCurveOption;

    public BezierCurve(IBezierCurveDelegate delegate, BezierCurveOption bezierCurveOption) {
        this.bezierCurveDelegate = delegate;
        this.bezierCurveOption = bezierCurveOption;
    }

    /**
     * 刷新曲线
     *
     * @param value
     */
    public void update(float value) {
        // A null delegate means the call is skipped without error.
        if (bezierCurveDelegate != null) {
            try {
                // The value is passed through unchanged, with no range check here.
                bezierCurveDelegate.update(value);
            } catch (MapNotExistApiException e) {
                // The exception is reported and not rethrown, so callers of update never see it.
                MapExceptionHandler.printMapNotExistApiException(e);
            }
        }
    }

    @Override
    public String getId() {
        return null;
    }

    public void remove() {
        // Same null guard and catch as update, so remove is always silent toward the caller.
        if (bezierCurveDelegate != null) {
            try {
                bezierCurveDelegate.remove();
            } catch (MapNotExistApiException e) {
                MapExceptionHandler.printMapNotExistApiException(e);
            }
        }
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public void setVisible(boolean isVisible) {

    }

    @Override
    public void setZIndex(int zIndex) {

    }

    @Override
    public int getZIndex() {
        return 0;
    }

    @Override
    public IMapElementOptions getOptions() {
        return null;
    }

    @Override
    public void setOptions(IMapElementOptions mapElementOptions) {

    }

    @Override
    public List<LatLng> getBounderPoints() {
        return null;
    }

    @Override
    public boolean isClickable() {
        return false;
    }

    @Override
    public Object getElement() {
        return null;
    }

}
