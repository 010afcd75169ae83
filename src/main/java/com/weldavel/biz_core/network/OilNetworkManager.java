/*
 * Entry point that must run once before any request: init registers response parsing, URL
 * rewriting, exception mapping and the client loader with ApiManager.
 */
package com.weldavel.biz_core.network;

import android.content.Context;

import com.core.network.ApiConfig;
import com.core.network.ApiManager;

/**
 * @desc 网络请求入口
 */
public class OilNetworkManager {

    /**
     * 初始化网络层
     */
    public static void init(Context context) {
        ApiManager.init(context, ApiConfig.newBuilder()
                .parseResponse(new OilParseResponse())
                .urlTransform(new OilUrlTransform())
                .exceptionTransform(new OilExceptionTransformImpl())
                .lazyClientLoader(new OilLazyClientLoader()));
    }
}
