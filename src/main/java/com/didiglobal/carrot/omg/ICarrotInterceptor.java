/*
 * OmegaSenderImpl calls the first registered one whose prefix starts an event's url.
 */
package com.didiglobal.carrot.omg;

import java.util.Map;

public interface ICarrotInterceptor {
    /**
     * 待拦截的Url前缀
     */
    String interceptUrl();

    /**
     * 网络报文收集
     */
    void updateNetOmg(String url, Map<String, Object> update);
}
