/*
 * Sets up an Android WebView for a payment hybrid page and acts as the container that bridge
 * modules are built against. Both constructors run init(), which configures WebSettings, builds
 * the user-agent string, creates the JS bridge adapter and installs a chain of WebViewClient and
 * WebChromeClient wrappers. setTransparent() can be called later to rebuild the user agent and
 * replace both clients. Bridge modules are created by reflection with this view as their
 * constructor argument and cached per class, so every lookup of a class returns the same module
 * instance.
 */
package com.didi.didipay.web.hybird;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebSettings;

import com.didi.didipay.pay.DidipayAPI;
import com.didi.didipay.pay.IBizParam;
import com.didi.didipay.web.hybird.config.DidipayFusionWebViewClient;
import com.didi.didipay.web.hybird.config.DidipayJSBridgeAdapter;
import com.didi.didipay.web.hybird.config.DidipayWebChromeClient;
import com.didi.onehybrid.container.FusionWebChromeClient;
import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.HybridableContainer;
import com.didichuxing.omega.sdk.analysis.OmegaWebViewClient;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.valrelin.function.web.MFEWebViewClient;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DidipayWebView extends FusionWebView implements DidipayHybirdContainer {

    /**
     * Keyed by module class; only successful constructions are stored, so a class that failed to
     * build is attempted again on its next lookup.
     */
    private HashMap<Class, Object> cachedModuleInstance = new HashMap<>();
    private DidipayJSBridgeAdapter mJSAdapter;

    public DidipayWebView(Context context) {
        super(context);
        init();
    }

    public DidipayWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        final WebSettings webSettings = this.getSettings();
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath(getContext().getFilesDir().getAbsolutePath() + "didipayCache/");

        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        // Captures the WebView's default user agent before any suffix is appended;
        // setTransparent() rebuilds from this base. The field below has no initializer, so this
        // assignment survives construction.
        mUserAgent = webSettings.getUserAgentString();

        Context viewContext = getContext();
        String customUserAgent = " DiDiPaySDK/0.5.7";
        // With no context, only the SDK token is appended, without the package name and app
        // version.
        if (viewContext != null) {
            customUserAgent += " " + WsgSecInfo.packageName(viewContext)
                    + "/" + WsgSecInfo.appVersionName(viewContext);
        }
        webSettings.setUserAgentString(webSettings.getUserAgentString() + customUserAgent);

        // Each extra parameter adds " key/value", so {a=1, b=2} appends " a/1 b/2", in the map's
        // iteration order.
        IBizParam bizParam = DidipayAPI.getBizParam();
        if (bizParam != null && bizParam.extraParams() != null) {
            StringBuilder customFields = new StringBuilder();
            Iterator<Map.Entry<String, String>> it = bizParam.extraParams().entrySet()
                    .iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> next = it.next();
                customFields.append(" ").append(next.getKey()).append("/").append(next.getValue
                        ());
            }

            webSettings.setUserAgentString(
                    webSettings.getUserAgentString() + customFields.toString());
        }

        // On API 19 and below, removes JavaScript interfaces with these names that the system
        // WebView may register, so page script cannot reach them.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            removeJavascriptInterface("searchBoxJavaBridge_");
            removeJavascriptInterface("accessibility");
            removeJavascriptInterface("accessibilityTraversal");
        }

        mJSAdapter = new DidipayJSBridgeAdapter(this);
        // Page events reach DidipayFusionWebViewClient first, which is given the MFEWebViewClient
        // (itself wrapping an OmegaWebViewClient) as its inner client; the chrome side nests the
        // same way below.
        DidipayFusionWebViewClient client = new DidipayFusionWebViewClient(this, this);
        OmegaWebViewClient omegaWebViewCLient = new OmegaWebViewClient();
        MFEWebViewClient mfeWebViewClient = new MFEWebViewClient("1193", omegaWebViewCLient);

        client.setWebviewClient(mfeWebViewClient);
        this.setWebViewClient(client);
        FusionWebChromeClient innerClient = new FusionWebChromeClient(this);
        DidipayWebChromeClient outClient = new DidipayWebChromeClient(this);
        outClient.setChromeClient(innerClient);
        this.setWebChromeClient(outClient);
    }

    private String mUserAgent;

    /**
     * Replaces both the user agent and the clients set by init(); the JS adapter created there is
     * kept.
     */
    public void setTransparent() {
        final WebSettings webSettings = this.getSettings();

        Context viewContext = getContext();
        String customUserAgent = "";
        if (viewContext != null) {
            customUserAgent = " Safari/537.36_didigsui_" + WsgSecInfo.appVersionName(viewContext);
        }
        // Starting from mUserAgent drops init()'s SDK token, package name and extra fields, so the
        // result is the default agent, then " Safari/537.36_didigsui_" plus the app version, then
        // the extra params appended once.
        webSettings.setUserAgentString(mUserAgent + customUserAgent);

        IBizParam bizParam = DidipayAPI.getBizParam();
        if (bizParam != null && bizParam.extraParams() != null) {
            StringBuilder customFields = new StringBuilder();
            Iterator<Map.Entry<String, String>> it = bizParam.extraParams().entrySet()
                    .iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> next = it.next();
                customFields.append(" ").append(next.getKey()).append("/").append(next.getValue
                        ());
            }

            webSettings.setUserAgentString(
                    webSettings.getUserAgentString() + customFields.toString());
        }

        DidipayFusionWebViewClient client = new DidipayFusionWebViewClient(this, this);
        client.setTransparent(true);
        OmegaWebViewClient omegaWebViewCLient = new OmegaWebViewClient();

        MFEWebViewClient mfeWebViewClient = new MFEWebViewClient("1193", omegaWebViewCLient);

        client.setWebviewClient(mfeWebViewClient);
        this.setWebViewClient(client);
        // A bare FusionWebChromeClient replaces the DidipayWebChromeClient wrapper that init()
        // installed.
        this.setWebChromeClient(new FusionWebChromeClient(this));
    }

    @Override
    public Activity getActivity() {
        // Throws ClassCastException if the view was inflated with a context that is not an
        // Activity.
        return (Activity) getContext();
    }

    // Module instances are created once per class and reused afterwards.
    @Override
    public Object getExportModuleInstance(Class className) {
        Object module = cachedModuleInstance.get(className);
        if (module != null) {
            return module;
        }
        try {
            Constructor moduleConstructor;
            try {
                // getConstructor finds only public constructors; a module must declare one taking
                // DidipayHybirdContainer or, failing that, HybridableContainer.
                moduleConstructor = className.getConstructor(new Class[]{DidipayHybirdContainer.class});
            } catch (Exception e) {
                e.printStackTrace();
                // If this fallback also fails, the NoSuchMethodException goes to the outer catch,
                // and null is returned.
                moduleConstructor = className.getConstructor(new Class[]{HybridableContainer.class});
            }
            module = moduleConstructor.newInstance(new Object[]{this});
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        // Failed builds leave module null and are not cached, so callers must handle a null
        // result.
        if (module != null) {
            cachedModuleInstance.put(className, module);
        }

        return module;
    }

    @Override
    public DidipayJSBridgeAdapter getJSAdapter() {
        // The adapter is created once in init() and is never replaced afterwards.
        return mJSAdapter;
    }

    @Override
    public DidipayWebView getWebView() {
        return this;
    }
}
