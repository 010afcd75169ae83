package com.didi.common.map.model;

/**
 * The information window shown over a marker.
 */
public class InfoWindow {
}
