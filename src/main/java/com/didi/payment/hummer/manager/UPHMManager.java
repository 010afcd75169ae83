/*
 * Hosts one Hummer JavaScript page inside a given layout. The constructor builds a JS context and
 * registers native modules into it. Script source then comes from an asset, a local file or an
 * HTTP(S) URL, and is evaluated synchronously. Evaluation stores the resulting page object in
 * jsPage, which injectNotify and every lifecycle forward depend on. Until a page exists, those
 * calls only log and report, or do nothing. Errors are logged and sent to the tracker and Raven,
 * and EvaluateCallBack tells the caller whether a page was created.
 */
package com.didi.payment.hummer.manager;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.hummer.Hummer;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.engine.base.ICallback;
import com.didi.hummer.register.HummerRegister$$hummerbase;
import com.didi.hummer.register.HummerRegister$$mfe_bridge_hummer;
import com.didi.hummer.register.HummerRegister$$mfe_hummer;
import com.didi.hummer.register.HummerRegister$$mfe_info_hummer;
import com.didi.hummer.render.style.HummerLayout;
import com.didi.payment.base.lifecycle.ILifecycle;
import com.didi.payment.base.net.HttpCallback;
import com.didi.payment.base.net.HttpError;
import com.didi.payment.base.net.impl.PayHttpManager;
import com.didi.payment.base.router.impl.RouterFactory;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.utils.AssertUtil;
import com.didi.payment.base.utils.FileUtil;
import com.didi.payment.base.utils.PayLogUtils;
import com.didi.payment.hummer.HummerBase;
import com.didi.payment.hummer.utils.CommonUtil;
import com.didi.payment.hummer.utils.ThreadUtil;
import com.didi.payment.hummer.utils.UPRavenUtil;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements ILifecycle by forwarding each host lifecycle event to the JS function of the same
 * name on the current page.
 */
public class UPHMManager implements ILifecycle {

    /**
     * Tag passed to every PayLogUtils call so this class's log lines can be filtered.
     */
    private static final String MODULE = "UPHMManager";
    private Context context;
    private HummerContext hmJSContext;
    private UPRegisterManager registerManager;
    /**
     * Null until evaluateJs produces a page, and replaced on every later evaluateJs call,
     * including with null when a script defines no page.
     */
    private JSValue jsPage;
    private HummerLayout rootLayout;

    /**
     * The JS context is built here, inside the constructor, so setContextInfo, injectData and
     * evaluateJs all work on the context created at this point.
     */
    public UPHMManager(Context context, HummerLayout rootLayout) {
        this.context = context;
        this.rootLayout = rootLayout;

        PayLogUtils.i("HummerBase", MODULE, "create UPHMManager");

        initHMJSContext();
    }

    private void initHMJSContext() {
        PayLogUtils.i("HummerBase", MODULE, "init Hummer Context");

        // The context renders into rootLayout; the string is the namespace the context is created
        // under.
        hmJSContext = Hummer.createContext(rootLayout, "hummer_namespace_fin_cashier");
        // The register manager is initialised before the generated registrars below, and it owns
        // the router that setRouterFactory later configures.
        registerManager = new UPRegisterManager(context);
        registerManager.init(hmJSContext);

        // Each generated registrar adds its group of native classes to the context so scripts can
        // reference them.
        HummerRegister$$hummerbase.init(hmJSContext);
        HummerRegister$$mfe_hummer.init(hmJSContext);
        HummerRegister$$mfe_bridge_hummer.init(hmJSContext);
        HummerRegister$$mfe_info_hummer.init(hmJSContext);

        // Optional app-wide hook that lets the embedding app add its own bindings to every new
        // context.
        if (HummerBase.getInstance().getJSInitCallback() != null) {
            HummerBase.getInstance().getJSInitCallback().initJSContext(hmJSContext);
        }
    }

    /**
     * If the register manager exposes no router, the factory is silently dropped.
     */
    public void setRouterFactory(RouterFactory routerFactory) {
        if (registerManager != null && registerManager.getUPRouter() != null) {
            registerManager.getUPRouter().setRouterFactory(routerFactory);
        }
    }

    public HummerContext getHmJSContext() {
        return hmJSContext;
    }

