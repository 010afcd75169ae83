/*
 * Stand-in for the navigation engine's report of prompts that could not be spoken; the built code
 * only passes it on.
 */
package com.didi.navi.core.model;

public class NavLostVoicesInfo {
}
