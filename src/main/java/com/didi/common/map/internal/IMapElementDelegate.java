package com.didi.common.map.internal;

import com.didi.common.map.model.throwable.MapNotExistApiException;

/**
 * What every element a vendor map places (marker, line, polygon) does.
 */
public interface IMapElementDelegate {

    /**
     * Every call here except getElement throws when the vendor lacks it. Marker catches it, logs
     * it and falls back to null or doing nothing.
     */
    String getId() throws MapNotExistApiException;

    void remove() throws MapNotExistApiException;

    void setVisible(boolean visible) throws MapNotExistApiException;

    boolean isVisible() throws MapNotExistApiException;

    void setZIndex(int zIndex) throws MapNotExistApiException;

    int getZIndex() throws MapNotExistApiException;

    boolean isClickable() throws MapNotExistApiException;

    /** The vendor's own element, or null. */
    Object getElement();
}
