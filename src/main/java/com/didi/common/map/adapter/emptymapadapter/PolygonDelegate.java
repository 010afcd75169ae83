/*
 * Implements IPolygonDelegate with empty bodies so polygon calls succeed without a map. Points,
 * colours, stroke width, visibility and z-order are dropped, and queries return false, 0 or null.
 * No state is held, and the declared MapNotExistApiException is never thrown.
 */
package com.didi.common.map.adapter.emptymapadapter;

import com.didi.common.map.internal.IPolygonDelegate;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.PolygonOptions;
import com.didi.common.map.model.throwable.MapNotExistApiException;

import java.util.List;

public class PolygonDelegate implements IPolygonDelegate {

    /**
     * The map id is ignored.
     */
    public PolygonDelegate(String mapId) {

    }

    @Override
    public void setPolygonOptions(PolygonOptions options) throws MapNotExistApiException {

    }

    @Override
    public void setVisible(boolean visible) throws MapNotExistApiException {

    }

    /**
     * Stays false after setVisible(true), because nothing is recorded.
     */
    @Override
    public boolean isVisible() throws MapNotExistApiException {
        return false;
    }

    @Override
    public void setPoints(List<LatLng> pointList) throws MapNotExistApiException {

    }

    @Override
    public void setZIndex(int index) throws MapNotExistApiException {

    }

    @Override
    public int getZIndex() throws MapNotExistApiException {
        return 0;
    }

    @Override
    public void setFillColor(int fillColor) throws MapNotExistApiException {

    }

    @Override
    public void setStrokeColor(int strokeColor) throws MapNotExistApiException {

    }

    @Override
    public void setStrokeWidth(int strokeWidth) throws MapNotExistApiException {

    }

    @Override
    public boolean isClickable() throws MapNotExistApiException {
        return false;
    }

    @Override
    public void remove() throws MapNotExistApiException {

    }

    /**
     * Returns null, whereas the empty line and marker delegates return an empty string, so callers
     * comparing or hashing ids must check for null.
     */
    @Override
    public String getId() throws MapNotExistApiException {
        return null;
    }

    @Override
    public Object getElement() {
        return null;
    }

}
