/*
 * Sorts the okhttp interceptors found through the SPI service loader into two shared lists, once,
 * in the static initializer; the interface methods return those lists as they are. NetInterceptor
 * instances are only logged. If loading throws, the normal interceptors already collected are
 * kept, no sign interceptor is added, and both lists stay non-null.
 */
package com.didiglobal.carrot.Interceptor;

import com.didichuxing.foundation.spi.ServiceLoader;
import com.didiglobal.carrot.util.Logger;
import com.didiglobal.rabbit.bridge.LoaderInterceptor;
import com.didiglobal.rabbit.bridge.NetInterceptor;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;

/**
 * 通过spi加载的Okhttp拦截器，分为普通拦截器与网络拦截器（签名拦截器）
 */
public class LoaderInterceptorImpl implements LoaderInterceptor {

    /**
     * 普通拦截器
     */
    private static final List<Interceptor> normalInterceptors;
    /**
     * 网络拦截器，从spi中获取
     */
    private static final List<Interceptor> netInterceptors;

    private static final String SIGN_INTERCEPTOR_NAME="SignInterceptorRabbit";

    static {
        normalInterceptors = new ArrayList<>();
        netInterceptors=new ArrayList<>();
        try {
            Interceptor sign=null;
            for (Interceptor interceptor : ServiceLoader.load(Interceptor.class)) {
                if (interceptor == null) {
                    continue;
                }
                String name = interceptor.getClass().getName();
                if(interceptor instanceof NetInterceptor){
                    Logger.i("LocalInterceptor","net->"+name);
                }else if(interceptor.toString().equals(SIGN_INTERCEPTOR_NAME)){
                    sign=interceptor;
                }else{
                    Logger.i("LocalInterceptor","normal->"+name);
                    normalInterceptors.add(interceptor);
                }
            }
            if(sign!=null){
                netInterceptors.add(sign);
            }
        } catch (Throwable t) {
            Logger.i("LocalInterceptor","请添加spi相关依赖，否则全局拦截器无法加载成功" );
        }
    }

    @Override
    public List<Interceptor> interceptors() {
        return normalInterceptors;
    }

    @Override
    public List<Interceptor> networkInterceptors() {
        return netInterceptors;
    }
}
