package com.didi.common.map.internal;

import com.didi.common.map.model.LatLng;

import java.util.List;

/**
 * An element of the common map as its users see it.
 */
public interface IMapElement {

    /**
     * The user-side element. Unlike IMapElementDelegate, none of its calls declare
     * MapNotExistApiException.
     */
    String getId();

    void remove();

    boolean isVisible();

    void setVisible(boolean visible);

    void setZIndex(int zIndex);

    int getZIndex();

    IMapElementOptions getOptions();

    void setOptions(IMapElementOptions options);

    List<LatLng> getBounderPoints();

    boolean isClickable();

    Object getElement();
}
