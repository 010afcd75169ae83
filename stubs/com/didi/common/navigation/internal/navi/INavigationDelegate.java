/*
 * Stand-in for the common navigation SDK's navigation of a map (turn-by-turn on the map's vendor engine): the vendor adapters that implement it are loaded
 * by class name and are not in the tree, so no member is called.
 */
package com.didi.common.navigation.internal.navi;

public interface INavigationDelegate {
}
