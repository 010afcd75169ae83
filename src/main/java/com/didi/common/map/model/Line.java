package com.didi.common.map.model;

import com.didi.common.map.internal.ILineDelegate;

/**
 * A line on the common map, kept by its vendor's line (the delegate).
 */
public class Line {
    private final ILineDelegate mDelegate;

    public Line(ILineDelegate delegate) {
        mDelegate = delegate;
    }

    /**
     * Whatever the vendor line gives back, possibly null.
     */
    public Object getElement() {
        return mDelegate.getElement();
    }
}
