/*
 * Stand-in for the map SDK's traffic-event icon element (com.didi.map.core.element): the
 * clicked icon handed to map click listeners. Part: nav, minimal; the map SDK stand-in's owner
 * may extend it.
 */
package com.didi.map.core.element;

public class MapTrafficIcon {
}
