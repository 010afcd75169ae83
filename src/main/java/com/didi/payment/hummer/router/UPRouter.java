/*
 * Gives scripts page navigation on top of the shared RouterContainer stack. openPage asks the
 * RouterFactory for a router that matches the URL, pushes it on the stack, and routes with the
 * held Context, the parameters and a CallbackImpl. CallbackImpl moves results to the main thread
 * before calling doCallback. popPage, popToPage and popToRootPage shrink the same stack.
 * setRouterFactory replaces the default factory and affects only later openPage calls.
 */
package com.didi.payment.hummer.router;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.payment.base.router.impl.IPayRouter;
import com.didi.payment.base.router.impl.RouteCallback;
import com.didi.payment.base.router.impl.RouterContainer;
import com.didi.payment.base.router.impl.RouterFactory;
import com.didi.payment.base.utils.PayLogUtils;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;

/**
 * Hummer module -- Router
 */
public class UPRouter {

    private static final String MODULE = "UPRouter";
    private Handler mHandler;
    private RouterFactory mRouterFactory;

    /**
     * Held weakly, so this object does not keep the Context alive; once the Context has been
     * collected, openPage passes null to the router.
     */
    private WeakReference<Context> sContext;

    public UPRouter(Context context) {
        mHandler = new Handler(Looper.getMainLooper());
        sContext = new WeakReference<Context>(context);
        mRouterFactory = new RouterFactory();
    }

    public void setRouterFactory(RouterFactory routerFactory) {
        this.mRouterFactory = routerFactory;
    }

    public void openPage(Object url, Object parameters, Object callback) {
        PayLogUtils.i("HummerBase", MODULE, "openPage, url: " + url);
        // url and parameters arrive untyped from script: url must be non-null, and parameters must
        // be a Map or null, or this line or the route call throws.
        IPayRouter mRouter = mRouterFactory.getPayRouter(url.toString());
        RouterContainer.push(mRouter);
        mRouter.route(sContext.get(), url.toString(), (Map) parameters, new CallbackImpl(callback));
    }

    private class CallbackImpl implements RouteCallback {
        // cast to JSCallback only when the result is delivered
        private Object callback;

        private CallbackImpl(Object callback) {
            this.callback = callback;
        }

        @Override
        public void onResult(final boolean success, final Map<String, Object> data) {
            // Results from another thread are posted to the main-thread Handler; a result already
            // on the main thread is delivered at once.
            if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        doCallback(success, data, (JSCallback) callback);
                    }
                });
            } else {
                doCallback(success, data, (JSCallback) callback);
            }
        }
    }

    private void doCallback(boolean success, Map<String, Object> data, JSCallback callback) {
        // A null data map is reported as "{}". Only successful results reach the callback;
        // failures are only logged.
        String result = data == null ? "{}" : new Gson().toJson(data);
        PayLogUtils.i("HummerBase", MODULE, "onPageResult, success: " + success + ", data: " + result);

        if (success && callback != null) {
            callback.call(result);
        }
    }

    public void popPage(Object closeGroup) {
        RouterContainer.pop((Boolean) closeGroup);
    }

    public void popToPage(Object url) {
        if (url != null && !TextUtils.isEmpty(url.toString())) {
            String matchUrl = url.toString();
            PayLogUtils.i("HummerBase", MODULE, "popToPage, url: " + matchUrl);

            // Finds the first router, in iterator order, whose URL equals matchUrl. It then pops
            // without closing the group until that router is on top. If nothing matches, nothing
            // is popped.
            Iterator<IPayRouter> iterator = RouterContainer.iterator();
            IPayRouter matchRouter = null;
            if (iterator != null) {
                while (iterator.hasNext()) {
                    IPayRouter pageInfo = iterator.next();
                    if (pageInfo != null && matchUrl.equals(pageInfo.getUrl())) {
                        matchRouter = pageInfo;
                        break;
                    }
                }
            }
            if (matchRouter != null) {
                while (RouterContainer.peek() != matchRouter) {
                    RouterContainer.pop(false);
                }
            }
        } else {
            PayLogUtils.w("HummerBase", MODULE, "popToPage failed, url not valid.");
        }
    }

    public void popToRootPage(Object ignore) {
        PayLogUtils.i("HummerBase", MODULE, "popToRootPage...");
        while (!RouterContainer.isEmpty()) {
            RouterContainer.clear();
        }
    }
}
