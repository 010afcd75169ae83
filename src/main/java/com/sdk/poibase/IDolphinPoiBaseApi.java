/*
 * Declares the asynchronous POI operations: reverse geocoding, suggestion and recommendation
 * lists, home, company and common address management, history, and search-box feedback. Each
 * method takes a request parameter object and returns nothing. It delivers its result through an
 * IHttpListener typed to the response model. Implementations must also provide the members
 * inherited from IAddressCommonApi.
 */
package com.sdk.poibase;

import com.sdk.poibase.homecompany.IAddressCommonApi;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.collection.AddCollection;
import com.sdk.poibase.model.recsug.BodyInfo;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.model.reversegeo.ReverseGeoParam;
import com.sdk.poibase.model.reversegeo.ReverseGeoResult;

/**
 * Poi搜索相关接口
 */
public interface IDolphinPoiBaseApi extends IAddressCommonApi {

    /**
     * 根据经纬度获取地址
     */
    void getReversePoiResult(ReverseGeoParam param, IHttpListener<ReverseGeoResult> listener);

    /**
     * 获取联想结果列表
     */
    void getTextSearchList(AddressParam param, IHttpListener<RpcRecSug> listener);

    /**
     * Returns the same RpcRecSug result type as getTextSearchList but also takes a BodyInfo
     * payload; the method name says the request goes out as a POST.
     */
    void getTextSearchListWithPost(AddressParam param, BodyInfo body,
                                   final IHttpListener<RpcRecSug> listener);

    /**
     * 获取推荐列表
     */
    void getRecommendList(AddressParam param, IHttpListener<RpcRecSug> listener);

    /**
     * 获取家和公司的地址信息
     */
    void getHomeAndCompanyAddress(PoiSelectParam family, IHttpListener<RpcRecSug> listener);

    /**
     * 设置家和公司的地址
     */
    void addCommonAddress(PoiSelectParam param, RpcPoi poi, IHttpListener<AddCollection> listener);

    /**
     * 移除家或公司的地址
     */
    void removeCommonAddress(PoiSelectParam param, boolean isCompany, IHttpListener<HttpResultBase> listener);

    /**
     * 批量移除地址信息
     */
    void removeBatchAddress(PoiSelectParam param, final IHttpListener<HttpResultBase> listener);

    /**
     * 添加地址到历史记录
     */
    void sendHistory(AddressParam param, RpcPoi poi, IHttpListener<HttpResultBase> listener);

    /**
     * 添加地址到历史记录
     */
    void sendHistory(AddressParam param, RpcPoiBaseInfo poi, IHttpListener<HttpResultBase> listener);

    /**
     * 清除历史记录
     */
    void clearHistory(AddressParam param, IHttpListener<HttpResultBase> listener);

    /**
     * 删除某个推荐地址
     */
    void poiDelete(AddressParam param, RpcPoiBaseInfo poi, IHttpListener<HttpResultBase> listener);

    /**
     * 搜索框指定行为回传
     */
    void queryAction(AddressParam param, String query, String action, IHttpListener<HttpResultBase> listener);

    /**
     * 删除搜索框的下拉联想列表
     */
    void queryDelete(AddressParam param, String query, IHttpListener<HttpResultBase> listener);

    /**
     * 获取常用地址
     */
    void getCommonAddress(PoiSelectParam param, IHttpListener<RpcRecSug> listener);
}
