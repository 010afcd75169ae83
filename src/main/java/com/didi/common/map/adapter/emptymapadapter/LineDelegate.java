/*
 * Implements every line operation of ILineDelegate as a no-op, so a line can exist with no
 * rendering map behind it. Setters, listeners, animations and point insertions are discarded.
 * Getters return fixed defaults: false, zero, an empty id or null. No field is kept, so nothing
 * set by one call is seen by a later one. None of the bodies throws the declared
 * MapNotExistApiException.
 */
package com.didi.common.map.adapter.emptymapadapter;

import android.graphics.Bitmap;

import com.didi.common.map.Map;
import com.didi.common.map.internal.ILineDelegate;
import com.didi.common.map.model.GeoPoint;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.animation.Animation;
import com.didi.common.map.model.animation.AnimationListener;
import com.didi.common.map.model.throwable.MapNotExistApiException;

import java.util.List;

public class LineDelegate implements ILineDelegate {

    /**
     * The map id is not stored, so every instance behaves the same whatever id it is given.
     */
    public LineDelegate(String mapId) {

    }

    @Override
    public void setOnLineClickListener(Map.OnLineClickListener listener,
                                       Line line) throws MapNotExistApiException {

    }

    @Override
    public void setLineOptions(LineOptions options) throws MapNotExistApiException {

    }

    @Override
    public void startAnimation(Animation animation) throws MapNotExistApiException {

    }

    @Override
    public void setPoints(List<LatLng> points) throws MapNotExistApiException {

    }

    @Override
    public void setPercent(float percent) throws MapNotExistApiException {

    }

    @Override
    public void setWidth(double width) throws MapNotExistApiException {

    }

    @Override
    public void setBitmap(Bitmap bitmap) throws MapNotExistApiException {

    }

    @Override
    public void setColor(int color) throws MapNotExistApiException {

    }

    /**
     * Reports invisible even right after setVisible(true), because that flag is dropped.
     */
    @Override
    public boolean isVisible() throws MapNotExistApiException {
        return false;
    }

    @Override
    public void setVisible(boolean visible) throws MapNotExistApiException {

    }

    @Override
    public void setMultiColorLineInfo(LineOptions.MultiColorLineInfo[] infos) throws MapNotExistApiException {

    }

    @Override
    public void setLineJoinType(int joinType) throws MapNotExistApiException {

    }

    @Override
    public void setLineEndType(int endType) throws MapNotExistApiException {

    }

    /**
     * Returns 0 regardless of any earlier setZIndex call.
     */
    @Override
    public int getZIndex() throws MapNotExistApiException {
        return 0;
    }

    @Override
    public void setAnimationListener(AnimationListener listener) throws MapNotExistApiException {

    }

    @Override
    public void setZIndex(int zIndex) throws MapNotExistApiException {

    }

    @Override
    public void setAlpha(float alpha) throws MapNotExistApiException{

    }

    @Override
    public void setStretchFactor(int factor) throws MapNotExistApiException {

    }

    @Override
    public boolean isClickable() throws MapNotExistApiException {
        return false;
    }

    @Override
    public void remove() throws MapNotExistApiException {

    }

    /**
     * Returns an empty string rather than null, so callers can use it without a null check. Every
     * instance returns the same value, though.
     */
    @Override
    public String getId() throws MapNotExistApiException {
        return "";
    }

    /**
     * No underlying map element exists, so null is returned and callers must check before use.
     */
    @Override
    public Object getElement() {
        return null;
    }

    /**
     * Returns null, since no point is ever recorded by insertPoint.
     */
    @Override
    public GeoPoint getTrueInsertPoint() {
        return null;
    }

    @Override
    public void insertPoint(int index, LatLng point) {

    }

    @Override
    public void setNaviRouteLineErase(boolean isErase) {

    }

    @Override
    public void insertPoint(int index, LatLng point, int x, int y) {

    }
}
