/*
 * Holds the immutable settings the network layer reads on every request, built through the nested
 * Builder and handed to ApiManager.init, which calls build. Builder setters can be chained, and a
 * later call for the same option replaces the earlier value. Every option except the client loader
 * may stay null. BaseTask reads each option through the getters at send time: the pre-filter, the
 * URL transform, the response parser, the exception transform and, through ApiManager.getClient,
 * the client loader.
 */
package com.core.network;

import com.core.network.api.ApiPreFilter;
import com.core.network.option.ExceptionTransform;
import com.core.network.option.LazyClientLoader;
import com.core.network.option.ParseResponse;
import com.core.network.option.UrlTransform;
import com.core.network.option.impl.LazyClientLoaderImpl;

/**
 * How the network layer turns api paths into URLs, reads responses, reports failures and makes
 * its HTTP client; set once by ApiManager.init.
 */
public class ApiConfig {
    /**
     * BaseTask gives every response to this parser, together with the callback agent and the task.
     */
    private final ParseResponse parseResponse;
    /**
     * When this is null, BaseTask uses the task's getApi value as the URL unchanged.
     */
    private final UrlTransform urlTransform;
    private final ExceptionTransform exceptionTransform;
    private final LazyClientLoader lazyClientLoader;
    /**
     * May be null; BaseTask.onInterruptExe asks it only when it is set, and a true answer stops
     * the task before it is sent.
     */
    private final ApiPreFilter preFilter;

    private ApiConfig(Builder builder) {
        parseResponse = builder.parseResponse;
        urlTransform = builder.urlTransform;
        exceptionTransform = builder.exceptionTransform;
        // Falls back to LazyClientLoaderImpl when the builder got none, so getLazyClientLoader
        // never returns null and ApiManager.getClient can call it directly.
        lazyClientLoader = builder.lazyClientLoader != null ? builder.lazyClientLoader : new LazyClientLoaderImpl();
        preFilter = builder.preFilter;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public ParseResponse getParseResponse() {
        return parseResponse;
    }

    public UrlTransform getUrlTransform() {
        return urlTransform;
    }

    public ExceptionTransform getExceptionTransform() {
        return exceptionTransform;
    }

    public LazyClientLoader getLazyClientLoader() {
        return lazyClientLoader;
    }

    public ApiPreFilter getPreFilter() {
        return preFilter;
    }

    public static class Builder {
        private ParseResponse parseResponse;
        private UrlTransform urlTransform;
        private ExceptionTransform exceptionTransform;
        private LazyClientLoader lazyClientLoader;
        private ApiPreFilter preFilter;

        public Builder parseResponse(ParseResponse parseResponse) {
            this.parseResponse = parseResponse;
            return this;
        }

        public Builder urlTransform(UrlTransform urlTransform) {
            this.urlTransform = urlTransform;
            return this;
        }

        public Builder exceptionTransform(ExceptionTransform exceptionTransform) {
            this.exceptionTransform = exceptionTransform;
            return this;
        }

        public Builder lazyClientLoader(LazyClientLoader lazyClientLoader) {
            this.lazyClientLoader = lazyClientLoader;
            return this;
        }

        public Builder preFilter(ApiPreFilter preFilter) {
            this.preFilter = preFilter;
            return this;
        }

        /**
         * Each call makes a new config from the builder's current values.
         */
        public ApiConfig build() {
            return new ApiConfig(this);
        }
    }
}
