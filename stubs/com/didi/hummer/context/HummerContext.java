/*
 * Stand-in for the Hummer engine's page context. No JS engine runs here: scripts handed to
 * evaluateJavaScript are kept, and a page's call invoke('Class', objID, 'method', ...args) is made
 * with invoke(...), which runs the registered invoker as the engine would. A page script evaluated
 * on its own (evaluateJavaScript(js), kept as "page.js") makes the page object (getJsPage), on which native code
 * registers functions the page calls (callJSFunction) and calls the page's lifecycle functions.
 */
package com.didi.hummer.context;

import android.content.Context;
import android.content.ContextWrapper;

import com.didi.hummer.core.engine.JSContext;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.engine.base.ICallback;
import com.didi.hummer.render.component.view.Invoker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HummerContext extends ContextWrapper {

    private final Context context;
    private final String namespace;
    private final Map<String, Invoker> invokers = new ConcurrentHashMap<>();
    private final List<String> scripts = new ArrayList<>();
    private final Map<String, String> scriptTexts = new ConcurrentHashMap<>();
    private JSValue jsPage;
    private final Map<String, ICallback> functions = new ConcurrentHashMap<>();
    private final JSContext jsContext = new JSContext();
    private final Map<Long, Object> instanceManager = new ConcurrentHashMap<>();

    public HummerContext(Context context) {
        this(context, null);
    }

    private boolean destroyed;

    public HummerContext(Context context, String namespace) {
        super(context);
        this.context = context;
        this.namespace = namespace;
    }

    public Context getContext() {
        return context;
    }

    public String getNamespace() {
        return namespace;
    }

    /** The page's global JS scope. */
    public JSContext getJsContext() {
        return jsContext;
    }

    /** The native objects the page created, by JS object id. */
    public Map<Long, Object> getInstanceManager() {
        return instanceManager;
    }

    public void registerInvoker(Invoker invoker) {
        invokers.put(invoker.getName(), invoker);
    }

    public boolean hasInvoker(String name) {
        return invokers.containsKey(name);
    }

    /**
     * The script is only recorded and never run in this stub, so this always returns null, unlike
     * Hummer, which evaluates it in its JS engine and returns the result.
     */
    public Object evaluateJavaScript(String script, String fileName) {
        scripts.add(fileName);
        if (fileName != null && script != null) {
            scriptTexts.put(fileName, script);
        }
        return null;
    }

    /** The text of an evaluated script, by its file name. */
    public String getScript(String fileName) {
        return scriptTexts.get(fileName);
    }

    /** The page's root object (object id 0), there once a page script was rendered in this context. */
    public JSValue getJsPage() {
        return jsPage;
    }

    /** Called by the renderer when it has run a page script; with no JS engine, the page's functions do nothing. */
    public JSValue createJsPage() {
        jsPage = new JSValue() {
            @Override
            public long getIdentify() {
                return 0;
            }
        };
        return jsPage;
    }

    /** Names of the scripts evaluated so far. */
    public List<String> getEvaluatedScripts() {
        return new ArrayList<>(scripts);
    }

    /** Makes a native function callable from the page under a global name such as "UPToast.toast". */
    public void registerJSFunction(String funcName, ICallback callback) {
        functions.put(funcName, callback);
    }

    /** The page's call of a registered native function. */
    public Object callJSFunction(String funcName, Object... args) {
        ICallback callback = functions.get(funcName);
        if (callback == null) {
            throw new IllegalStateException("no native function " + funcName);
        }
        return callback.call(args);
    }

    /** Evaluates a page script: the page object exists from then on. */
    public Object evaluateJavaScript(String script) {
        scripts.add("page.js");
        scriptTexts.put("page.js", script);
        if (jsPage == null) {
            createJsPage();
        }
        return null;
    }

    /** Makes a native function callable from the page object under that name. */
    public void registerJSFunction(JSValue target, String funcName, ICallback callback) {
        functions.put(funcName, callback);
    }

    public void onDestroy() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /** The page's invoke(className, objID, methodName, ...args). */
    public Object invoke(String className, long objectId, String methodName, Object... args) {
        Invoker invoker = invokers.get(className);
        if (invoker == null) {
            throw new IllegalStateException("no native class " + className);
        }
        return invoker.onInvoke(this, objectId, methodName, args);
    }
}
