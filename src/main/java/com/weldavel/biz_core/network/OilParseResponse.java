/*
 * Turns OkHttp responses into AgentCallback calls. A non-200 status reports the HTTP code. A 200
 * body is read once and handed to onReturn. Tasks marked IgnoreParseResult get the raw string.
 * Other tasks get the body parsed as a ReturnBean envelope, checked by handleBackstageCode, and
 * then parsed again into ReturnBean of the callback's declared type to pull out the data.
 * IOExceptions go to the configured exception transform.
 */
package com.weldavel.biz_core.network;

import android.util.Log;

import com.core.network.ApiManager;
import com.core.network.api.ApiGenericCarrier;
import com.core.network.api.ApiTask;
import com.core.network.callback.AgentCallback;
import com.core.network.callback.ApiCallback;
import com.core.network.option.ParseResponse;
import com.core.network.utils.Generics;
import com.core.network.utils.JsonUtils;
import com.weldavel.biz_core.model.APICode;
import com.weldavel.biz_core.model.ReturnBean;
import com.weldavel.biz_core.utils.PrintUtils;
import com.weldavel.biz_core.utils.UIUtils;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;

import okhttp3.Response;

public class OilParseResponse implements ParseResponse {

    @Override
    public <T> void onParseResponse(Response response, final AgentCallback<T> agentCallback, ApiTask apiTask) {
        if (HttpURLConnection.HTTP_OK == response.code()) {
            try {
                handleBody(response, agentCallback, apiTask);
            } catch (IOException e) {
                // With OilNetworkManager's setup, this reaches OilExceptionTransformImpl and
                // reports NOT_DEFINED_ERROR.
                ApiManager.getApiConfig().getExceptionTransform().onExceptionTransform(e, agentCallback);
            }
        } else {
            // Passes the HTTP status itself, for example 404 or 500, as the error code. This keeps
            // it apart from the negative APICode values.
            agentCallback.onError(response.code(), "网络不给力");
        }
    }

    /**
     * 处理响应体，后台错误处理、回调解析、主线程回调
     *
     * @throws IOException {@link IOException} 网络IO异常及业务拦截
     */
    private <T> void handleBody(Response response, final AgentCallback<T> agentCallback, ApiTask apiTask) throws IOException {

        // The OkHttp body can be read only once, so every later step reuses this string.
        final String bodyString = response.body().string();
        if (UIUtils.isDebuggable()) {
            PrintUtils.printJson("net_response", bodyString, "start");
        }
        agentCallback.onReturn(bodyString);
        // 忽略解析
        if (apiTask instanceof IgnoreParseResult) {
            // Unchecked cast; the callback's type is expected to accept a String.
            agentCallback.onSuccess((T) bodyString);
        } else {

            ReturnBean returnBean = null;
            try {
                // Any parse exception is printed and leaves returnBean null, which is handled as a
                // body error below.
                returnBean = JsonUtils.parseObject(bodyString, ReturnBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 业务失败
            if (returnBean == null) {
                // Reports HANDLE_BODY_ERROR (-200) with a null message.
                agentCallback.onError(APICode.HANDLE_BODY_ERROR, null);
                return;
            }
            // 后台错误码处理
            if (handleBackstageCode(returnBean, response, agentCallback, apiTask)) {
                // handleBackstageCode has already posted the error to the main thread, so nothing
                // else may be reported.
                return;
            }
            // 获取请求回调类型
            ApiCallback apiCallback = apiTask.getCallback();
            Object data = null;
            if (apiCallback != null) {
                // Reads the type argument the callback class declares for ApiCallback. Anonymous
                // or generic callbacks can instead supply it through ApiGenericCarrier.
                Type type = Generics.getGenericType(apiCallback.getClass(), ApiCallback.class);
                if (type == null && apiCallback instanceof ApiGenericCarrier) {
                    ApiGenericCarrier apiGenericCarrier = (ApiGenericCarrier) apiCallback;
                    if (apiGenericCarrier != null) {
                        type = Generics.getGenericType(apiGenericCarrier.getGenericRealize(), apiGenericCarrier.getGenericDefine());
                    }
                }
                // Keeps the raw body only for one case: a String type whose typed parse returns
                // null. Every other path replaces it.
                Object result = bodyString;
                // 类型
                if (type == null) {
                    if (ApiManager.isDebuggable()) {
                        // A callback without a declared type argument only gets a log line in
                        // debug builds, and receives null data.
                        Log.e("API_LOG", apiCallback.getClass().getName() + "类型参数未声明");
                    }
                    result = null;
                } else {
                    ReturnBean<Object> returnData;
                    try {
                        returnData = JsonUtils.parseObject(bodyString, type(ReturnBean.class, type));
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A typed parse failure reports PARSE_JSON_EXCEPTION (-300) and skips
                        // onSuccess.
                        agentCallback.onError(APICode.PARSE_JSON_EXCEPTION, "返回结果解析错误!");
                        return;
                    }
                    // For a String type the data part is serialized back to JSON text, so callers
                    // get the inner data as a string instead of the whole envelope.
                    if (returnData != null) {
                        result = returnData.getData();
                        //兼容逻辑
                        if (type == String.class) {
                            // 特殊处理：响应的Json字符串类型，直接返回Json字符串
                            result = JsonUtils.toJsonString(result);
                        }
                    } else if (type != String.class) {
                        // 兼容逻辑：解析失败，若为String类型，降级处理直接返回Json字符串
                        result = null;
                    }
                }

                // Void callbacks always receive null, even when the data parsed.
                if (type != Void.class) {
                    data = result;
                }
            }
            // 成功返回
            final Object finalData = data;
            // Success is delivered on the current thread. Backstage errors, by contrast, go
            // through UIUtils.runInMainThread.
            agentCallback.onSuccess((T) finalData);
        }
    }

    /**
     * 后台错误处理
     *
     * @return true 后台返回错误  false 后台返回成功，不需要处理错误
     */
    private boolean handleBackstageCode(final ReturnBean returnBean, Response response, final AgentCallback agentCallback, ApiTask apiTask) {
        // Status 10000 succeeds. Status 0 succeeds only when the code string equals "10000",
        // ignoring case. Any other status counts as an error.
        switch (returnBean.getStatus()) {
            case APICode.SUCCEED:
                return false;
            case 0:
                // No break follows on purpose: status 0 with another code, such as "500", falls
                // into default and reports status 0.
                if (String.valueOf(APICode.SUCCEED).equalsIgnoreCase(returnBean.getCode())) {
                    return false;
                }
            default:
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                    // Runs later on the main thread, using the status and message captured from
                    // returnBean.
                    agentCallback.onError(returnBean.getStatus(), returnBean.getMsg());
                    }
                });
                return true;
        }
    }

    /**
     * Builds the type ReturnBean of the given arguments so JsonUtils can deserialize data into the
     * callback's declared type. The owner is null because ReturnBean is a top-level class.
     */
    private static ParameterizedType type(final Class raw, final Type... args) {
        return new ParameterizedType() {
            @Override
            public Type getRawType() {
                return raw;
            }
            @Override
            public Type[] getActualTypeArguments() {
                return args;
            }
            @Override
            public Type getOwnerType() {
                return null;
            }
        };
    }
}
