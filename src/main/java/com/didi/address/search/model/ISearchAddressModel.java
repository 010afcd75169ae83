package com.didi.address.search.model;

import com.sdk.poibase.AddressParam;
import com.sdk.poibase.ResultCallback;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.recsug.RpcRecSug;

/**
 * 地址搜索Model
 */
public interface ISearchAddressModel {

    // 获取搜索列表&历史纪录
    void getRecommendPoiList(AddressParam addressParam, ResultCallback<RpcRecSug> callback);

    // 获取搜索建议
    void getSuggestPoiList(AddressParam addressParam, ResultCallback<RpcRecSug> callback);

    // poi删除
    void poiDelete(AddressParam addressParam, RpcPoiBaseInfo rpcPoiBaseInfo, ResultCallback<HttpResultBase> callback);

    // query删除
    void queryDelete(AddressParam addressParam, String query, ResultCallback<HttpResultBase> callback);

    // 清空历史记录
    void clearHistory(AddressParam addressParam, ResultCallback<HttpResultBase> callback);

    // 搜索行为
    void queryAction(AddressParam addressParam, String query, String type, ResultCallback<HttpResultBase> callback);

}
