package com.didi.nav.driving.sdk;

/**
 *
 * @param <T> presenter
 */
public interface BaseView<T> {

}
