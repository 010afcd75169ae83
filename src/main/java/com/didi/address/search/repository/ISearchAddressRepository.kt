/*
 * Declares the data operations the address search page uses: recommended and suggested POI lists,
 * deleting a history POI or a query record, clearing history, reporting a query action, and
 * updating the home or company address. No method returns a value. Each one hands its outcome to a
 * ResultCallback, typed as RpcRecSug for the lists and HttpResultBase for the other operations.
 */
package com.didi.address.search.repository

import com.sdk.poibase.AddressParam
import com.sdk.poibase.ResultCallback
import com.sdk.poibase.model.HttpResultBase
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.RpcPoiBaseInfo
import com.sdk.poibase.model.recsug.RpcRecSug

/**
 * SearchAddressRepository隐藏了数据的来源
 */

interface ISearchAddressRepository {

    /**
     * 获取推荐地址页面的数据
     */
    fun getRecommendPoiList(
        param: AddressParam<*, *>,
        callback: ResultCallback<RpcRecSug>
    )

    /**
     * 获取搜索建议地址的数据
     */
    fun getSuggestPoiList(
        param: AddressParam<*, *>,
        callback: ResultCallback<RpcRecSug>
    )

    /**
     * 删除历史记录
     */
    fun poiDelete(
        param: AddressParam<*, *>,
        poiBaseInfo: RpcPoiBaseInfo,
        callback: ResultCallback<HttpResultBase>
    )

    /**
     * 删除查询记录
     */
    fun queryDelete(param: AddressParam<*, *>, displayName: String, callback: ResultCallback<HttpResultBase>)

    /**
     * Clears the search history for the context given in param and reports the outcome as an
     * HttpResultBase.
     */
    fun clearHistory(param: AddressParam<*, *>, callback: ResultCallback<HttpResultBase>)

    /**
     * Sends the given action string for the query identified by displayName.
     */
    fun queryAction(param: AddressParam<*, *>, displayName: String, action: String, callback: ResultCallback<HttpResultBase>)

    /**
     * 更新公司或者家的地址
     */
    fun updateHomeAndCompanyAddress(
        addressParam: AddressParam<*, *>, rpcPoi: RpcPoi?,
        addressType: Int,
        callback: ResultCallback<HttpResultBase>
    )
}
