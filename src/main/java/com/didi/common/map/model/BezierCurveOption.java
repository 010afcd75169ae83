package com.didi.common.map.model;

import com.didi.common.map.internal.IMapElementOptions;

/**
 * What a Bezier curve of the common map is made from.
 */
public class BezierCurveOption implements IMapElementOptions {
}
