/*
 * Asks the upgrade service for a newer version with one blocking HTTP GET and reports the result
 * through RequestCallback. request() builds the URL from UpgradeConfig.host, a fixed path and the
 * query parameters. After the host check, every path through it posts one message to a Handler on
 * the main looper, so callbacks run on the main thread. The handler maps each message code to
 * requestSucceed or requestFailed, and parseResponse splits a parsed body by its server error
 * number.
 */
package com.didichuxing.upgrade.request;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.didichuxing.upgrade.bean.UpdateResponse;
import com.didichuxing.upgrade.sdk.UpgradeConfig;
import com.didichuxing.upgrade.util.HttpParamUtils;
import com.didichuxing.upgrade.util.ResponseUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * desc: 升级请求类
 */

public class CheckNewVersionRequester {
    private static final String TAG = "CheckUpdateRequester";

    /**
     * Held as a field so the finally block can disconnect whatever was opened, even after an
     * exception.
     */
    private HttpURLConnection connection;

    private Map<String, String> params;

    private RequestCallback callback;

    private static final String MSG_PARSE_RESPONSE_ERROR = "数据解析失败";

    private static final String MSG_REQUEST_ERROR = "请求失败，网络状态码为:";

    /**
     * Code given to requestFailed when no HTTP status exists: an unparsable body or an exception.
     */
    private static final int ERROR_CODE = -1;

    private static final String BASE_URL = "/muse/update/v2?";

    private static final int CODE_PARSE_RESPONSE_SUCCESS = 1;

    private static final int CODE_PARSE_RESPONSE_ERROR = 2;

    private static final int CODE_REQUEST_FAIL = 3;

    public interface RequestCallback {

        /**
         * 请求成功回调
         *
         * @param needUpdate 是否有新版本需要更新
         * @param response 请求响应体
         */
        void requestSucceed(boolean needUpdate, UpdateResponse response);

        /**
         * 请求失败回调
         *
         * @param code 失败错误码
         * @param message 错误描述
         */
        void requestFailed(int code, String message);
    }

    public CheckNewVersionRequester(Map<String, String> params, RequestCallback callback) {
        this.params = params;
        this.callback = callback;
    }

    /**
     * Messages are dropped when callback is null, and codes outside the three cases are ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (null == callback || null == msg) {
                return;
            }
            switch (msg.what) {
                case CODE_PARSE_RESPONSE_SUCCESS:
                    UpdateResponse updateResponse = (UpdateResponse) msg.obj;
                    parseResponse(updateResponse);
                    break;
                case CODE_PARSE_RESPONSE_ERROR:
                    callback.requestFailed(ERROR_CODE, MSG_PARSE_RESPONSE_ERROR);
                    break;
                // An exception in request() sends this code with ERROR_CODE as obj, so requestFailed
                // is called in that case too.
                case CODE_REQUEST_FAIL:
                    // For a 404 status the failure message ends in "404".
                    if (null != msg.obj) {
                        int code = (int) msg.obj;
                        callback.requestFailed(code, MSG_REQUEST_ERROR + code);
                    }
                    break;
            }
        }
    };

    /**
     * Android rejects network calls on the main thread, and that exception would be caught below
     * and reported as -1. An empty host throws before any callback.
     */
    public void request() {
        // UpgradeConfig的host必须配置
        if (TextUtils.isEmpty(UpgradeConfig.host)) {
            throw new RuntimeException("UpgradeConfig.host can not be null!");
        }

        // The query string from HttpParamUtils follows the fixed path directly; with null params
        // the URL ends at the "?".
        String baseUrl = UpgradeConfig.host + BASE_URL;
        StringBuilder urlBuilder = new StringBuilder(baseUrl);

        if (null != params) {
            String paramString = HttpParamUtils.toQueryString(params);
            urlBuilder.append(paramString);
        }
        String url = urlBuilder.toString();

        try {
            URL get = new URL(url);
            connection = (HttpURLConnection) get.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(15000);
            connection.connect();

            int resCode = connection.getResponseCode();

            // Only status 200 is read; any other status goes to requestFailed with that status as
            // the code.
            if (resCode == HttpURLConnection.HTTP_OK) {
                InputStream is = connection.getInputStream();
                byte[] bytes = new byte[1024];
                int len;
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // Copies the body in 1 KB chunks until end of stream, then decodes it as UTF-8.
                while ((len = is.read(bytes)) != -1) {
                    bos.write(bytes, 0, len);
                }
                String result = bos.toString("utf-8");
                is.close();
                bos.close();
                UpdateResponse checkResult = ResponseUtils.parseToUpdateResponse(result);
                if (null == checkResult) {
                    handler.sendEmptyMessage(CODE_PARSE_RESPONSE_ERROR);
                } else {
                    Message message = Message.obtain();
                    message.obj = checkResult;
                    message.what = CODE_PARSE_RESPONSE_SUCCESS;
                    handler.sendMessage(message);
                }
            } else {
                Message message = Message.obtain();
                message.obj = resCode;
                message.what = CODE_REQUEST_FAIL;
                handler.sendMessage(message);
            }
        } catch (Exception e) {
            handler.sendMessage(Message.obtain(handler, CODE_REQUEST_FAIL, ERROR_CODE));
            e.printStackTrace();
        } finally {
            // 连接可能在建立前就已失败
            if (null != connection) {
                connection.disconnect();
            }
        }
    }

    /**
     * A non-zero errNum is passed on with the server's own code and message; only errNum 0 reaches
     * requestSucceed, where needUpdate says whether a newer version exists.
     */
    private void parseResponse(UpdateResponse response) {
        if (response.errNum != 0) {
            callback.requestFailed(response.errNum, response.errMsg);
            return;
        }
        callback.requestSucceed(response.needUpdate, response);
    }
}
