/*
 * Stand-in for the navigation engine's NavSpeedInfo type; the built code only passes it on.
 */
package com.didi.navi.core.model;

public class NavSpeedInfo {
}
