/*
 * Stand-in for the navigation engine's highway facility type; the built code (BaseHighSpeedView) only takes it as a parameter.
 */
package com.didi.navi.core.model;

public class NavHighwayFacility {
}
