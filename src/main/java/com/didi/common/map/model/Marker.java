/*
 * Wraps a vendor marker delegate together with the options it was made from. Calls go to the
 * delegate, and any MapNotExistApiException it throws is logged and turned into a null result or
 * no effect. The position is cached here, so getPosition never asks the vendor.
 */
package com.didi.common.map.model;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMarkerDelegate;
import com.didi.common.map.internal.MapExceptionHandler;
import com.didi.common.map.model.throwable.MapNotExistApiException;

/**
 * A marker on the common map: its vendor's marker (the delegate) keeps and shows it.
 */
public class Marker {
    private final IMarkerDelegate mDelegate;
    private final MarkerOptions mOptions;
    /**
     * Seeded from the options' position; stays null until setPosition when the options or their
     * position are null.
     */
    private LatLng mPosition;

    public Marker(IMarkerDelegate delegate, MarkerOptions options) {
        mDelegate = delegate;
        mOptions = options;
        if (options != null && options.getPosition() != null) {
            mPosition = options.getPosition();
        }
    }

    public MarkerOptions getOptions() {
        return mOptions;
    }

    public String getId() {
        try {
            return mDelegate.getId();
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
            return null;
        }
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public void setPosition(LatLng position) {
        // Stored before the delegate call, so the cached position changes even if the vendor lacks
        // setPosition.
        mPosition = position;
        try {
            mDelegate.setPosition(position);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    public void setOnClickListener(Map.OnMarkerClickListener listener) {
        try {
            // Passes this wrapper so the listener receives the common Marker rather than the
            // vendor's.
            mDelegate.setOnMarkerClickListener(listener, this);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    public void remove() {
        try {
            mDelegate.remove();
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    public Object getElement() {
        return mDelegate.getElement();
    }
}
