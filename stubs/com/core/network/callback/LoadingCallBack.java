/*
 * Stand-in for the core network library: a callback of a task that shows a loading page.
 */
package com.core.network.callback;

public interface LoadingCallBack<T> extends ApiCallback<T> {
}
