/*
 * Turns paths that begin with "/" into full URLs on the current API domain. For example,
 * "/order/list" in online mode becomes ONLINE_URL_API + "/order/list". Null and other URLs are
 * returned unchanged.
 */
package com.weldavel.biz_core.network;

import com.core.network.option.UrlTransform;
import com.weldavel.biz_core.model.ApiUrlFactory;

public class OilUrlTransform implements UrlTransform {

    @Override
    public String onUrlTransform(String resourceUrl) {
        // 处理绝对路径
        if (resourceUrl != null && resourceUrl.startsWith("/")) {
            resourceUrl = getBaseUrl() + resourceUrl;
        }
        return resourceUrl;
    }

    private String getBaseUrl() {
        return ApiUrlFactory.getApiDomain();
    }

}
