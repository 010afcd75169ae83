/*
 * Stand-in for the common navigation SDK's same-route proxy (passenger and driver see one route): the vendor adapters that implement it are loaded
 * by class name and are not in the tree, so no member is called.
 */
package com.didi.common.navigation.internal.navi;

public interface ISameRouteProxyDelegate {
}
