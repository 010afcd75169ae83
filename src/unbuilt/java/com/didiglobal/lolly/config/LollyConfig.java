/*
 * Process-wide configuration, set once through init and read through getInstance. The Builder
 * collects the HTTP and trace callbacks and the DNS parameters, and build rejects a config without
 * httpApi.
 */
package com.didiglobal.lolly.config;

public class LollyConfig {

    Http.HttpApi httpApi;
    Trace.TraceApi traceApi;
    DnsParam dnsParam;

    private LollyConfig() {

    }

    public static synchronized void init(LollyConfig lollyConfig) {
        // A second init throws even when given the same object; until the first init, getInstance
        // returns null.
        if (instance != null) {
            throw new RuntimeException("LollyConfig 不能初始化两次！");
        }
        instance = lollyConfig;
    }

    public static synchronized LollyConfig getInstance() {
        return instance;
    }

    //volatile内存可见性
    private static volatile LollyConfig instance;

    public static class Builder {
        LollyConfig config = new LollyConfig();

        public Builder httpApi(Http.HttpApi httpApi) {
            config.httpApi = httpApi;
            return this;
        }

        public Builder traceApi(Trace.TraceApi traceApi) {
            config.traceApi = traceApi;
            return this;
        }

        public Builder dnsParam(DnsParam dnsParam) {
            config.dnsParam = dnsParam;
            return this;
        }

        /**
         * 创建一个配置类
         */
        public LollyConfig build() {
            if (config.httpApi == null) {
                throw new RuntimeException("httpApi can't be null!");
            }
            return config;
        }

    }
}
