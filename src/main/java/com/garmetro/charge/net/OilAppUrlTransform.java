/*
 * Rewrites request URLs. When a local API domain is set as a system property, an absolute URL
 * keeps only its path on that domain. A path starting with "/" gets a base URL prepended, and any
 * other URL passes through unchanged.
 */
package com.garmetro.charge.net;

import com.core.network.option.UrlTransform;
import com.weldavel.biz_core.model.ApiUrlFactory;
import com.weldavel.biz_core.utils.UIUtils;

public class OilAppUrlTransform implements UrlTransform {

    @Override
    public String onUrlTransform(String url) {
        // a local replacement of the servers also takes the tasks that name a whole address
        String local = System.getProperty(ApiUrlFactory.LOCAL_API_DOMAIN);
        if (local != null && url != null && url.startsWith("http") && url.indexOf('/', url.indexOf("://") + 3) > 0) {
            return local + url.substring(url.indexOf('/', url.indexOf("://") + 3));
        }
        if (url == null || !url.startsWith("/")) {
            return url;
        }
        return getBaseUrl() + url;
    }

    /**
     * 获取网络请求的baseUrl
     */
    private String getBaseUrl() {
        // Release builds without the local property use the fixed host, while debuggable builds or
        // a set property use the configured API domain.
        if(!UIUtils.isDebuggable() && System.getProperty(ApiUrlFactory.LOCAL_API_DOMAIN) == null) {
            return "https://service.example";
        }
        return ApiUrlFactory.getApiDomain();
    }
}
