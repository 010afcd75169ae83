/*
 * Groups a retry count, a request-now flag, a product id and accKey with the user-info,
 * address-manager and response callbacks into one mutable holder.
 */
package com.didi.address.collection

import com.sdk.poibase.AddressGetUserInfoCallback
import com.sdk.poibase.AddressManagerCallback
import com.sdk.poibase.model.IHttpListener
import com.sdk.poibase.model.RpcPoi
import java.io.Serializable

/**
 * Every field is a var, so callers can change it after construction; the two manager callbacks
 * have no default and must be passed, while responseListener may be null.
 */
class CollectionParams(
        var retryCount: Int = 0,
        var requestNow: Boolean = false,
        var productid: Int = 0,
        var accKey: String? = null,
        var userInfoCallback: AddressGetUserInfoCallback,
        var addressManagerCallback: AddressManagerCallback,
        var responseListener: IHttpListener<List<RpcPoi>>?
) : Serializable
