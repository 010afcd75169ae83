/*
 * Builds one KopClient from a KopHttpConfig and queues post, download, multipart-upload and
 * PUT-upload requests on it. Optional injectors from the config supply the uid, role, sign
 * parameters, headers, logger, token, location, trace ID and a callback wrapper. Each request
 * method first checks the background injector and drops the request when the app is in the
 * background. The other methods then read the token, push the current location and fill a missing
 * trace ID before queueing. Post can also encrypt selected fields of a Map body for URLs listed in
 * the config's secret keys.
 */
package com.didi.ph.foundation.http.manager;

import android.content.Context;
import android.text.TextUtils;

import com.didi.ph.foundation.http.config.KopHttpConfig;
import com.didichuxing.kop.IKop;
import com.didichuxing.kop.KopClient;
import com.didichuxing.kop.listener.IHttpListener;
import com.didichuxing.kop.utils.CipherUtils;
import com.didichuxing.kop.utils.LogUtil;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class KopHttpManager {

    private static final String TAG = "KopHttpManager";
    private IKop kopClient;
    private KopHttpConfig kopConfig;
    /**
     * Fallback client timeout, used when the config's timeout is zero or negative.
     */
    private static final long HTTP_TIMEOUT = 30000L;

    /**
     * config is dereferenced right away, so it must not be null.
     */
    public KopHttpManager(Context context, final KopHttpConfig config) {
        kopConfig = config;

        KopClient.ParamsGetter paramsGetter = null;
        // Built when either injector is present. Each method re-checks its own injector because
        // only one may be set. A missing user injector yields uid "" and role -1, and a missing
        // param injector yields null sign parameters.
        if (config.getUserInfoInjector() != null || config.getParamInjector() != null) {
            paramsGetter = new KopClient.ParamsGetter() {
                @Override
                public String getUid() {
                    if (config.getUserInfoInjector() == null) {
                        return "";
                    }
                    return String.valueOf(config.getUserInfoInjector().getUserId());
                }

                @Override
                public int getUserRole() {
                    if (config.getUserInfoInjector() == null) {
                        return -1;
                    }
                    return config.getUserInfoInjector().getUserRole();
                }

                @Override
                public Map<String, String> getExtParamsForSign(String url) {
                    if (config.getParamInjector() == null) {
                        return null;
                    }
                    return config.getParamInjector().getBaseParams(url);
                }
            };
        }
        KopClient.HeaderGetter headerGetter = null;
        // With no header injector, null is passed to the builder.
        if (config.getHeaderInjector() != null) {
            headerGetter = new KopClient.HeaderGetter() {
                @Override
                public Map<String, String> getHeaders() {
                    return config.getHeaderInjector().getHeaders();
                }
            };
        }

        // The logger is set through a static LogUtil call rather than on this client instance.
        if (config.getLoggerInjector() != null) {
            LogUtil.setLogger(config.getLoggerInjector());
        }

        // For example, a config timeout of 0 gives 30000, while 5000 is passed through as 5000.
        long timeout = HTTP_TIMEOUT;
        if (config.getTimeout() > 0) {
            timeout = config.getTimeout();
        }
        // The protocol is fixed to https, and every other setting is copied from the config.
        kopClient = new KopClient.Builder(context)
                .setProtocol("https")
                .setParamsGetter(paramsGetter)
                .setHeadersGetter(headerGetter)
                .setTimeout(timeout)
                .setGateway(config.getGateway())
                .setAppKey(config.getAppKey())
                .setAppSecret(config.getAppSecret())
                .setLanguage(config.getLanguage())
                .setTtid(config.getTtid())
                .setSsoAppId(config.getSsoAppId())
                .setSubAuthType(config.getSubAuthType())
                .setKopSignVersion(config.getKopSignVersion())
                .build();
    }

    /**
     * Passes a null trace ID, which the full overload replaces with an injected one.
     */
    public <B, N> void post(B body, String url, IHttpListener<N> callback, Type type, String uid) {
        post(body, url, callback, type, uid, null);
    }

    public <B, N> void post(B body, String url, IHttpListener<N> callback, Type type, String uid, String traceId) {
        // A request made in the background returns here without queueing and without calling the
        // callback.
        if (kopConfig != null &&
                kopConfig.getBackgroundInjector() != null &&
                kopConfig.getBackgroundInjector().isAppBackground()) {
            return;
        }

        String token = null;
        if (kopConfig != null && kopConfig.getUserInfoInjector() != null) {
            token = kopConfig.getUserInfoInjector().getToken();
        }

        // The latest coordinates are pushed to the client before each post.
        if (kopConfig != null && kopConfig.getLocationInjector() != null) {
            kopClient.onLocationUpdate(kopConfig.getLocationInjector().getLatitude(), kopConfig.getLocationInjector().getLongitude());
        }
        // When no trace-ID injector exists, getTraceId returns null and the request goes out with
        // a null trace ID.
        if (TextUtils.isEmpty(traceId)) {
            traceId = getTraceId();
        }
        // Records whether this URL has a key list. An exception after that point drops the request
        // instead of falling back to the plain send.
        boolean secretRequest = false;
        try {
            // Only Map bodies are eligible for field encryption, and the URL must match a
            // secret-keys entry exactly.
            if (body instanceof Map) {
                Map bodyMap = ((Map) body);
                Map<String, List<String>> keyMap = kopConfig.getSecretKeys();
                if (keyMap != null && keyMap.containsKey(url)) {
                    List<String> secretKeys = keyMap.get(url);
                    secretRequest = secretKeys != null;
                    // Listed fields are replaced in the caller's map with values encrypted using
                    // the uid string, which is "-1" without user info. For example, with keys
                    // ["phone"], the body {phone:"123", a:"x"} has only phone replaced.
                    for (Object key : bodyMap.keySet()) {
                        if (secretKeys.contains(key)) {
                            String encryptedKey = null;
                            try {
                                encryptedKey = CipherUtils.encrypt2(String.valueOf(getUid()), String.valueOf(bodyMap.get(key)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // If encryption throws or yields an empty string, the whole request is
                            // abandoned and the callback is not called.
                            if (TextUtils.isEmpty(encryptedKey)) {
                                return;
                            }
                            bodyMap.put(key, encryptedKey);
                        }
                    }
                    // Returns after queueing so the plain send below does not also run.
                    kopClient.addRequestToQueueWithSecret(bodyMap, url, token, getRealCallback(callback, url, traceId), type, uid, traceId, secretKeys);
                    return;
                }
            }
        } catch (Exception e) {
            //ignore this exception
            if (secretRequest) {
                // Exceptions before a secret key list was found fall through to the plain send.
                return;
            }
        }

        // Plain path for non-Map bodies and for URLs without a secret-keys entry.
        kopClient.addRequestToQueue(body, url, token, getRealCallback(callback, url, traceId), type, uid, traceId);
    }

    public <N> void download(String url, IHttpListener<N> callback, Type type, String uid) {
        download(url, callback, type, uid, null);
    }

    /**
     * Download sends no body and no token, and does not push the location.
     */
    public <N> void download(String url, IHttpListener<N> callback, Type type, String uid, String traceId) {
        if (kopConfig != null &&
                kopConfig.getBackgroundInjector() != null &&
                kopConfig.getBackgroundInjector().isAppBackground()) {
            return;
        }

        if (TextUtils.isEmpty(traceId)) {
            traceId = getTraceId();
        }
        kopClient.addRequestToQueue(null, url, null, getRealCallback(callback, url, traceId), type, uid, traceId);
    }

    public <B, N> void upload(B body, String url, String part, String filePath, IHttpListener<N> listener,
                              final Type type, String uid, String traceId) {
        File file = new File(filePath);
        upload(body, url, part, file, listener, type, uid, traceId);
    }

    /**
     * Prepares the request like post, with token, location and trace ID, but does no field
     * encryption. The part name and file go to the multipart queue.
     */
    public <B, N> void upload(B body, String url, String part, File file, IHttpListener<N> listener, final Type type, String uid, String traceId) {
        if (kopConfig != null &&
                kopConfig.getBackgroundInjector() != null &&
                kopConfig.getBackgroundInjector().isAppBackground()) {
            return;
        }

        String token = null;
        if (kopConfig != null && kopConfig.getUserInfoInjector() != null) {
            token = kopConfig.getUserInfoInjector().getToken();
        }
        if (kopConfig != null && kopConfig.getLocationInjector() != null) {
            kopClient.onLocationUpdate(kopConfig.getLocationInjector().getLatitude(), kopConfig.getLocationInjector().getLongitude());
        }
        if (TextUtils.isEmpty(traceId)) {
            traceId = getTraceId();
        }
        kopClient.addMultiPartRequestToQueue(body, url, token, getRealCallback(listener, url, traceId), type, uid, traceId, part, file);
    }

    public void upload(String url, String filePath, IHttpListener<byte[]> callback) {
        File file = new File(filePath);
        upload(url, file, callback);
    }

    /**
     * PUT upload always generates a fresh trace ID and passes no token, type or uid.
     */
    public void upload(String url, File file, IHttpListener<byte[]> callback) {
        if (kopConfig != null &&
                kopConfig.getBackgroundInjector() != null &&
                kopConfig.getBackgroundInjector().isAppBackground()) {
            return;
        }
        String traceId = getTraceId();
        kopClient.addPutRequestToQueue(url, file, getRealCallback(callback, url, traceId));
    }

    /**
     * Wraps the callback with the configured listener delegate, if any.
     */
    private <N> IHttpListener<N> getRealCallback(IHttpListener<N> callback, String url, String traceId) {
        // The delegate receives the original callback with its URL and trace ID, and its result is
        // used in place of the callback.
        IHttpListener<N> realCallback = callback;
        if (kopConfig != null && kopConfig.getHttpListenerDelegate() != null) {
            realCallback = kopConfig.getHttpListenerDelegate().createHttpListener(callback, url, traceId);
        }
        return realCallback;
    }

    private String getTraceId() {
        String traceId = null;
        if (kopConfig != null && kopConfig.getTraceIdInjector() != null) {
            traceId = kopConfig.getTraceIdInjector().generateTraceId();
        }
        return traceId;
    }

    /**
     * Gives -1 when there is no user injector; post uses this value as the encryption key input.
     */
    private long getUid() {
        long uid = -1;
        if (kopConfig != null && kopConfig.getUserInfoInjector() != null) {
            uid = kopConfig.getUserInfoInjector().getUserId();
        }
        return uid;
    }

}
