/*
 * Stand-in for the common navigation SDK's log sink; the vendor adapters that write to it are not
 * in the tree, so no member is called.
 */
package com.didi.common.navigation.callback;

public interface NavLogger {
}
