/* Stand-in for the Weex SDK (not on Maven Central): registers modules and components and lets module methods be called as a page would; no JS engine or renderer. */
package com.taobao.weex;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.common.WXErrorCode;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXPerformance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;
import com.taobao.weex.dom.WXAttr;
import com.taobao.weex.performance.WXInstanceApm;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One page. render() takes the bundle's script and shows an empty root view (no JS is run);
 * renderByUrl() fetches the script through the engine's HTTP adapter first.
 */
public class WXSDKInstance {
    private static final AtomicInteger sIds = new AtomicInteger(1);

    private Context mContext;
    private final String mInstanceId;
    private IWXRenderListener mRenderListener;
    private final Map<String, Object> mUserTrackParams = new HashMap<>();
    private final Map<String, Object> mContainerInfo = new HashMap<>();
    private final Map<String, WXModule> mModules = new HashMap<>();
    private final Map<String, Object> mCallbackData = new HashMap<>();
    private final List<String> mFiredEvents = new ArrayList<>();
    private final WXPerformance mPerformance = new WXPerformance();
    private final WXInstanceApm mApm = new WXInstanceApm();
    private String mBundleUrl;
    private String mTemplate;
    private Map<String, Object> mOptions;
    private View mRootView;
    private boolean mDestroyed;
    public long mRenderStartTime;
    public long renderUnixTimeOrigin;

    public WXSDKInstance(Context context) {
        mInstanceId = String.valueOf(sIds.getAndIncrement());
        init(context);
    }

    public void init(Context context) {
        mContext = context;
        WXSDKManager.getInstance().add(this);
    }

    public Context getContext() {
        return mContext;
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        mRenderListener = listener;
    }

    public void addUserTrackParameter(String key, Object value) {
        mUserTrackParams.put(key, value);
    }

    public void setContainerInfo(String key, String value) {
        mContainerInfo.put(key, value);
    }

    public Map<String, Object> getContainerInfo() {
        return mContainerInfo;
    }

    public WXPerformance getWXPerformance() {
        return mPerformance;
    }

    public WXInstanceApm getApmForInstance() {
        return mApm;
    }

    public String getBundleUrl() {
        return mBundleUrl;
    }

    /** The script handed to the page, or null before it is rendered. */
    public String getTemplate() {
        return mTemplate;
    }

    public Map<String, Object> getOptions() {
        return mOptions;
    }

    public View getRootView() {
        return mRootView;
    }

