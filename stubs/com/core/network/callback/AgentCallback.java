/*
 * Stand-in for the core network library: stands between the response parser and a task's
 * callback and loading page. The raw body is handed on at once; success, errors and cancels are
 * delivered on the main thread, once per request.
 */
package com.core.network.callback;

import android.os.Handler;
import android.os.Looper;

import com.core.network.api.ApiCall;
import com.core.network.api.ApiLoadingPage;

import java.util.concurrent.atomic.AtomicBoolean;

public class AgentCallback<T> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final ApiCallback<T> callback;
    private final ApiLoadingPage loadingPage;
    private final Runnable onFinish;
    private final AtomicBoolean done = new AtomicBoolean();
    private ApiCall call;

    public AgentCallback(ApiCallback<T> callback, ApiLoadingPage loadingPage, Runnable onFinish) {
        this.callback = callback;
        this.loadingPage = loadingPage;
        this.onFinish = onFinish;
    }

    public void setCall(ApiCall call) {
        this.call = call;
    }

    public ApiCallback<T> getCallback() {
        return callback;
    }

    public void onReturn(String rawData) {
        if (callback instanceof ApiProCallback) {
            ((ApiProCallback<T>) callback).onReturn(rawData);
        }
    }

    public void onSuccess(final T data) {
        finish(() -> {
            if (loadingPage != null) {
                loadingPage.onSuccess(data);
            }
            if (callback != null) {
                callback.onSuccess(data);
            }
        });
    }

    public void onError(final int code, final String message) {
        if (call != null && call.isCanceled()) {
            onCancel();
            return;
        }
        finish(() -> {
            if (loadingPage != null) {
                loadingPage.onError(message, code);
            }
            if (callback != null) {
                callback.onError(message, code);
            }
        });
    }

    public void onCancel() {
        finish(() -> {
            if (loadingPage != null) {
                loadingPage.onCancel();
            }
            if (callback != null) {
                callback.onCancel();
            }
        });
    }

    private void finish(Runnable delivery) {
        if (!done.compareAndSet(false, true)) {
            return;
        }
        runOnMain(() -> {
            try {
                delivery.run();
            } finally {
                if (callback instanceof ApiProCallback) {
                    ((ApiProCallback<T>) callback).onAfter();
                }
                if (onFinish != null) {
                    onFinish.run();
                }
            }
        });
    }

    public static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
