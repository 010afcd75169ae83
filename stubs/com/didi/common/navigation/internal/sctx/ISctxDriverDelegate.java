/*
 * Stand-in for the common navigation SDK's driver side of ride-sharing route sharing: the vendor adapters that implement it are loaded
 * by class name and are not in the tree, so no member is called.
 */
package com.didi.common.navigation.internal.sctx;

public interface ISctxDriverDelegate {
}
