/*
 * Stand-in for the Hummer SDK's page renderer: makes the page context in its container view and
 * hands it a page script (given, or fetched from a URL) to evaluate; no JS engine runs and nothing
 * is drawn. The render succeeds when a script is given, fails when there is none, and the
 * context's page object is the page's root (object id 0). Lifecycle calls are kept as the page's
 * state; back is not taken by the page.
 */
package com.didi.hummer;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.devtools.DevToolsConfig;
import com.didi.hummer.register.HummerRegister;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HummerRender {

    public interface HummerRenderCallback {
        void onSucceed(HummerContext hmContext, JSValue jsPage);

        void onFailed(Exception e);
    }

    private final HummerContext hummerContext;
    private HummerRenderCallback renderCallback;
    private String lifecycleState = "created";

    public HummerRender(ViewGroup container) {
        this(container, null, null);
    }

    public HummerRender(ViewGroup container, String namespace) {
        this(container, namespace, null);
    }

    /**
     * The devToolsConfig argument is ignored in this stub; Hummer uses it to attach its dev tools.
     */
    public HummerRender(ViewGroup container, String namespace, DevToolsConfig devToolsConfig) {
        hummerContext = Hummer.createContext(container, namespace);
        HummerRegister.init(hummerContext);
    }

    public HummerContext getHummerContext() {
        return hummerContext;
    }

    public void setRenderCallback(HummerRenderCallback callback) {
        renderCallback = callback;
    }

    public void render(String js) {
        render(js, "");
    }

    public void render(String js, String sourcePath) {
        if (TextUtils.isEmpty(js)) {
            if (renderCallback != null) {
                renderCallback.onFailed(new RuntimeException("js is empty"));
            }
            return;
        }
        hummerContext.evaluateJavaScript(js, sourcePath);
        JSValue jsPage = hummerContext.createJsPage();
        if (renderCallback != null) {
            renderCallback.onSucceed(hummerContext, jsPage);
        }
    }

    /** Fetches the page script from the URL (on a worker thread) and renders it on the main thread. */
    public void renderWithUrl(String url) {
        new Thread(() -> {
            String js = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    js = out.toString("UTF-8");
                }
            } catch (Exception ignored) {
                // the render fails below
            }
            final String script = js;
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> render(script, url));
        }).start();
    }

    /** Whether the page took the back press. */
    public boolean onBack() {
        return false;
    }

    public void onStart() {
        lifecycleState = "started";
    }

    public void onResume() {
        lifecycleState = "resumed";
    }

    public void onPause() {
        lifecycleState = "paused";
    }

    public void onStop() {
        lifecycleState = "stopped";
    }

    public void onDestroy() {
        lifecycleState = "destroyed";
    }
}
