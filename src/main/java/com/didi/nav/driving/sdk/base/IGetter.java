/*
 * Single-method generic supplier contract: get() returns a value of T.
 */
package com.didi.nav.driving.sdk.base;

/**
 * Getter模式，用于为外部提供数据接口，Getter方法应该是安全稳定且高效的；
 * 不推荐用于子API(SubAPI)之间的调用，子API模块间传递数据或服务应使用Binder.
 */
public interface IGetter<T> {

    T get();

}
