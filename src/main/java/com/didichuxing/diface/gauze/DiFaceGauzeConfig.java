/*
 * Holds the parameters of one mask capture, filled through the nested Builder and read back
 * through the getters. The Builder writes straight into the single config it creates up front, so
 * builder() hands out that same object, and later setter calls on the same Builder still change
 * it. validate() is the check to run before starting. It needs a non-null context and a non-empty
 * token and session id. The biz code, debug fields, data and style are not checked.
 */
package com.didichuxing.diface.gauze;

import android.content.Context;
import android.text.TextUtils;

/**
 * Parameters of one mask (gauze) capture: who asks (biz code, token, session), the page style and
 * the debug gateway.
 */
public class DiFaceGauzeConfig {

    /**
     * Always an application context, as the Builder stores it; it is null when the Builder was
     * given null, which makes validate() fail.
     */
    private Context context;
    private String sessionId;
    private String bizCode;
    private String token;
    private boolean debug;
    private String debugEnv;
    private String data;
    /**
     * Stays 0, and debug stays false, when their setters are never called.
     */
    private int style;

    public Context getContext() {
        return context;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getBizCode() {
        return bizCode;
    }

    public String getToken() {
        return token;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getDebugEnv() {
        return debugEnv;
    }

    public String getData() {
        return data;
    }

    public int getStyle() {
        return style;
    }

    /** A capture needs a context, the user's token and the session. */
    public boolean validate() {
        // TextUtils.isEmpty treats null and "" alike, so an empty token or session id fails just
        // as an unset one does.
        return context != null && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(sessionId);
    }

    public static class Builder {
        /**
         * Created once per Builder. Every setter mutates this instance, and builder() returns it
         * without copying.
         */
        private final DiFaceGauzeConfig config = new DiFaceGauzeConfig();

        public Builder(Context context) {
            // Keeping the application context stops the config from holding an Activity; a null
            // argument stays null instead of throwing.
            config.context = context == null ? null : context.getApplicationContext();
        }

        public Builder setSessionId(String sessionId) {
            config.sessionId = sessionId;
            return this;
        }

        public Builder setBizCode(String bizCode) {
            config.bizCode = bizCode;
            return this;
        }

        public Builder setToken(String token) {
            config.token = token;
            return this;
        }

        public Builder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder setDebugEnv(String debugEnv) {
            config.debugEnv = debugEnv;
            return this;
        }

        public Builder setData(String data) {
            config.data = data;
            return this;
        }

        public Builder setStyle(int style) {
            config.style = style;
            return this;
        }

        /**
         * Returns the live instance, so two calls give the same object.
         */
        public DiFaceGauzeConfig builder() {
            return config;
        }
    }
}
