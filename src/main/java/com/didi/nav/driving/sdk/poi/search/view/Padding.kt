package com.didi.nav.driving.sdk.poi.search.view

/**
 * The room (px) kept free on each edge of the map when the search page fits its results.
 */
class Padding(var left: Float, var top: Float, var right: Float, var bottom: Float) {

    /**
     * Int overload. Each edge is widened to Float unchanged, so 9 becomes 9f.
     */
    constructor(left: Int, top: Int, right: Int, bottom: Int) :
            this(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat())
}
