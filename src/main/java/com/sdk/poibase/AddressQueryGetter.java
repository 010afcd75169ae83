package com.sdk.poibase;

import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.recsug.RpcRecSug;

/**
 * Source of suggestion results for a query; results are delivered asynchronously through the
 * listener.
 */
public interface AddressQueryGetter {

    /**
     * 异步请求
     * @param query     查询条件
     * @param listener  异步请求的回调
     */
    void addressQuery(String query, IHttpListener<RpcRecSug> listener);
}
