/*
 * Stand-in for the navigation SDK's test event that sets the route line margins (left, right, top,
 * bottom, in pixels) of the margin debug view.
 */
package com.didi.nav.sdk.common.test;

public class LineMarginChangedEvent {
    public int left;
    public int right;
    public int top;
    public int bottom;
}
