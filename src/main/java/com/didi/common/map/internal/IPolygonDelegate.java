/*
 * Lets the common area drive a vendor polygon, adding its points, fill colour, stroke colour and
 * stroke width to the shared element calls.
 */
package com.didi.common.map.internal;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.PolygonOptions;
import com.didi.common.map.model.throwable.MapNotExistApiException;

import java.util.List;

/**
 * An area placed on a vendor map.
 */
public interface IPolygonDelegate extends IMapElementDelegate {

    /**
     * Sets in one call what the four setters below set one by one; PolygonOptions carries all of
     * those values.
     */
    void setPolygonOptions(PolygonOptions options) throws MapNotExistApiException;

    void setPoints(List<LatLng> points) throws MapNotExistApiException;

    void setFillColor(int color) throws MapNotExistApiException;

    void setStrokeColor(int color) throws MapNotExistApiException;

    void setStrokeWidth(int width) throws MapNotExistApiException;
}
