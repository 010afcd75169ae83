/*
 * Stand-in for the payment base library (package com.didi.payment.base.net has no first-commit source): written from the app's callers.
 */
package com.didi.payment.base.net;

import java.util.Map;

import javax.net.ssl.HostnameVerifier;

/** Settings of PayHttpManager: common headers, host verifier and timeouts (milliseconds). */
public class HttpConfig {

    public Map<String, String> headers;

    public HostnameVerifier verifier;

    public long connectTimeout = 15000;

    public long readTimeout = 15000;

    public long writeTimeout = 15000;

    public static class Builder {

        private final HttpConfig mConfig = new HttpConfig();

        public Builder setHeaders(Map<String, String> headers) {
            mConfig.headers = headers;
            return this;
        }

        public Builder setVerifier(HostnameVerifier verifier) {
            mConfig.verifier = verifier;
            return this;
        }

        public Builder setConnectTimeout(long millis) {
            mConfig.connectTimeout = millis;
            return this;
        }

        public Builder setReadTimeout(long millis) {
            mConfig.readTimeout = millis;
            return this;
        }

        public Builder setWriteTimeout(long millis) {
            mConfig.writeTimeout = millis;
            return this;
        }

        public HttpConfig build() {
            return mConfig;
        }
    }
}
