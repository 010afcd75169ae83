/*
 * Base of every HTTP request. Each subclass gives the api path in getApi and fills parameters in
 * onSetupParams. exe goes through these steps: the pre-filter, clearing params and files,
 * onSetupParams, onBefore and the loading page, building the request by ApiType, then enqueuing it
 * on the configured client. The resulting ApiCall is registered with ApiCallManager under the
 * task's tag. When OkHttp answers, later holds the result until the shortest duration has passed.
 * Failures then go through the exception transform and responses through the configured parser,
 * both reaching the callback through an AgentCallback. That agent also unregisters the call.
 */
package com.core.network;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.core.network.api.ApiCall;
import com.core.network.api.ApiLoadingPage;
import com.core.network.api.ApiTask;
import com.core.network.api.ApiType;
import com.core.network.cache.CachePolicy;
import com.core.network.callback.AgentCallback;
import com.core.network.callback.ApiCallback;
import com.core.network.callback.ApiProCallback;
import com.core.network.utils.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A request: subclasses name the api path and put their parameters in onSetupParams; exe sends it
 * (GET as a query, POST as JSON, POST_FORM as a form, POST_UPLOAD as multipart) through the
 * configured client, and the configured parser hands the result to the callback.
 */
public abstract class BaseTask implements ApiTask {
    /**
     * Body type of POST requests, whose body is the JSON made by toJson.
     */
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /**
     * Handler on the main looper; it is used only to delay results in later.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final ApiCallback mCallback;
    private final ApiType mApiType;
    /**
     * Insertion order is kept, so query parameters, form fields and JSON keys go out in the order
     * they were put.
     */
    private final Map<String, Object> mParams = new LinkedHashMap<>();
    private final Map<String, File> mFiles = new LinkedHashMap<>();
    /**
     * exe does not clear headers, so they stay on the task across runs.
     */
    private final Map<String, String> mHeaders = new LinkedHashMap<>();
    private Object mTag;
    private ApiLoadingPage mLoadingPage;
    /**
     * Minimum time in ms from enqueue to delivering the result; the default 0 means no wait.
     */
    private long mShortestMs;
    private CachePolicy mCachePolicy;
    private String mDownloadTargetPath;

    public <T> BaseTask(ApiCallback<T> callback, ApiType type) {
        mCallback = callback;
        mApiType = type;
    }

    public abstract String getApi();

    public abstract void onSetupParams(Object... params);

    @Override
    public ApiCallback getCallback() {
        return mCallback;
    }

    @Override
    public ApiType getApiType() {
        return mApiType;
    }

    /**
     * A null value is skipped for GET, form and upload requests, but sent as a JSON null for POST.
     */
    public void put(String key, Object value) {
        mParams.put(key, value);
    }

    public void putFile(String key, File file) {
        mFiles.put(key, file);
    }

    /** The file at this path, sent as a multipart part of an upload. */
    public void putFile(String key, String path) {
        putFile(key, new File(path));
    }

    public Map<String, Object> getParams() {
        return mParams;
    }

    /**
     * Adding the same key again replaces its value, because the headers are a map.
     */
    public BaseTask addHeader(String key, String value) {
        mHeaders.put(key, value);
        return this;
    }

    public BaseTask setTag(Object tag) {
        mTag = tag;
        return this;
    }

    public Object getTag() {
        return mTag;
    }

    public BaseTask setLoadingPage(ApiLoadingPage loadingPage) {
        mLoadingPage = loadingPage;
        // Gives the loading page a back reference to this task.
        if (loadingPage != null) {
            loadingPage.setApiTask(this);
        }
        return this;
    }

    public void setShortestMs(long shortestMs) {
        mShortestMs = shortestMs;
    }

    public void setCachePolicy(CachePolicy cachePolicy) {
        mCachePolicy = cachePolicy;
    }

    public void setDownloadTargetPath(String path) {
        mDownloadTargetPath = path;
    }

    /** True stops the task before it is sent. */
    protected boolean onInterruptExe(Object... params) {
        ApiConfig config = ApiManager.getApiConfig();
        // False when there is no config or no pre-filter, so the task is sent.
        return config != null && config.getPreFilter() != null && config.getPreFilter().onFilter(this);
    }

