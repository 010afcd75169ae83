/*
 * Wraps an SDK Polygon behind IPolygonDelegate, forwarding each setter and using Converter where
 * the model types differ. When built with a null polygon, every setter does nothing and the
 * getters return neutral values: a null id, a z-index of 0 and not visible. getElement always
 * returns null and isClickable always returns false, whether or not a polygon is wrapped.
 */
package com.didi.common.map.adapter.didiadapter;

import com.didi.common.map.adapter.didiadapter.converter.Converter;
import com.didi.common.map.internal.IPolygonDelegate;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.PolygonOptions;
import com.didi.common.map.model.throwable.MapNotExistApiException;
import com.didi.map.outer.model.Polygon;

import java.util.List;

public class PolygonDelegate implements IPolygonDelegate {
    private Polygon mPolygon;

    public PolygonDelegate(Polygon polygon) {
        // A null polygon leaves mPolygon null, and the null checks in every method then turn the
        // delegate into a no-op.
        if (polygon == null) {
            return;
        }
        mPolygon = polygon;
    }

    @Override
    public void setPolygonOptions(PolygonOptions polygonOptions) throws MapNotExistApiException{
        if (mPolygon != null) {
            // Options are converted to the SDK's polygon options and applied to the existing
            // polygon.
            mPolygon.setOptions(Converter.convertToDidiPolygonOptions(polygonOptions));
        }
    }

    @Override
    public void setFillColor(int color) throws MapNotExistApiException {
       if(mPolygon != null) {
           mPolygon.setFillColor(color);
       }
    }

    @Override
    public void setStrokeColor(int color) throws MapNotExistApiException {
        if(mPolygon != null) {
            mPolygon.setStrokeColor(color);
        }
    }

    @Override
    public void setStrokeWidth(int width) throws MapNotExistApiException {
        if(mPolygon != null) {
            mPolygon.setStrokeWidth(width);
        }
    }

    @Override
    public String getId() throws MapNotExistApiException {
        if(mPolygon == null) {
            return null;
        }
        return mPolygon.getId();
    }

    @Override
    public void remove() throws MapNotExistApiException {
        if(mPolygon != null) {
            mPolygon.remove();
        }
    }

    @Override
    public void setZIndex(int zIndex) throws MapNotExistApiException {
        if(mPolygon != null) {
            mPolygon.setZIndex(zIndex);
        }
    }

    @Override
    public int getZIndex() throws MapNotExistApiException {
        if(mPolygon == null) {
            return 0;
        }
        // The SDK z-index is truncated to int, so 3.7 is reported as 3.
        return (int) mPolygon.getZIndex();
    }

    @Override
    public void setVisible(boolean isVisible) throws MapNotExistApiException {
        if(mPolygon != null) {
            mPolygon.setVisible(isVisible);
        }
    }

    @Override
    public boolean isVisible() throws MapNotExistApiException {
        if(mPolygon == null) {
            return false;
        }
        return mPolygon.isVisible();
    }

    @Override
    public Object getElement() {
        // Returns null even when a polygon is wrapped, unlike the marker delegate, which returns
        // its SDK object.
        return null;
    }

    @Override
    public void setPoints(List<LatLng> lastLatlngs) throws MapNotExistApiException {
        if(mPolygon != null) {
            // The common points are converted to SDK LatLngs before they replace the polygon's
            // outline.
            mPolygon.setPoints(Converter.convertToDidiLatLngs(lastLatlngs));
        }
    }

    @Override
    public boolean isClickable() throws MapNotExistApiException {
        // Always false; the wrapped polygon is never consulted.
        return false;
    }
}
