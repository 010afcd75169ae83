/*
 * Stand-in for the common navigation SDK's callback of the shared route changing; the vendor adapters that
 * call it are not in the tree, so no member is called.
 */
package com.didi.common.navigation.callback.sctx;

public interface ISctxRouteChangeCallback {
}
