/*
 * Holds the foundation SDK settings: app version, experiment namespace, the experiment looper
 * switch and interval, the logger file prefix, and ten callback interfaces through which the host
 * app supplies values such as token, user id, city and location. A caller fills the nested Builder
 * with chained setters and calls build(), whose private constructor copies every builder field
 * into a config that has no setters. Callbacks left unset are replaced during construction by
 * lambdas returning null, 0 or 0D, so each callback getter returns a callable object. Plain string
 * settings are copied as given and may be null.
 */
package com.didi.ph.foundation.sdk;

import java.util.Map;

public class FoundationConfig {
    private String appVersion;
    private String experimentNamespace;
    private boolean experimentLooperEnable;
    private long experimentLooperInterval;
    private String loggerFileNamePrefix;
    private IToken iToken;
    private IUserId iUserId;
    private IPhone iPhone;
    private ICityId iCityId;
    private IOrderCityId iOrderCityId;
    private ILanguage iLanguage;
    private ICountryCode iCountryCode;
    private ILatitude iLatitude;
    private ILongitude iLongitude;
    private IExtraParams iExtraParams;

    public String getAppVersion() {
        return appVersion;
    }

    public String getExperimentNamespace() {
        return experimentNamespace;
    }

    public boolean isExperimentLooperEnable() {
        return experimentLooperEnable;
    }

    public long getExperimentLooperInterval() {
        return experimentLooperInterval;
    }

    public String getLoggerFileNamePrefix() {
        return loggerFileNamePrefix;
    }

    /**
     * Returns the callback object, not a stored value, so each invocation asks the host for its
     * current answer.
     */
    public IToken getTokenCallback() {
        return iToken;
    }

    public IUserId getUserIdCallback() {
        return iUserId;
    }

    public IPhone getPhoneCallback() {
        return iPhone;
    }

    public ICityId getCityIdCallback() {
        return iCityId;
    }

    public IOrderCityId getOrderCityIdCallback() {
        return iOrderCityId;
    }

    public ILanguage getLanguageCallback() {
        return iLanguage;
    }

    public ICountryCode getCountryCodeCallback() {
        return iCountryCode;
    }

    public ILatitude getLatitudeCallback() {
        return iLatitude;
    }

    public ILongitude getLongitudeCallback() {
        return iLongitude;
    }

    public IExtraParams getExtraParamsCallback() {
        return iExtraParams;
    }

    /**
     * Runs only from Builder.build(). Values are read at that moment, so builder changes made
     * after build() do not reach this instance, though the callback objects themselves are shared
     * by reference.
     */
    private FoundationConfig(Builder builder) {
        appVersion = builder.appVersion;
        experimentNamespace = builder.experimentNamespace;
        experimentLooperEnable = builder.experimentLooperEnable;
        experimentLooperInterval = builder.experimentLooperInterval;
        loggerFileNamePrefix = builder.loggerFileNamePrefix;
        // Defaults for missing callbacks: string suppliers yield null, the two city callbacks
        // yield 0, latitude and longitude yield 0D, and extra params yield a null map, so callers
        // still have to handle null or zero results.
        iToken = builder.iToken != null ? builder.iToken : () -> null;
        iUserId = builder.iUserId != null ? builder.iUserId : () -> null;
        iPhone = builder.iPhone != null ? builder.iPhone : () -> null;
        iCityId = builder.iCityId != null ? builder.iCityId : () -> 0;
        iOrderCityId = builder.iOrderCityId != null ? builder.iOrderCityId : () -> 0;
        iLanguage = builder.iLanguage != null ? builder.iLanguage : () -> null;
        iCountryCode = builder.iCountryCode != null ? builder.iCountryCode : () -> null;
        iLatitude = builder.iLatitude != null ? builder.iLatitude : () -> 0D;
        iLongitude = builder.iLongitude != null ? builder.iLongitude : () -> 0D;
        iExtraParams = builder.iExtraParams != null ? builder.iExtraParams : () -> null;
    }

    public static class Builder {
        private String appVersion;
        private String experimentNamespace;
        /**
         * The looper is on by default, so a caller that never calls setExperimentEnableLooper gets
         * the 600000 ms interval.
         */
        private boolean experimentLooperEnable = true;
        private long experimentLooperInterval = 600000; //ms, default 10min = 600000ms
        private String loggerFileNamePrefix;
        private IToken iToken;
        private IUserId iUserId;
        private IPhone iPhone;
        private ICityId iCityId;
        private IOrderCityId iOrderCityId;
        private ILanguage iLanguage;
        private ICountryCode iCountryCode;
        private ILatitude iLatitude;
        private ILongitude iLongitude;
        private IExtraParams iExtraParams;

        public Builder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder setExperimentNamespace(String experimentNamespace) {
            this.experimentNamespace = experimentNamespace;
            return this;
        }

        /**
         * enable or disable the experiment looper.
         * @param enable
         * @param interval millisecond
         */
        public Builder setExperimentEnableLooper(boolean enable, long interval) {
            // Switch and interval are set together, so disabling the looper also overwrites the
            // interval with whatever value is passed. No range check is applied, so zero or
            // negative intervals are stored as given.
            this.experimentLooperEnable = enable;
            this.experimentLooperInterval = interval;
            return this;
        }

        public Builder setLoggerFileNamePrefix(String loggerFileNamePrefix) {
            this.loggerFileNamePrefix = loggerFileNamePrefix;
            return this;
        }

        public Builder setTokenCallback(IToken iToken) {
            this.iToken = iToken;
            return this;
        }

        public Builder setUserIdCallback(IUserId iUserId) {
            this.iUserId = iUserId;
            return this;
        }

        public Builder setPhoneCallback(IPhone iPhone) {
            this.iPhone = iPhone;
            return this;
        }

        public Builder setCityIdCallback(ICityId iCityId) {
            this.iCityId = iCityId;
            return this;
        }

        public Builder setOrderCityIdCallback(IOrderCityId iOrderCityId) {
            this.iOrderCityId = iOrderCityId;
            return this;
        }

        public Builder setLanguageCallback(ILanguage iLanguage) {
            this.iLanguage = iLanguage;
            return this;
        }

        public Builder setCountryCodeCallback(ICountryCode iCountryCode) {
            this.iCountryCode = iCountryCode;
            return this;
        }

        public Builder setLatitudeCallback(ILatitude iLatitude) {
            this.iLatitude = iLatitude;
            return this;
        }

        public Builder setLongitudeCallback(ILongitude iLongitude) {
            this.iLongitude = iLongitude;
            return this;
        }

        public Builder setExtraParamsCallback(IExtraParams iExtraParams) {
            this.iExtraParams = iExtraParams;
            return this;
        }

        /**
         * Each call creates a new config, so one builder can produce several. Null callbacks in
         * the builder are resolved to defaults only at this point.
         */
        public FoundationConfig build() {
            return new FoundationConfig(this);
        }
    }

    /**
     * Each callback interface has a single method, so the host can pass a lambda or method
     * reference.
     */
    public interface IToken {
        String getToken();
    }

    public interface IUserId {
        String getUserId();
    }

    public interface IPhone {
        String getPhone();
    }

    public interface ICityId {
        int getCityId();
    }

    public interface IOrderCityId {
        int getOrderCityId();
    }

    public interface ILanguage {
        String getLanguage();
    }

    public interface ICountryCode {
        String getCountryCode();
    }

    public interface ILatitude {
        double getLatitude();
    }

    public interface ILongitude {
        double getLongitude();
    }

    public interface IExtraParams {
        Map<String, String> getExtraParams();
    }

}
