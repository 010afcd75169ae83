/*
 * Replaces the Weex navigator's page push and navigation-bar calls. push hands a URL to RouteUtil
 * for routing. The nav bar calls act on the hosting page only when its context is an
 * AbsThanosActivity. Most of them pass the raw JSON straight to an activity method and answer the
 * JSCallback with "WX_SUCCESS" or "WX_FAILED". setNavBarHidden instead reports through
 * WXBridgeManager using a callback id.
 */
package com.garmetro.charge.hybrid;

import android.content.Context;

import com.didi.thanos.cf.RouteUtil;
import com.didi.thanos.weex.AbsThanosActivity;
import com.didi.thanos.weex.util.LogUtil;
import com.weldavel.biz_core.utils.StatusBarUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.appfram.navigator.WXNavigatorModule;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.bridge.WXBridgeManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 导航栏相关模块
 */
public class OilNavigatorModule extends WXNavigatorModule {

    private static final String URL = "url";

    @Override
    @JSMethod
    public void push(String json, JSCallback callback) {
        try {
            // Parses the JSON and routes to its "url" value; a missing key gives an empty string.
            // The callback is never invoked, and any parse or routing error is only logged.
            JSONObject jsonObject = new JSONObject(json);
            //跳转 URL
            String url = jsonObject.optString(URL);
            Context context = mWXSDKInstance.getContext();
            RouteUtil.jump(context, url);
        } catch (Exception e) {
            LogUtil.log("push failed", e);
        }
    }

