/*
 * Decides per URL whether a request uses trans; NONE always answers false.
 */
package com.didiglobal.rabbit.bridge;

import okhttp3.HttpUrl;

/**
 * 判断使用Host接口or直接请求
 *
 */
public interface TransHook {

    TransHook NONE = new TransHook() {

        @Override
        public boolean useTrans(HttpUrl url) {
            return false;
        }
    };

    boolean useTrans(HttpUrl url);
}
