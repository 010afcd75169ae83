package com.didi.common.map.model;

import com.didi.common.map.internal.IMapElementOptions;

/**
 * What a line of the common map is made from.
 */
public class LineOptions implements IMapElementOptions {

    /** One stretch of a line drawn in its own colour, from a point index on. */
    public static class MultiColorLineInfo {
        public int pointIndex;
        public int colorIndex;
    }
}
