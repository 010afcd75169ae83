/* Stand-in for the Weex SDK (not on Maven Central): registers modules and components and lets module methods be called as a page would; no JS engine or renderer. */
package com.taobao.weex;

import com.taobao.weex.adapter.IDrawableLoader;
import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.appfram.websocket.IWebSocketAdapterFactory;

public class InitConfig {
    private IWXHttpAdapter httpAdapter;
    private IWXImgLoaderAdapter imgAdapter;
    private IDrawableLoader drawableLoader;
    private IWebSocketAdapterFactory webSocketAdapterFactory;
    private Object apmGenerater;

    public IWXHttpAdapter getHttpAdapter() {
        return httpAdapter;
    }

    public IWXImgLoaderAdapter getImgAdapter() {
        return imgAdapter;
    }

    public IDrawableLoader getDrawableLoader() {
        return drawableLoader;
    }

    public Object getApmGenerater() {
        return apmGenerater;
    }

    public IWebSocketAdapterFactory getWebSocketAdapterFactory() {
        return webSocketAdapterFactory;
    }

    public static class Builder {
        private final InitConfig mConfig = new InitConfig();

        public Builder setHttpAdapter(IWXHttpAdapter adapter) {
            mConfig.httpAdapter = adapter;
            return this;
        }

        public Builder setImgAdapter(IWXImgLoaderAdapter adapter) {
            mConfig.imgAdapter = adapter;
            return this;
        }

        public Builder setDrawableLoader(IDrawableLoader loader) {
            mConfig.drawableLoader = loader;
            return this;
        }

        public Builder setWebSocketAdapterFactory(IWebSocketAdapterFactory factory) {
            mConfig.webSocketAdapterFactory = factory;
            return this;
        }

        public Builder setApmGenerater(Object generator) {
            mConfig.apmGenerater = generator;
            return this;
        }

        /**
         * Returns the builder's own config rather than a copy, so setters called after build()
         * still change it; the Weex SDK's build() makes a new InitConfig each time.
         */
        public InitConfig build() {
            return mConfig;
        }
    }
}