    /**
     * Registers notifyCaller on the page object so the script can call back into native code. It
     * needs jsPage, so it only takes effect after a successful evaluateJs, and it is registered on
     * whichever page is current at that moment.
     */
    public void injectNotify(final NotifyCallback callback) {
        if (hmJSContext == null) {
            PayLogUtils.w("HummerBase", MODULE, "inject notify callback failed, hmJSContext not valid.");
            PayTracker.getTracker().createErrorEvent("hummer_error", "inject notify callback failed, hmJSContext not valid.", "").track();
            UPRavenUtil.traceError("injectNotify", "inject notify callback failed, hmJSContext not valid.");
            return;
        }

        if (jsPage == null) {
            PayLogUtils.w("HummerBase", MODULE, "inject notify callback failed, jsPage is null.");
            PayTracker.getTracker().createErrorEvent("hummer_error", "inject notify callback failed, jsPage is null.", "").track();
            UPRavenUtil.traceError("injectNotify", "inject notify callback failed, jsPage is null.");
            return;
        }

        hmJSContext.registerJSFunction(jsPage, "notifyCaller", new ICallback() {

            @Override
            public Object call(Object... objects) {
                // A null callback still registers the function; JS calls then simply return null.
                if (callback != null) {
                    JSONObject params = null;
                    try {
                        // The first JS argument is expected to arrive as a Map. If it is missing
                        // or of another type, the exception is caught, params stays null, and the
                        // callback is still invoked with null.
                        params = new JSONObject((Map) objects[0]);
                    } catch (Exception e) {
                        PayLogUtils.e("HummerBase", MODULE, "parse notify params error.", e);
                        PayTracker.getTracker().createErrorEvent("hummer_error", "Convert JSValue error", "").exception(e).track();
                        UPRavenUtil.traceError("UPHMManager_injectNotify_registerJSFunction_jsonformat", CommonUtil.reportException(e));
                    }
                    // Runs in its own try block so an exception in native handler code is logged
                    // and reported instead of being thrown back into the JS engine.
                    try {
                        callback.onNotify(params);
                    } catch (Exception e) {
                        PayLogUtils.e("HummerBase", MODULE, "invoke notify callback error.", e);
                        PayTracker.getTracker().createErrorEvent("hummer_error", "Invoke callback error", "").exception(e).track();
                        UPRavenUtil.traceError("UPHMManager_injectNotify_registerJSFunction_notifyCaller", CommonUtil.reportException(e));
                    }
                }
                return null;
            }
        });
    }

    /**
     * Exposes data to scripts as the global __UP_PDATA. The whole map is serialised with Gson just
     * for the log line.
     */
    public void injectData(Map<String, Object> data) {
        if (hmJSContext != null) {
            PayLogUtils.i("HummerBase", MODULE, "inject data, set __UP_PDATA = " + new Gson().toJson(data));
            // Mirrors the channel id under a second key, and only when it is a non-empty String.
            // For example, {didipayChannelId: "abc"} gains trafficSourceChannelId = "abc"; an
            // empty string or a non-String value adds nothing. The caller's own map is modified.
            if (data.containsKey("didipayChannelId") && data.get("didipayChannelId") instanceof String
                    && !TextUtils.isEmpty((String) data.get("didipayChannelId"))) {
                data.put("trafficSourceChannelId", data.get("didipayChannelId"));
            }
            hmJSContext.getJsContext().set("__UP_PDATA", data);
        } else {
            PayLogUtils.e("HummerBase", MODULE, "inject data failed, hmJSContext not valid.");
            PayTracker.getTracker().createErrorEvent("hummer_error", "inject data failed, hmJSContext not valid.", "").track();
            UPRavenUtil.traceError("UPHMManager_injectNotify", "inject data failed, hmJSContext not valid");
        }
    }

    /**
     * Merges contextInfo into the script-visible Hummer.env. The current env is read out as a Map,
     * entries from contextInfo overwrite same-named keys, and the merged map is written back. A
     * null or empty contextInfo leaves env untouched.
     */
    public void setContextInfo(Map<String, Object> contextInfo) {
        if (contextInfo != null && contextInfo.size() > 0) {
            contextInfo.entrySet();
            Map<String, Object> env = hmJSContext.getJsContext().getJSValue("Hummer").getJSValue("env").jsonValueOf(Map.class);
            env.putAll(contextInfo);
            hmJSContext.getJsContext().getJSValue("Hummer").set("env", env);
        }
    }

