/*
 * Runs one blocking HTTP GET on a new thread named upgrade-cube and builds its query from
 * ParameterHelper's parameters. It parses the body into a CubeResponse and posts the outcome to
 * the main looper. onSuccess is called only when a response was parsed, its errno is 0 and
 * isUpdate() is true. Otherwise onFailed gets -1 when there is no usable response, the server's
 * errno when that is nonzero, or -2 when the switch is off.
 */
package com.didichuxing.upgrade.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didichuxing.upgrade.bean.CubeResponse;
import com.didichuxing.upgrade.common.ParameterHelper;
import com.didichuxing.upgrade.sdk.UpgradeConfig;
import com.didichuxing.upgrade.util.HttpParamUtils;
import com.didichuxing.upgrade.util.ResponseUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the upgrade server ({@code <host>/muse/cube/v1}) whether the upgrade check is switched on
 * for this app and how often it may run. The answer comes on the main thread.
 */
public class CubeRequester {

    /**
     * Ends with '?' so the encoded query string can be appended right after it.
     */
    private static final String PATH = "/muse/cube/v1?";
    private static final int ERROR_REQUEST = -1;
    private static final int ERROR_SWITCHED_OFF = -2;

    public interface CubeCallback {
        void onSuccess(int status, int intervalTime);

        void onFailed(int errorCode);
    }

    private CubeRequester() {
    }

    public static void requestCubeToggle(final Context context, final CubeCallback callback) {
        // Created on the caller's thread but bound to the main looper, so the callback runs on the
        // main thread whichever thread called requestCubeToggle.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final CubeResponse response = request(context);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response == null) {
                            callback.onFailed(ERROR_REQUEST);
                        } else if (response.getErrno() != 0) {
                            callback.onFailed(response.getErrno());
                        } else if (!response.isUpdate()) {
                            callback.onFailed(ERROR_SWITCHED_OFF);
                        } else {
                            // The status passed is always 1 on this path; the interval is
                            // forwarded from the response unchanged.
                            callback.onSuccess(1, response.getInterval());
                        }
                    }
                });
            }
        }, "upgrade-cube").start();
    }

    private static CubeResponse request(Context context) {
        // Without a configured host no connection is tried, and the caller sees ERROR_REQUEST.
        if (TextUtils.isEmpty(UpgradeConfig.host)) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            // initParameter runs before getParam so that the query carries the values for this
            // context.
            ParameterHelper.getInstance().initParameter(context);
            String url = UpgradeConfig.host + PATH + HttpParamUtils.toQueryString(ParameterHelper.getInstance().getParam());
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Any status other than 200 is treated like a network failure: null, reported as -1.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return ResponseUtils.parseToCubeResponse(out.toString("utf-8"));
        } catch (Exception e) {
            return null;
        } finally {
            // Runs on every path, including the early return on a non-200 status.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
