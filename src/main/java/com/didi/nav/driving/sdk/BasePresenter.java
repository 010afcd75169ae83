/*
 * Empty interface with no methods, so implementing it adds no behaviour.
 */
package com.didi.nav.driving.sdk;

public interface BasePresenter {
}
