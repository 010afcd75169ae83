/*
 * Callback through which a chosen city is handed to the address screens.
 */
package com.didi.address;

import com.sdk.poibase.model.city.RpcCity;

public interface AddressCitySelecter {
    void setSelectCity(RpcCity city);
}
