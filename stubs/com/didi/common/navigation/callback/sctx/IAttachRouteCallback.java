/*
 * Stand-in for the common navigation SDK's callback of the car bound to the shared route; the vendor adapters that
 * call it are not in the tree, so no member is called.
 */
package com.didi.common.navigation.callback.sctx;

public interface IAttachRouteCallback {
}
