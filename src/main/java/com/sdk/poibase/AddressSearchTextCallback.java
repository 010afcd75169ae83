/*
 * Marker interface with no methods, so implementing it requires nothing.
 */
package com.sdk.poibase;


public interface AddressSearchTextCallback {
}
