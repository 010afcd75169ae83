/*
 * Stand-in for the map SDK's no-parking area element (com.didi.map.core.element): the clicked
 * area handed to map click listeners. Part: nav, minimal.
 */
package com.didi.map.core.element;

public class VioParkContent {
}
