/* Stand-in for the Weex SDK (not on Maven Central): registers modules and components and lets module methods be called as a page would; no JS engine or renderer. */
package com.taobao.weex.appfram.navigator;

import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

/**
 * The engine's "navigator" module: push opens the page's "url" in a viewer; the engine has no
 * navigation bar, so the bar methods answer "WX_FAILED" unless a subclass handles them.
 */
public class WXNavigatorModule extends WXModule {
    protected static final String MSG_SUCCESS = "WX_SUCCESS";
    protected static final String MSG_FAILED = "WX_FAILED";

    @JSMethod(uiThread = true)
    public void push(String param, JSCallback callback) {
        try {
            JSONObject json = JSON.parseObject(param);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(json.getString("url")));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mWXSDKInstance.getContext().startActivity(intent);
            answer(callback, MSG_SUCCESS);
        } catch (Exception e) {
            answer(callback, MSG_FAILED);
        }
    }

    @JSMethod(uiThread = true)
    public void setNavBarHidden(String param, String callback) {
    }

    @JSMethod(uiThread = true)
    public void setNavBarTitle(String param, JSCallback callback) {
        answer(callback, MSG_FAILED);
    }

    @JSMethod(uiThread = true)
    public void setNavBarLeftItem(String param, JSCallback callback) {
        answer(callback, MSG_FAILED);
    }

    @JSMethod(uiThread = true)
    public void clearNavBarLeftItem(String param, JSCallback callback) {
        answer(callback, MSG_FAILED);
    }

    @JSMethod(uiThread = true)
    public void setNavBarRightItem(String param, JSCallback callback) {
        answer(callback, MSG_FAILED);
    }

    @JSMethod(uiThread = true)
    public void clearNavBarRightItem(String param, JSCallback callback) {
        answer(callback, MSG_FAILED);
    }

    @JSMethod(uiThread = true)
    public void setNavBarMoreItem(String param, JSCallback callback) {
        answer(callback, MSG_FAILED);
    }

    @JSMethod(uiThread = true)
    public void clearNavBarMoreItem(String param, JSCallback callback) {
        answer(callback, MSG_FAILED);
    }

    private static void answer(JSCallback callback, String result) {
        if (callback != null) {
            callback.invoke(result);
        }
    }
}
