/*
 * Overrides the Weex navigator so page and navigation-bar calls act on the Thanos container. push
 * first tries to open the URL as a Thanos page. Otherwise it forwards the URL to the openURL
 * method of the module registered as "Bridge" on the same instance. The nav-bar methods act only
 * when the instance's context is an AbsThanosActivity. They pass the payload on and report
 * "WX_SUCCESS" or "WX_FAILED" to the JS callback.
 */
package com.didi.thanos.weex.extend.module;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.didi.thanos.weex.AbsThanosActivity;
import com.didi.thanos.weex.ThanosBridge;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.appfram.navigator.WXNavigatorModule;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.bridge.WXBridgeManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 页面导航：容器相关API
 *
 * <p>1.提供页面导航API
 */
public class NavigatorModule extends WXNavigatorModule {

  private static final String URL = "url";

  @JSMethod
  @Override
  public void push(String data, JSCallback callback) {
    // Parse errors and empty URLs are ignored silently, and the callback is not invoked on any
    // path.
    try {
      JSONObject json = new JSONObject(data);
      String url = json.optString(URL);
      if (!TextUtils.isEmpty(url)) {
        boolean result =
            ThanosBridge.routeToThanosPageWithUrl(mWXSDKInstance.getContext(), url, null);
        if (!result) { // 应该是native页面
          // The URL travels as the single element of the argument array, and the call goes through
          // the bridge manager on this instance rather than a direct module reference.
          String instanceId = mWXSDKInstance.getInstanceId();
          JSONArray json1 = new JSONArray();
          json1.add(url);

          WXBridgeManager.getInstance().callModuleMethod(instanceId, "Bridge", "openURL", json1);
        }
      }
    } catch (Exception e) {

    }
  }

  @JSMethod
  @Override
  public void setNavBarHidden(String data, String optionsCallback) {

    // Starts as failure and becomes success once the payload parses, whatever the host context or
    // the hidden value.
    String status = "WX_FAILED";

    try {
      JSONObject json = new JSONObject(data);
      // optInt returns 0 for a missing or non-numeric key, so such a payload shows the title;
      // values other than 0 and 1 change nothing yet still report success.
      int hidden = json.optInt("hidden");
      if (mWXSDKInstance != null && mWXSDKInstance.getContext() instanceof AbsThanosActivity) {

        try {
          AbsThanosActivity context = ((AbsThanosActivity) mWXSDKInstance.getContext());
          switch (hidden) {
            case 0:
              context.showTitle();
              break;
            case 1:
              context.hideTitle();
              break;
          }
        } catch (Exception e) {

        }
      }
      status = "WX_SUCCESS";
    } catch (JSONException e) {

    }
    // The result is delivered through the bridge manager using the callback id string, since this
    // override receives no JSCallback object.
    WXBridgeManager.getInstance()
        .callback(this.mWXSDKInstance.getInstanceId(), optionsCallback, status);
  }

  @JSMethod
  @Override
  public void setNavBarTitle(String data, JSCallback callback) {
    if (mWXSDKInstance != null && mWXSDKInstance.getContext() instanceof AbsThanosActivity) {
      try {
        // getString throws when title is absent, which reports WX_FAILED to the callback.
        JSONObject json = new JSONObject(data);
        ((AbsThanosActivity) mWXSDKInstance.getContext()).setNaviTitle(json.getString("title"));
        if (callback != null) callback.invoke("WX_SUCCESS");
      } catch (Exception e) {
        if (callback != null) callback.invoke("WX_FAILED");
      }
    } else if (callback != null) {
      callback.invoke("WX_FAILED");
    }
  }

  @JSMethod
  @Override
  public void setNavBarLeftItem(String data, JSCallback callback) {
    if (mWXSDKInstance != null && mWXSDKInstance.getContext() instanceof AbsThanosActivity) {
      // The raw payload string is passed through unparsed; any exception from the activity becomes
      // WX_FAILED.
      try {
        ((AbsThanosActivity) mWXSDKInstance.getContext()).setNaviLeft(data);
        if (callback != null) callback.invoke("WX_SUCCESS");
      } catch (Exception e) {
        if (callback != null) callback.invoke("WX_FAILED");
      }
    } else if (callback != null) {
      callback.invoke("WX_FAILED");
    }
  }

  @JSMethod
  @Override
  public void clearNavBarLeftItem(String data, JSCallback callback) {
    if (mWXSDKInstance != null && mWXSDKInstance.getContext() instanceof AbsThanosActivity) {
      try {
        ((AbsThanosActivity) mWXSDKInstance.getContext()).clearNaviLeft(data);
        if (callback != null) callback.invoke("WX_SUCCESS");
      } catch (Exception e) {
        if (callback != null) callback.invoke("WX_FAILED");
      }
    } else if (callback != null) {
      callback.invoke("WX_FAILED");
    }
  }

  @JSMethod
  @Override
  public void setNavBarRightItem(String data, JSCallback callback) {
    if (mWXSDKInstance != null && mWXSDKInstance.getContext() instanceof AbsThanosActivity) {
      try {
        ((AbsThanosActivity) mWXSDKInstance.getContext()).setNaviRight(data);
        if (callback != null) callback.invoke("WX_SUCCESS");
      } catch (Exception e) {
        if (callback != null) callback.invoke("WX_FAILED");
      }
    } else if (callback != null) {
      callback.invoke("WX_FAILED");
    }
  }

  @JSMethod
  @Override
  public void clearNavBarRightItem(String data, JSCallback callback) {
    if (mWXSDKInstance != null && mWXSDKInstance.getContext() instanceof AbsThanosActivity) {
      try {
        ((AbsThanosActivity) mWXSDKInstance.getContext()).clearNaviRight(data);
        if (callback != null) callback.invoke("WX_SUCCESS");
      } catch (Exception e) {
        if (callback != null) callback.invoke("WX_FAILED");
      }
    } else if (callback != null) {
      callback.invoke("WX_FAILED");
    }
  }

  @JSMethod
  @Override
  public void setNavBarMoreItem(String data, JSCallback callback) {
    if (mWXSDKInstance != null && mWXSDKInstance.getContext() instanceof AbsThanosActivity) {
      try {
        ((AbsThanosActivity) mWXSDKInstance.getContext()).setNaviMore(data);
        if (callback != null) callback.invoke("WX_SUCCESS");
      } catch (Exception e) {
        if (callback != null) callback.invoke("WX_FAILED");
      }
    } else if (callback != null) {
      callback.invoke("WX_FAILED");
    }
  }

  @JSMethod
  @Override
  public void clearNavBarMoreItem(String data, JSCallback callback) {
    // As with the other item methods, a missing instance or a host that is not an
    // AbsThanosActivity gets WX_FAILED and nothing changes.
    if (mWXSDKInstance != null && mWXSDKInstance.getContext() instanceof AbsThanosActivity) {
      try {
        ((AbsThanosActivity) mWXSDKInstance.getContext()).clearNaviMore(data);
        if (callback != null) callback.invoke("WX_SUCCESS");
      } catch (Exception e) {
        if (callback != null) callback.invoke("WX_FAILED");
      }
    } else if (callback != null) {
      callback.invoke("WX_FAILED");
    }
  }
}
