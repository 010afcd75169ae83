/*
 * Lets a view receive the presenter of type T that drives it.
 */
package com.didi.nav.sdk.common;

public interface IBaseView<T> {
    void setPresenter(T presenter);
}
