/*
 * Stand-in for the foundation library's KOP settings (not in the tree): the gateway, app
 * credentials and the host's injectors that KopHttpManager reads, set through its Builder.
 */
package com.didi.ph.foundation.http.config;

import com.didichuxing.kop.listener.IHttpListener;
import com.didichuxing.kop.utils.LogUtil;

import java.util.List;
import java.util.Map;

public class KopHttpConfig {

    public interface UserInfoInjector {
        long getUserId();

        int getUserRole();

        String getToken();
    }

    public interface ParamInjector {
        Map<String, String> getBaseParams(String url);
    }

    public interface HeaderInjector {
        Map<String, String> getHeaders();
    }

    public interface LoggerInjector extends LogUtil.ILogger {
    }

    public interface BackgroundInjector {
        boolean isAppBackground();
    }

    public interface LocationInjector {
        double getLatitude();

        double getLongitude();
    }

    public interface TraceIdInjector {
        String generateTraceId();
    }

    public interface HttpListenerDelegate {
        <N> IHttpListener<N> createHttpListener(IHttpListener<N> callback, String url, String traceId);
    }

    private UserInfoInjector userInfoInjector;
    private ParamInjector paramInjector;
    private HeaderInjector headerInjector;
    private LoggerInjector loggerInjector;
    private BackgroundInjector backgroundInjector;
    private LocationInjector locationInjector;
    private TraceIdInjector traceIdInjector;
    private HttpListenerDelegate httpListenerDelegate;
    private Map<String, List<String>> secretKeys;
    private long timeout;
    private String gateway;
    private String appKey;
    private String appSecret;
    private String language;
    private String ttid;
    private String ssoAppId;
    private String subAuthType;
    private String kopSignVersion;

    public UserInfoInjector getUserInfoInjector() {
        return userInfoInjector;
    }

    public ParamInjector getParamInjector() {
        return paramInjector;
    }

    public HeaderInjector getHeaderInjector() {
        return headerInjector;
    }

    public LoggerInjector getLoggerInjector() {
        return loggerInjector;
    }

    public BackgroundInjector getBackgroundInjector() {
        return backgroundInjector;
    }

    public LocationInjector getLocationInjector() {
        return locationInjector;
    }

    public TraceIdInjector getTraceIdInjector() {
        return traceIdInjector;
    }

    public HttpListenerDelegate getHttpListenerDelegate() {
        return httpListenerDelegate;
    }

    public Map<String, List<String>> getSecretKeys() {
        return secretKeys;
    }

    public long getTimeout() {
        return timeout;
    }

    public String getGateway() {
        return gateway;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getLanguage() {
        return language;
    }

    public String getTtid() {
        return ttid;
    }

    public String getSsoAppId() {
        return ssoAppId;
    }

    public String getSubAuthType() {
        return subAuthType;
    }

    public String getKopSignVersion() {
        return kopSignVersion;
    }

    public static class Builder {
        private final KopHttpConfig config = new KopHttpConfig();

        public Builder gateway(String gateway, String appKey, String appSecret) {
            config.gateway = gateway;
            config.appKey = appKey;
            config.appSecret = appSecret;
            return this;
        }

        public Builder userInfo(UserInfoInjector injector) {
            config.userInfoInjector = injector;
            return this;
        }

        public Builder params(ParamInjector injector) {
            config.paramInjector = injector;
            return this;
        }

        public Builder headers(HeaderInjector injector) {
            config.headerInjector = injector;
            return this;
        }

        public Builder logger(LoggerInjector injector) {
            config.loggerInjector = injector;
            return this;
        }

        public Builder background(BackgroundInjector injector) {
            config.backgroundInjector = injector;
            return this;
        }

        public Builder location(LocationInjector injector) {
            config.locationInjector = injector;
            return this;
        }

        public Builder traceId(TraceIdInjector injector) {
            config.traceIdInjector = injector;
            return this;
        }

        public Builder secretKeys(Map<String, List<String>> secretKeys) {
            config.secretKeys = secretKeys;
            return this;
        }

        public Builder timeout(long timeout) {
            config.timeout = timeout;
            return this;
        }

        public Builder client(String language, String ttid, String ssoAppId, String subAuthType, String kopSignVersion) {
            config.language = language;
            config.ttid = ttid;
            config.ssoAppId = ssoAppId;
            config.subAuthType = subAuthType;
            config.kopSignVersion = kopSignVersion;
            return this;
        }

        public KopHttpConfig build() {
            return config;
        }
    }
}
