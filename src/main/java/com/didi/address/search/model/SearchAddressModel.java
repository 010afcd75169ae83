/*
 * Implements the address-search model by handing each request to one poiBase API object and
 * relaying its outcome. The constructor builds that API once through PoiBaseApiFactory, passing
 * the isTest flag, and every request method shares it. Each method forwards its arguments
 * unchanged with an anonymous IHttpListener that turns onSuccess into the caller's onSuccess and
 * onFail into onFailure. When the AddressParam or the API object is null, a method returns at once
 * and the callback is never called, so callers must not wait on it in that case.
 */
package com.didi.address.search.model;

import android.content.Context;

import com.sdk.poibase.AddressParam;
import com.sdk.poibase.BaseModel;
import com.sdk.poibase.IDolphinPoiBaseApi;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.ResultCallback;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.recsug.RpcRecSug;

import java.io.IOException;

public class SearchAddressModel extends BaseModel implements ISearchAddressModel {

    /**
     * Created once in the constructor and not reassigned in this class; every request method
     * checks it for null before use.
     */
    private IDolphinPoiBaseApi mIPoiBaseApi;

    /**
     * The BaseModel constructor runs first with the same context; isTest goes straight to the
     * factory.
     */
    public SearchAddressModel(Context context, boolean isTest) {
        super(context);
        mIPoiBaseApi = PoiBaseApiFactory.createDidiDolphinApi(context, isTest);
    }

    //--------------------------search areaOrPoi-------------------------------------------------

    @Override
    public void getRecommendPoiList(AddressParam addressParam, final ResultCallback<RpcRecSug> callback) {
        // Without an AddressParam or API object the request is skipped silently, and neither
        // success nor failure is reported.
        if (addressParam != null && mIPoiBaseApi != null) {
            // The adapter below is the pattern every method here uses: each relay is null-guarded,
            // so a null callback simply drops the result.
            mIPoiBaseApi.getRecommendList(addressParam, new IHttpListener<RpcRecSug>() {
                @Override
                public void onSuccess(RpcRecSug data) {
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }

                // Only an IOException reaches this path, and it is handed on as is to onFailure.
                @Override
                public void onFail(IOException e) {
                    if (callback != null) {
                        callback.onFailure(e);
                    }
                }
            });
        }
    }

    @Override
    public void getSuggestPoiList(AddressParam addressParam, final ResultCallback<RpcRecSug> callback) {
        if (addressParam != null && mIPoiBaseApi != null) {
            // Same guard and relay as getRecommendPoiList, but it goes through the API's text
            // search list.
            mIPoiBaseApi.getTextSearchList(addressParam, new IHttpListener<RpcRecSug>() {
                @Override
                public void onSuccess(RpcRecSug data) {
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onFail(IOException e) {
                    if (callback != null) {
                        callback.onFailure(e);
                    }
                }
            });
        }
    }

    @Override
    public void poiDelete(AddressParam addressParam, RpcPoiBaseInfo rpcPoiBaseInfo,
            final ResultCallback<HttpResultBase> callback) {
        if (addressParam != null && mIPoiBaseApi != null) {
            // Only addressParam is checked; rpcPoiBaseInfo is forwarded as given, null included.
            mIPoiBaseApi.poiDelete(addressParam, rpcPoiBaseInfo, new IHttpListener<HttpResultBase>() {
                @Override
                public void onSuccess(HttpResultBase data) {
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onFail(IOException e) {
                    if (callback != null) {
                        callback.onFailure(e);
                    }
                }
            });
        }
    }

    @Override
    public void queryDelete(AddressParam addressParam, String query,
            final ResultCallback<HttpResultBase> callback) {
        if (addressParam != null && mIPoiBaseApi != null) {
            // query is forwarded unchecked, so an empty or null query still reaches the API call.
            mIPoiBaseApi.queryDelete(addressParam, query, new IHttpListener<HttpResultBase>() {
                @Override
                public void onSuccess(HttpResultBase data) {
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onFail(IOException e) {
                    if (callback != null) {
                        callback.onFailure(e);
                    }
                }
            });
        }
    }

    @Override
    public void clearHistory(AddressParam addressParam, final ResultCallback<HttpResultBase> callback) {
        if (addressParam != null && mIPoiBaseApi != null) {
            mIPoiBaseApi.clearHistory(addressParam, new IHttpListener<HttpResultBase>() {
                @Override
                public void onSuccess(HttpResultBase data) {
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onFail(IOException e) {
                    if (callback != null) {
                        callback.onFailure(e);
                    }
                }
            });
        }
    }

    @Override
    public void queryAction(AddressParam addressParam, String query, String type,
            final ResultCallback<HttpResultBase> callback) {
        if (addressParam != null && mIPoiBaseApi != null) {
            // query and type are passed on in that order without checks; their accepted values are
            // set by the API, not here.
            mIPoiBaseApi.queryAction(addressParam, query, type, new IHttpListener<HttpResultBase>() {
                @Override
                public void onSuccess(HttpResultBase data) {
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onFail(IOException e) {
                    if (callback != null) {
                        callback.onFailure(e);
                    }
                }
            });

        }
    }

}
