/*
 * Builds the OkHttp client for the network layer by extending the superclass builder. It adds
 * logging, signing, 10-second timeouts, connection retry and a disk cache.
 */
package com.weldavel.biz_core.network;

import com.core.network.ApiManager;
import com.core.network.option.impl.LazyClientLoaderImpl;
import com.didiglobal.rabbit.interceptor.HttpLoggingInterceptor;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * desc:配置OkHttpClient
 */
public class OilLazyClientLoader extends LazyClientLoaderImpl{


    /**
     * 1024 * 1024 * 10 = 10,485,760 bytes of disk cache.
     */
    public static final int CACHE_MAX_SIZE = 1024 * 1024 *10;
    //一级缓存文件名
    public static final String CACHE_FILENAME = "HttpCache";

    public OilLazyClientLoader() {
        super();
    }

    @Override
    public OkHttpClient.Builder newBuilder() {
        // Interceptors run in the order added. The logging interceptor therefore sees each request
        // before SignInterceptor adds the wsgsig header.
        return super.newBuilder()
                .addInterceptor(new HttpLoggingInterceptor())
                .connectTimeout(10 * 1000, TimeUnit.MILLISECONDS)
                .readTimeout(10 * 1000, TimeUnit.MILLISECONDS)
                .writeTimeout(10 * 1000, TimeUnit.MILLISECONDS)
                .addInterceptor(new SignInterceptor())
                .retryOnConnectionFailure(true)
                .cache(getCache());
    }

    private static Cache getCache() {
        // Needs ApiManager to already hold a Context. Each newBuilder call creates a new Cache
        // over the same HttpCache directory.
        final File cacheDir = new File(ApiManager.getContext().getCacheDir(), CACHE_FILENAME);
        return new Cache(cacheDir, CACHE_MAX_SIZE);
    }
}
