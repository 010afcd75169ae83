package com.garmetro.charge.net;

import com.core.network.option.UrlTransform;
import com.weldavel.biz_core.model.ApiUrlFactory;
import com.weldavel.biz_core.utils.UIUtils;

public class OilAppUrlTransform implements UrlTransform {

    @Override
    public String onUrlTransform(String url) {
        if (url == null || !url.startsWith("/")) {
            return url;
        }
        return getBaseUrl() + url;
    }

    /**
     * 获取网络请求的baseUrl
     */
    private String getBaseUrl() {
        if(!UIUtils.isDebuggable() && System.getProperty(ApiUrlFactory.LOCAL_API_DOMAIN) == null) {
            return "https://service.example";
        }
        return ApiUrlFactory.getApiDomain();
    }
}