    /**
     * Fetches script text with a no-cache header so a freshly deployed bundle is not served from
     * cache. The raw response's toString() is treated as the script.
     */
    public void evaluateJsViaHttp(String url, final EvaluateCallBack callBack) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Cache-Control", "no-cache");
        PayHttpManager.getInstance().getRaw(url, headers, null, new HttpCallback() {
            @Override
            public void onSuccess(final Object rawResp) {
                PayLogUtils.i("HummerBase", MODULE, "load js via http complete. Jslength:" + rawResp.toString().length());
                // Both the success and failure paths post to the UI thread, so evaluation and
                // callbacks run there whatever thread the HTTP layer calls back on.
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        evaluateJs(rawResp.toString(), callBack);
                    }
                });
            }

            @Override
            public void onFailure(HttpError httpError) {
                PayLogUtils.e("HummerBase", MODULE, "load js via http failed.", null);
                PayTracker.getTracker().createErrorEvent("hummer_error", "load js via http failed.", "").track();
                // Reports errCode and errMsg when an HttpError is supplied, otherwise a fixed
                // message.
                UPRavenUtil.traceError("UPHMManager_evaluateJsViaHttp", (httpError == null ? "load js via http failed" : (httpError.errCode + " : " + httpError.errMsg)));
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.onFailed();
                        }
                    }
                });
            }
        });
    }

    /**
     * Picks a loader by URI scheme. Asset and file reads happen synchronously here, while
     * http/https hands off to evaluateJsViaHttp. With a null scheme, or a null file path, it
     * returns without calling back.
     */
    public void evaluateJsViaUri(Uri uri, final EvaluateCallBack back) {
        PayLogUtils.i("HummerBase", MODULE, "handleUri: " + uri.toString());
        String js;
        String httpUrl = null;

        if (uri.getScheme() == null) {
            PayLogUtils.e("HummerBase", MODULE, "uri scheme is null.");
            return;
        }

        try {
            switch (uri.getScheme()) {
                case "assets":
                    js = AssertUtil.readAssetsFile(context, uri.getHost());
                    break;
                case "file":
                    String filePath = TextUtils.isEmpty(uri.getHost()) ? uri.getPath() : uri.getHost();
                    if (filePath == null) {
                        PayLogUtils.e("HummerBase", MODULE, "uri path is null.");
                        return;
                    }
                    File jsFile = new File(filePath);
                    js = FileUtil.readFile(jsFile);
                    break;
                case "http":
                case "https":
                    // js stays null so the check below falls through to the HTTP branch using the
                    // full URI string.
                    js = null;
                    httpUrl = uri.toString();
                    break;
                default:
                    js = null;
                    break;
            }

            // An asset or file that reads as empty counts as failure, just like an unknown scheme,
            // and reaches onFailed.
            if (!TextUtils.isEmpty(js)) {
                evaluateJs(js, back);
            } else if (!TextUtils.isEmpty(httpUrl)) {
                evaluateJsViaHttp(httpUrl, back);
            } else {
                PayLogUtils.e("HummerBase", MODULE, "evaluateJs failed, unknown uri.");
                if (back != null) {
                    back.onFailed();
                }
            }
        } catch (Exception e) {
            PayLogUtils.e("HummerBase", MODULE, "evaluateJs failed, handle uri error.", e);
            PayTracker.getTracker().createErrorEvent("hummer_error", "handle uri error.", "").exception(e).track();
            String expMsg = CommonUtil.reportException(e);
            UPRavenUtil.traceError("UPHMManager_evaluateJsViaUri", TextUtils.isEmpty(expMsg) ? "handle uri error" : expMsg);
            if (back != null) {
                back.onFailed();
            }
        }
    }

    /**
     * Evaluates the script on hmJSContext, picks up the page it defines, and reports success or
     * failure through back. It times three phases: evaluation, the callback, and the page's
     * didCreated.
     */
    public void evaluateJs(String js, EvaluateCallBack back) {
        long totalStart = System.currentTimeMillis();
        long evaluateCost = 0;
        long callbackCost = 0;
        long createdCost = 0;

        long evaluateStart = System.currentTimeMillis();
        PayLogUtils.i("HummerBase", MODULE, "evaluateJs...");
        hmJSContext.evaluateJavaScript(js);

        // The page is read from the context after evaluation; null means the script did not
        // produce a page.
        jsPage = hmJSContext.getJsPage();
        evaluateCost = System.currentTimeMillis() - evaluateStart;

        if (jsPage != null) {
            long callbackStart = System.currentTimeMillis();
            if (back != null) {
                back.onSuccess(jsPage);
            }
            callbackCost = System.currentTimeMillis() - callbackStart;

            long createdStart = System.currentTimeMillis();
            // Runs after onSuccess, so the caller can set up the page, for instance with
            // injectNotify, before the script's didCreated executes.
            didCreated();
            createdCost = System.currentTimeMillis() - createdStart;
        } else {
            PayLogUtils.e("HummerBase", MODULE, "create jsPage failed.");
            long callbackStart = System.currentTimeMillis();
            if (back != null) {
                back.onFailed();
            }
            callbackCost = System.currentTimeMillis() - callbackStart;

            PayTracker.getTracker().createErrorEvent("hummer_error", "evaluate js error.", "").track();
            UPRavenUtil.traceError("UPHMManager_evaluateJs", "evaluate js error");
        }
        long totalCost = (System.currentTimeMillis() - totalStart);

        PayLogUtils.i("HummerBase", MODULE, "evaluateJs completed, total cost:" + totalCost + "ms. detail: evaluate:" + evaluateCost
                + "ms, callback:" + callbackCost + "ms, didCreated:" + createdCost + "ms.");

        // Phase timings are sent even on failure, where callback covers onFailed and didCreated
        // stays 0.
        PayTracker.getTracker()
                .createEvent("hummer_base")
                .subEvent("evaluateCost")
                .attr("success", jsPage != null)
                .attr("evaluate", evaluateCost)
                .attr("callback", callbackCost)
                .attr("didCreated", createdCost)
                .attr("totalCost", totalCost)
                .track();
    }

    /**
     * Each lifecycle forward below calls the named JS function only when a page exists, so calls
     * made before a successful evaluateJs are no-ops.
     */
    @Override
    public void didCreated() {
        if (jsPage != null) {
            PayLogUtils.i("HummerBase", MODULE, "invoke didCreated...");
            jsPage.callFunction("didCreated");
        }
    }

    @Override
    public void willAppear() {
        if (jsPage != null) {
            PayLogUtils.i("HummerBase", MODULE, "invoke willAppear...");
            jsPage.callFunction("willAppear");
        }
    }

    @Override
    public void didAppear() {
        if (jsPage != null) {
            PayLogUtils.i("HummerBase", MODULE, "invoke didAppear...");
            jsPage.callFunction("didAppear");
        }
    }

    @Override
    public void willDisappear() {
        if (jsPage != null) {
            PayLogUtils.i("HummerBase", MODULE, "invoke willDisappear...");
            jsPage.callFunction("willDisappear");
        }
    }

    @Override
    public void didDisappear() {
        if (jsPage != null) {
            PayLogUtils.i("HummerBase", MODULE, "invoke didDisappear...");
            jsPage.callFunction("didDisappear");
        }
    }

    @Override
    public void didComplete() {
        if (jsPage != null) {
            PayLogUtils.i("HummerBase", MODULE, "invoke didComplete...");
            jsPage.callFunction("didComplete");
        }
    }

    @Override
    public void onResumed() {
        if (jsPage != null) {
            PayLogUtils.i("HummerBase", MODULE, "invoke onResumed...");
            jsPage.callFunction("onResumed");
        }
    }

    @Override
    public void onPause() {
        if (jsPage != null) {
            PayLogUtils.i("HummerBase", MODULE, "invoke onPause...");
            jsPage.callFunction("onPause");
        }
    }

    /**
     * After a decision is reached, evaluateJs and the loaders call exactly one of these methods
     * per attempt.
     */
    public interface EvaluateCallBack {

        void onSuccess(JSValue pageJs);

        void onFailed();
    }
}