    @Override
    @JSMethod
    public void setNavBarHidden(String json, String callbackId) {
        //导航栏 0显示  1隐藏
        int finalUrl;
        // Stays "WX_FAILED" only when the JSON cannot be parsed; any parsable input ends as
        // "WX_SUCCESS".
        String callBack = "WX_FAILED";
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A missing "hidden" key reads as 0 and shows the title. Values other than 0 and 1
            // change nothing but are still reported as success.
            finalUrl = jsonObject.optInt("hidden");
            if (mWXSDKInstance != null && mWXSDKInstance.getContext() instanceof AbsThanosActivity) {
                // Errors thrown by the activity calls are swallowed, so they do not change the
                // reported result.
                try {
                    AbsThanosActivity activity = (AbsThanosActivity) mWXSDKInstance.getContext();
                    if (finalUrl == 0) {
                        activity.showTitle();
                    } else if (finalUrl == 1) {
                        activity.hideTitle();
                        // Hiding the title also puts the activity's status bar into full-screen
                        // mode.
                        StatusBarUtil.fullScreen(activity);
                    }
                } catch (Exception e) {
                }
            }

            callBack = "WX_SUCCESS";
        } catch (JSONException e) {
        }
        // Sent through the bridge by callback id, because this method receives no JSCallback.
        WXBridgeManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callbackId, callBack);
    }


    @Override
    @JSMethod
    public void setNavBarTitle(String json, JSCallback callback) {

        // Any host that is not an AbsThanosActivity, including a null instance, gets "WX_FAILED".
        if (mWXSDKInstance != null && mWXSDKInstance.getContext() instanceof AbsThanosActivity) {

            try {
                JSONObject jsonObject = new JSONObject(json);
                //title
                AbsThanosActivity activity = (AbsThanosActivity) mWXSDKInstance.getContext();
                // getString throws when "title" is missing, which leads to "WX_FAILED".
                activity.setNaviTitle(jsonObject.getString("title"));
                if (null != callback) {
                    callback.invoke("WX_SUCCESS");
                }
            } catch (Exception e) {
                if (null != callback) {
                    callback.invoke("WX_FAILED");
                }
            }
        } else {
            if (null != callback) {
                callback.invoke("WX_FAILED");
            }
        }
    }


    @Override
    @JSMethod
    public void setNavBarLeftItem(String json, JSCallback callback) {


        if (mWXSDKInstance != null && mWXSDKInstance.getContext() instanceof AbsThanosActivity) {

            try {
                AbsThanosActivity activity = (AbsThanosActivity) mWXSDKInstance.getContext();
                // The raw JSON is passed through unparsed; its format is up to the activity, and
                // any exception it throws becomes "WX_FAILED".
                activity.setNaviLeft(json);
                if (null != callback) {
                    callback.invoke("WX_SUCCESS");
                }
            } catch (Exception e) {
                if (null != callback) {
                    callback.invoke("WX_FAILED");
                }
            }
        } else {
            if (null != callback) {
                callback.invoke("WX_FAILED");
            }
        }
    }


    @Override
    @JSMethod
    public void clearNavBarLeftItem(String json, JSCallback callback) {

        if (mWXSDKInstance != null && mWXSDKInstance.getContext() instanceof AbsThanosActivity) {

            try {
                AbsThanosActivity activity = (AbsThanosActivity) mWXSDKInstance.getContext();
                // The same pattern as setNavBarLeftItem, here clearing the left item.
                activity.clearNaviLeft(json);
                if (null != callback) {
                    callback.invoke("WX_SUCCESS");
                }
            } catch (Exception e) {
                if (null != callback) {
                    callback.invoke("WX_FAILED");
                }
            }
        } else {
            if (null != callback) {
                callback.invoke("WX_FAILED");
            }
        }
    }

    @Override
    @JSMethod
    public void setNavBarRightItem(String json, JSCallback callback) {

        if (mWXSDKInstance != null && mWXSDKInstance.getContext() instanceof AbsThanosActivity) {

            try {
                AbsThanosActivity activity = (AbsThanosActivity) mWXSDKInstance.getContext();
                // The same pass-through pattern, here for the right item.
                activity.setNaviRight(json);
                if (null != callback) {
                    callback.invoke("WX_SUCCESS");
                }
            } catch (Exception e) {
                if (null != callback) {
                    callback.invoke("WX_FAILED");
                }
            }
        } else {
            if (null != callback) {
                callback.invoke("WX_FAILED");
            }
        }
    }

    @Override
    @JSMethod
    public void clearNavBarRightItem(String json, JSCallback callback) {

        if (mWXSDKInstance != null && mWXSDKInstance.getContext() instanceof AbsThanosActivity) {

            try {
                AbsThanosActivity activity = (AbsThanosActivity) mWXSDKInstance.getContext();
                // The same pattern, clearing the right item.
                activity.clearNaviRight(json);
                if (null != callback) {
                    callback.invoke("WX_SUCCESS");
                }
            } catch (Exception e) {
                if (null != callback) {
                    callback.invoke("WX_FAILED");
                }
            }
        } else {
            if (null != callback) {
                callback.invoke("WX_FAILED");
            }
        }
    }


    @Override
    @JSMethod
    public void setNavBarMoreItem(String json, JSCallback callback) {

        if (mWXSDKInstance != null && mWXSDKInstance.getContext() instanceof AbsThanosActivity) {

            try {
                AbsThanosActivity activity = (AbsThanosActivity) mWXSDKInstance.getContext();
                // The same pass-through pattern, here for the "more" item.
                activity.setNaviMore(json);
                if (null != callback) {
                    callback.invoke("WX_SUCCESS");
                }
            } catch (Exception e) {
                if (null != callback) {
                    callback.invoke("WX_FAILED");
                }
            }
        } else {
            if (null != callback) {
                callback.invoke("WX_FAILED");
            }
        }
    }

    @Override
    @JSMethod
    public void clearNavBarMoreItem(String json, JSCallback callback) {

        if (mWXSDKInstance != null && mWXSDKInstance.getContext() instanceof AbsThanosActivity) {

            try {
                AbsThanosActivity activity = (AbsThanosActivity) mWXSDKInstance.getContext();
                // The same pattern, clearing the "more" item.
                activity.clearNaviMore(json);



                if (null != callback) {
                    callback.invoke("WX_SUCCESS");
                }
            } catch (Exception e) {
                if (null != callback) {
                    callback.invoke("WX_FAILED");
                }
            }
        } else {
            if (null != callback) {
                callback.invoke("WX_FAILED");
            }
        }
    }

}