    /**
     * The listener hears onViewCreated and then onRenderSuccess, with a size of 0 by 0, inside
     * this call; in the Weex SDK these come later, after the script has built and laid out the
     * page.
     */
    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        mOptions = options;
        mRenderStartTime = System.currentTimeMillis();
        renderUnixTimeOrigin = mRenderStartTime;
        mPerformance.renderUnixTimeOrigin = mRenderStartTime;
        InitConfig config = WXSDKManager.getInstance().getInitConfig();
        mApm.doInit(mInstanceId, config != null && config.getApmGenerater() instanceof com.taobao.weex.performance.IApmGenerator
                ? (com.taobao.weex.performance.IApmGenerator) config.getApmGenerater() : null);
        if (options != null && options.get("bundleUrl") instanceof String) {
            mBundleUrl = (String) options.get("bundleUrl");
        }
        if (template == null || template.isEmpty()) {
            onRenderError(WXErrorCode.WX_RENDER_ERR_NATIVE_RUNTIME.getErrorCode(), "template is empty");
            return;
        }
        mTemplate = template;
        mRootView = new FrameLayout(mContext);
        if (mRenderListener != null) {
            mRenderListener.onViewCreated(this, mRootView);
            mRenderListener.onRenderSuccess(this, 0, 0);
        }
        mApm.onStage(WXInstanceApm.KEY_PAGE_STAGES_NEW_FSRENDER, System.currentTimeMillis());
    }

    public void renderByUrl(final String pageName, final String url, final Map<String, Object> options, final String jsonInitData, final WXRenderStrategy flag) {
        mBundleUrl = url;
        IWXHttpAdapter adapter = WXSDKManager.getInstance().getIWXHttpAdapter();
        if (adapter == null) {
            onRenderError(WXErrorCode.WX_ERR_JSBUNDLE_DOWNLOAD.getErrorCode(), "no http adapter");
            return;
        }
        WXRequest request = new WXRequest();
        request.url = url;
        request.method = "GET";
        request.instanceId = mInstanceId;
        final Handler main = new Handler(Looper.getMainLooper());
        adapter.sendRequest(request, new IWXHttpAdapter.OnHttpListener() {
            @Override
            public void onHttpStart() {
            }

            @Override
            public void onHeadersReceived(int statusCode, Map<String, List<String>> headers) {
            }

            @Override
            public void onHttpUploadProgress(int uploadProgress) {
            }

            @Override
            public void onHttpResponseProgress(int loadedLength) {
            }

            @Override
            public void onHttpFinish(final WXResponse response) {
                main.post(() -> {
                    if (mDestroyed) {
                        return;
                    }
                    if ("200".equals(response.statusCode) && response.originalData != null) {
                        render(pageName, new String(response.originalData, StandardCharsets.UTF_8), options, jsonInitData, flag);
                        mBundleUrl = url;
                    } else {
                        onRenderError(WXErrorCode.WX_ERR_JSBUNDLE_DOWNLOAD.getErrorCode(), response.errorMsg);
                    }
                });
            }
        });
    }

    private void onRenderError(String errCode, String msg) {
        if (mRenderListener != null) {
            mRenderListener.onException(this, errCode, msg);
        }
    }

    /** The page's instance of a registered module, created on first use. */
    public WXModule getModule(String name) {
        WXModule module = mModules.get(name);
        if (module == null) {
            Class<? extends WXModule> clazz = WXSDKEngine.getModule(name);
            if (clazz == null) {
                return null;
            }
            try {
                module = clazz.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                return null;
            }
            module.mWXSDKInstance = this;
            mModules.put(name, module);
        }
        return module;
    }

    /** Called when a module answers the page. */
    public void onJsCallback(String callbackId, Object data) {
        mCallbackData.put(callbackId, data);
    }

    /** What a module answered to the page's callback, or null. */
    public Object getCallbackData(String callbackId) {
        return mCallbackData.get(callbackId);
    }

    /**
     * The event reaches no script: it is recorded and passed to the engine's fire-event listener,
     * where the Weex SDK sends it on to the page's JS.
     */
    public void fireEvent(String ref, String type, Map<String, Object> data) {
        mFiredEvents.add(ref + ":" + type);
        WXSDKEngine.OnFireEventListener listener = WXSDKEngine.getOnFireEventListener();
        if (listener != null) {
            listener.onFireEvent(mInstanceId, ref, type, new WXAttr(data));
        }
    }

    /**
     * Only recorded here; the Weex SDK sends the global event on to the page's JS.
     */
    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        mFiredEvents.add("global:" + eventName);
    }

    /** Events sent to the page, as "ref:type" or "global:name". */
    public List<String> getFiredEvents() {
        return mFiredEvents;
    }

    public void onInstanceReady() {
    }

    /**
     * These lifecycle calls do nothing here, while the Weex SDK passes them on to the page's
     * modules and components.
     */
    public void onActivityCreate() {
    }

    public void onActivityStart() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
        destroy();
    }

    /**
     * This and onRequestPermissionsResult ignore their arguments here; the Weex SDK hands them on
     * to the page's modules.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public boolean isDestroy() {
        return mDestroyed;
    }

    /** Told when a page embeds another page. */
    public interface NestedInstanceInterceptor {
        void onCreateNestInstance(WXSDKInstance instance, com.taobao.weex.ui.component.NestedContainer container);
    }

    public void destroy() {
        if (!mDestroyed) {
            mApm.onStage(WXInstanceApm.KEY_PAGE_STAGES_DESTROY, System.currentTimeMillis());
            mApm.onEnd();
        }
        mDestroyed = true;
        WXSDKManager.getInstance().remove(this);
    }
}