    /** Sends the request; returns the running call, or null when it was not sent. */
    public ApiCall exe(Object... params) {
        if (onInterruptExe(params)) {
            return null;
        }
        final ApiConfig config = ApiManager.getApiConfig();
        // Clearing before onSetupParams makes each exe send only what this call set up. Headers,
        // tag, loading page and cache policy carry over.
        mParams.clear();
        mFiles.clear();
        onSetupParams(params);
        if (mCallback instanceof ApiProCallback) {
            ((ApiProCallback) mCallback).onBefore();
        }
        if (mLoadingPage != null) {
            mLoadingPage.onStart();
        }
        // The tag is captured now, so a setTag after exe does not change which tag the call is
        // removed under.
        final Object tag = mTag;
        // A one-element array lets the finish lambda see the ApiCall, which is made only after the
        // agent. While it is empty, as when buildRequest fails, nothing is removed.
        final ApiCall[] holder = new ApiCall[1];
        final AgentCallback agent = new AgentCallback(mCallback, mLoadingPage, () -> {
            if (holder[0] != null) {
                ApiCallManager.get().removeCall(tag, holder[0]);
            }
        });
        Request request;
        try {
            request = buildRequest(config);
        } catch (RuntimeException e) {
            agent.onError(-1, e.getMessage());
            return null;
        }
        Call call = ApiManager.getClient().newCall(request);
        ApiCall apiCall = new ApiCall(call);
        holder[0] = apiCall;
        agent.setCall(apiCall);
        // Registered under the tag so that the call can be found by tag; the agent's finish
        // runnable removes it again.
        ApiCallManager.get().addCall(tag, apiCall);
        // uptimeMillis is a monotonic clock, so changes to the wall clock do not affect the
        // shortest-duration wait.
        final long start = SystemClock.uptimeMillis();
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                later(start, () -> {
                    // A cancelled call arrives as an IOException; it is reported as a cancel
                    // instead of going through the exception transform.
                    if (call.isCanceled()) {
                        agent.onCancel();
                    } else {
                        config.getExceptionTransform().onExceptionTransform(e, agent);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                later(start, () -> {
                    // try-with-resources closes the response once parsing ends, even when it
                    // throws.
                    try (Response r = response) {
                        // Only a successful DOWNLOAD writes the body's bytes to the target path,
                        // and it does so before the parser runs.
                        if (mApiType == ApiType.DOWNLOAD && response.isSuccessful()) {
                            java.nio.file.Files.write(new File(mDownloadTargetPath).toPath(), r.body().bytes());
                        }
                        config.getParseResponse().onParseResponse(r, agent, BaseTask.this);
                    } catch (IOException e) {
                        config.getExceptionTransform().onExceptionTransform(e, agent);
                    } catch (RuntimeException e) {
                        agent.onError(-1, e.getMessage());
                    }
                });
            }
        });
        return apiCall;
    }

    /** Runs the result after at least the task's shortest duration. */
    private void later(long start, Runnable result) {
        // Example: shortest 500 ms and 120 ms elapsed give a wait of 380 ms. With 600 ms elapsed
        // the wait is -100, so the result runs at once on the OkHttp callback thread.
        long wait = mShortestMs - (SystemClock.uptimeMillis() - start);
        if (wait > 0) {
            // After the delay, the result runs on a new thread, not on the main thread.
            MAIN.postDelayed(() -> new Thread(result).start(), wait);
        } else {
            result.run();
        }
    }

    private Request buildRequest(ApiConfig config) {
        String url = getApi();
        if (config.getUrlTransform() != null) {
            url = config.getUrlTransform().onUrlTransform(url);
        }
        Request.Builder builder = new Request.Builder();
        for (Map.Entry<String, String> header : mHeaders.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        if (mCachePolicy != null && mCachePolicy.getPolicy() != null) {
            // header replaces any Cache-Control that the loop above added from mHeaders.
            builder.header("Cache-Control", mCachePolicy.getPolicy());
        }
        switch (mApiType) {
            case POST:
                // The whole parameter map is sent as one JSON object.
                builder.url(url).post(RequestBody.create(JSON, toJson().toString()));
                break;
            case POST_FORM: {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, Object> param : mParams.entrySet()) {
                    if (param.getValue() != null) {
                        form.add(param.getKey(), String.valueOf(param.getValue()));
                    }
                }
                builder.url(url).post(form.build());
                break;
            }
            case POST_UPLOAD: {
                MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (Map.Entry<String, Object> param : mParams.entrySet()) {
                    if (param.getValue() != null) {
                        multipart.addFormDataPart(param.getKey(), String.valueOf(param.getValue()));
                    }
                }
                for (Map.Entry<String, File> file : mFiles.entrySet()) {
                    // Each file becomes a part named by its key, carrying the file's own name,
                    // typed as octet-stream.
                    multipart.addFormDataPart(file.getKey(), file.getValue().getName(),
                            RequestBody.create(MediaType.get("application/octet-stream"), file.getValue()));
                }
                builder.url(url).post(multipart.build());
                break;
            }
            case GET:
            case DOWNLOAD:
            // GET, DOWNLOAD and any other type send the parameters as a query. HttpUrl.get throws
            // IllegalArgumentException on a malformed URL, and exe catches that.
            default: {
                HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
                for (Map.Entry<String, Object> param : mParams.entrySet()) {
                    if (param.getValue() != null) {
                        query.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
                    }
                }
                builder.url(query.build()).get();
                break;
            }
        }
        return builder.build();
    }

    private JSONObject toJson() {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, Object> param : mParams.entrySet()) {
            try {
                json.put(param.getKey(), wrap(param.getValue()));
            } catch (org.json.JSONException e) {
                // Rethrown as a RuntimeException so that exe's catch reports it as error -1.
                throw new IllegalArgumentException(e);
            }
        }
        return json;
    }

    /**
     * JSON-native values pass through unchanged. An Iterable, array or Map is turned into JSON
     * text; text starting with "[" becomes a JSONArray and anything else a JSONObject. Any other
     * object is sent as its String.valueOf.
     */
    private static Object wrap(Object value) throws org.json.JSONException {
        if (value == null) {
            // JSONObject.NULL keeps the key with a null value; org.json's put with a plain null
            // would remove the key instead.
            return JSONObject.NULL;
        }
        if (value instanceof JSONObject || value instanceof JSONArray || value instanceof String
                || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Iterable || value.getClass().isArray() || value instanceof Map) {
            String json = JsonUtils.toJsonString(value);
            return json.startsWith("[") ? new JSONArray(json) : new JSONObject(json);
        }
        return String.valueOf(value);
    }
}
