/*
 * Stand-in for the map/navigation SDK type NavHighwayFacility: members its callers use.
 */
package com.didi.navi.core.model;

public class NavHighwayFacility {
}
