/*
 * Implements the repository by passing each request straight to the injected ISearchAddressModel.
 * The arguments and the caller's callback are forwarded unchanged, with no caching, merging or
 * conversion of results on the way. Whatever the model delivers, and whenever it delivers it,
 * reaches the caller directly.
 */
package com.didi.address.search.repository

import com.didi.address.search.model.ISearchAddressModel
import com.sdk.poibase.AddressParam
import com.sdk.poibase.ResultCallback
import com.sdk.poibase.model.HttpResultBase
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.RpcPoiBaseInfo
import com.sdk.poibase.model.recsug.RpcRecSug

/**
 * The model given here is the repository's only data source, so swapping it changes where every
 * request goes.
 */
class SearchAddressRepository(private val searchAddressModel: ISearchAddressModel) :
    ISearchAddressRepository {


    override fun getRecommendPoiList(
        param: AddressParam<*, *>,
        callback: ResultCallback<RpcRecSug>
    ) {
       this.searchAddressModel.getRecommendPoiList(param, callback)
    }

    override fun getSuggestPoiList(param: AddressParam<*, *>, callback: ResultCallback<RpcRecSug>) {
       this.searchAddressModel.getSuggestPoiList(param, callback)
    }

    override fun poiDelete(
        param: AddressParam<*, *>,
        poiBaseInfo: RpcPoiBaseInfo,
        callback: ResultCallback<HttpResultBase>
    ) {
        // The history entry to delete is identified by the full RpcPoiBaseInfo object, not by its
        // display name.
        this.searchAddressModel.poiDelete(param, poiBaseInfo, callback)
    }

    override fun queryDelete(
        param: AddressParam<*, *>,
        displayName: String,
        callback: ResultCallback<HttpResultBase>
    ) {
        this.searchAddressModel.queryDelete(param, displayName, callback)
    }

    override fun clearHistory(param: AddressParam<*, *>, callback: ResultCallback<HttpResultBase>) {
        this.searchAddressModel.clearHistory(param, callback)
    }

    override fun queryAction(
        param: AddressParam<*, *>,
        displayName: String,
        action: String,
        callback: ResultCallback<HttpResultBase>
    ) {
        // The display name and action are passed through as given, without any check on the action
        // value.
        this.searchAddressModel.queryAction(param, displayName, action, callback)
    }

    override fun updateHomeAndCompanyAddress(addressParam: AddressParam<*, *>, rpcPoi: RpcPoi?, addressType: Int, callback: ResultCallback<HttpResultBase>) {

    }
}
