/*
 * Stand-in for the map SDK's common type of a tapped engine bubble (ClickBlockBubbleParam is one).
 */
package com.didi.map.core.element;

public class BaseClickBubbleParam {
}
