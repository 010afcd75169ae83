/*
 * Serializable holder that pairs one place with an int address type; both fields are public and
 * mutable.
 */
package com.sdk.poibase;

import com.sdk.poibase.model.RpcPoi;
import java.io.Serializable;

/** A place with the address type it was picked for. */
public class PoiSelectPointPair implements Serializable {
    public int addressType;
    public RpcPoi rpcPoi;

    /**
     * addressType is left at 0 by this constructor.
     */
    public PoiSelectPointPair(RpcPoi rpcPoi) {
        this.rpcPoi = rpcPoi;
    }

    public PoiSelectPointPair(int addressType, RpcPoi rpcPoi) {
        this.addressType = addressType;
        this.rpcPoi = rpcPoi;
    }

    /**
     * Returns true for any non-null place, even one whose fields are all empty.
     */
    public boolean isRpcPoiNotempty() {
        return rpcPoi != null;
    }
}
