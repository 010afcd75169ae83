/*
 * Holds the pluggable parts of the network stack, read through getters: trans hook and sender,
 * local loader, DNS, hook and log settings, event sender, city id and web UA getters, plus call
 * and connect timeouts. Instances come only from Builder. Its constructor fills every field with a
 * no-op or default implementation, so an unset part is not null, and its setters then overwrite
 * those defaults on one instance that build() hands back. The user agent is a static shared by
 * every config rather than a per-instance field.
 */
package com.didiglobal.rabbit.bridge;

import okhttp3.Dns;

public class RabbitConfig {

    private TransHook transHook;

    private TransSender transSender;

    private LoaderInterceptor loaderInterceptor;

    private Dns dns;

    private HookConfig hookConfig;

    private HttpLogConfig httpLogConfig;

    private HttpLogConfig2 httpLogConfig2;

    private OmegaSender omegaSender;

    private CityIdGetter cityIdGetter;

    /**
     * Static, so it is shared by all configs; each new Builder() resets it to "" and
     * Builder.userAgent overwrites it.
     */
    public static String userAgent = "";

    /**
     * Public and mutable, unlike the other parts, which are only reachable through getters.
     */
    public WebUaGetter webUaGetter;

    private int callTimeout;

    private int connectTimeout;

    /**
     * Built from Builder defaults alone, so it carries the NONE and DEFAULT implementations and
     * zero timeouts.
     */
    public static final RabbitConfig NONE = new Builder().build();

    /**
     * Private so that instances come only through Builder.
     */
    private RabbitConfig() {
    }

    public TransHook transHook() {
        return transHook;
    }

    public TransSender transSender() {
        return transSender;
    }

    public LoaderInterceptor getLoaderInterceptor() {
        return loaderInterceptor;
    }

    public Dns getDns() {
        return dns;
    }

    public OmegaSender omegaSender() {
        return omegaSender;
    }

    public CityIdGetter cityIdGetter() {
        return cityIdGetter;
    }

    public HookConfig getHookConfig() {
        return hookConfig;
    }


    public HttpLogConfig getHttpLogConfig() {
        return httpLogConfig;
    }

    public HttpLogConfig2 getHttpLogConfig2() {
        return httpLogConfig2;
    }

    public int getCallTimeout() {
        return callTimeout;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public static class Builder {

        /**
         * The one object that every setter mutates and that build() returns.
         */
        RabbitConfig instance;

        /**
         * Sets a default for every field so a config built with no setters is fully usable.
         */
        public Builder() {
            instance = new RabbitConfig();
            instance.transHook = TransHook.NONE;
            instance.transSender = TransSender.NONE;
            instance.loaderInterceptor = LoaderInterceptor.NONE;
            instance.dns = Dns.SYSTEM;
            instance.hookConfig = HookConfig.NONE;
            instance.omegaSender = OmegaSender.NONE;
            instance.cityIdGetter = CityIdGetter.NONE;
            // Creating any Builder, including the one used to build NONE, clears a user agent set
            // earlier through another builder.
            RabbitConfig.userAgent = "";
            // webUaGetter and httpLogConfig2 defaults come from companion objects, not from
            // interface constants like the other defaults.
            instance.webUaGetter = WebUaGetter.Companion.getDefault();
            instance.httpLogConfig = HttpLogConfig.DEFAULT;
            instance.httpLogConfig2 = HttpLogConfig2.Companion.getDEFAULT();
            // Both timeouts start at 0; the getters return whatever int was set, unchecked.
            instance.callTimeout = 0;
            instance.connectTimeout = 0;
        }

        public Builder transHook(TransHook transHook) {
            instance.transHook = transHook;
            return this;
        }

        public Builder transSender(TransSender transSender) {
            instance.transSender = transSender;
            return this;
        }

        public Builder localLoader(LoaderInterceptor loaderInterceptor) {
            instance.loaderInterceptor = loaderInterceptor;
            return this;
        }

        public Builder dns(Dns dns) {
            instance.dns = dns;
            return this;
        }

        public Builder hookConfig(HookConfig hookConfig) {
            instance.hookConfig = hookConfig;
            return this;
        }

        public Builder omegaSender(OmegaSender omegaSender) {
            instance.omegaSender = omegaSender;
            return this;
        }

        public Builder cityIdGetter(CityIdGetter cityIdGetter) {
            instance.cityIdGetter = cityIdGetter;
            return this;
        }

        /**
         * Writes the static field, so the value applies to every RabbitConfig, not only the one
         * being built.
         */
        public Builder userAgent(String userAgent) {
            RabbitConfig.userAgent = userAgent;
            return this;
        }

        public Builder webUaGetter(WebUaGetter webUaGetter) {
            instance.webUaGetter = webUaGetter;
            return this;
        }


        public Builder httpLogConfig(HttpLogConfig httpLogConfig) {
            instance.httpLogConfig = httpLogConfig;
            return this;
        }

        public Builder httpLogConfig2(HttpLogConfig2 httpLogConfig2) {
            instance.httpLogConfig2 = httpLogConfig2;
            return this;
        }

        public Builder callTimeout(int callTimeout) {
            instance.callTimeout = callTimeout;
            return this;
        }

        public Builder connectTimeout(int connectTimeout) {
            instance.connectTimeout = connectTimeout;
            return this;
        }

        /**
         * Returns the same instance each time, so setters called after build() still change the
         * config already handed out.
         */
        public RabbitConfig build() {
            return instance;
        }
    }
}
