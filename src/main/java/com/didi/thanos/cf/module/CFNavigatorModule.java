/*
 * Overrides the Weex navigator's JS-callable methods so that page pushes go through RouteUtil and
 * navigation bar changes are applied to the hosting AbsThanosActivity. Every bar method follows
 * one pattern. It checks that the Weex instance's context is an AbsThanosActivity, passes the raw
 * param string or one parsed field to the matching activity method, and reports "WX_SUCCESS" or
 * "WX_FAILED" to JS. setNavBarHidden is the exception: it answers through WXBridgeManager with a
 * callback id instead of a JSCallback. No state is kept beyond the inherited mWXSDKInstance.
 */
package com.didi.thanos.cf.module;

import com.didi.thanos.cf.RouteUtil;
import com.didi.thanos.weex.AbsThanosActivity;
import com.didi.thanos.weex.util.LogUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.appfram.navigator.WXNavigatorModule;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.bridge.WXBridgeManager;

import org.json.JSONException;
import org.json.JSONObject;

public class CFNavigatorModule extends WXNavigatorModule {

    /**
     * JSON key that push reads from its param to get the target address handed to RouteUtil.
     */
    private static final String URL = "url";

    @Override
    @JSMethod
    public void push(String param, JSCallback callback) {
        try {
            // A missing key yields optString's default instead of an exception. Only malformed
            // JSON or a failure inside the jump reaches the catch.
            String url = new JSONObject(param).optString(URL);
            // The JS callback is not invoked on either path of push.
            RouteUtil.jump(mWXSDKInstance.getContext(), url);
        } catch (Exception e) {
            // Failures are only logged, and nothing is reported back to JS.
            LogUtil.log("push failed", e);
        }
    }

    @Override
    @JSMethod
    public void setNavBarHidden(String param, String callbackId) {
        // Starts as failure and is switched to success only once the param JSON has parsed.
        String result = "WX_FAILED";
        try {
            // optInt falls back to 0 when "hidden" is absent, so a missing key shows the title.
            // For example, {"hidden":1} hides it and {"hidden":0} shows it.
            int navi_style = new JSONObject(param).optInt("hidden");
            if (mWXSDKInstance != null && mWXSDKInstance.getContext() instanceof AbsThanosActivity) {
                try {
                    AbsThanosActivity activity = (AbsThanosActivity) mWXSDKInstance.getContext();
                    // Values other than 0 and 1 match no case, so they change nothing but still
                    // report success.
                    switch (navi_style) {
                        case 0:
                            activity.showTitle();
                            break;
                        case 1:
                            activity.hideTitle();
                            break;
                    }
                } catch (Exception e) {
                }
            }
            // Reached whenever the JSON parsed, even if the context is not an AbsThanosActivity or
            // show/hide threw. Success therefore only means the param was valid JSON.
            result = "WX_SUCCESS";
        } catch (JSONException e) {
        }

        // Runs on both paths and delivers the result through the bridge, using the instance id and
        // the callback id.
        WXBridgeManager.getInstance().callback(mWXSDKInstance.getInstanceId(),
                callbackId, result);

    }

    @Override
    @JSMethod
    public void setNavBarTitle(String param, JSCallback callback) {
        // Without an instance whose context is an AbsThanosActivity there is no bar to change, so
        // the else branch reports failure.
        if (null != mWXSDKInstance && mWXSDKInstance.getContext() instanceof AbsThanosActivity) {
            try {
                // getString throws when "title" is missing, unlike optInt above, so a missing
                // title ends in WX_FAILED.
                String title = new JSONObject(param).getString("title");
                AbsThanosActivity activity = (AbsThanosActivity) mWXSDKInstance.getContext();
                activity.setNaviTitle(title);
                if (callback != null) {
                    callback.invoke("WX_SUCCESS");
                }
            } catch (Exception e) {
                if (callback != null) {
                    callback.invoke("WX_FAILED");
                }
            }
        } else {
            if (callback != null) {
                callback.invoke("WX_FAILED");
            }
        }
    }

    @Override
    @JSMethod
    public void setNavBarLeftItem(String param, JSCallback callback) {
        if (null != mWXSDKInstance && mWXSDKInstance.getContext() instanceof AbsThanosActivity) {
            try {
                AbsThanosActivity activity = (AbsThanosActivity) mWXSDKInstance.getContext();
                // The whole param string is passed unparsed, so its format is decided by
                // setNaviLeft.
                activity.setNaviLeft(param);
                if (callback != null) {
                    callback.invoke("WX_SUCCESS");
                }
            } catch (Exception e) {
                if (callback != null) {
                    callback.invoke("WX_FAILED");
                }
            }
        } else {
            if (callback != null) {
                callback.invoke("WX_FAILED");
            }
        }
    }

    @Override
    @JSMethod
    public void clearNavBarLeftItem(String param, JSCallback callback) {
        // Same guard and result reporting as setNavBarLeftItem; the raw param goes to
        // clearNaviLeft.
        if (null != mWXSDKInstance && mWXSDKInstance.getContext() instanceof AbsThanosActivity) {
            try {
                AbsThanosActivity activity = (AbsThanosActivity) mWXSDKInstance.getContext();
                activity.clearNaviLeft(param);
                if (callback != null) {
                    callback.invoke("WX_SUCCESS");
                }
            } catch (Exception e) {
                if (callback != null) {
                    callback.invoke("WX_FAILED");
                }
            }
        } else {
            if (callback != null) {
                callback.invoke("WX_FAILED");
            }
        }
    }

    @Override
    @JSMethod
    public void setNavBarRightItem(String param, JSCallback callback) {
        // Same pattern again, forwarding the raw param to setNaviRight.
        if (null != mWXSDKInstance && mWXSDKInstance.getContext() instanceof AbsThanosActivity) {
            try {
                AbsThanosActivity activity = (AbsThanosActivity) mWXSDKInstance.getContext();
                activity.setNaviRight(param);
                if (callback != null) {
                    callback.invoke("WX_SUCCESS");
                }
            } catch (Exception e) {
                if (callback != null) {
                    callback.invoke("WX_FAILED");
                }
            }
        } else {
            if (callback != null) {
                callback.invoke("WX_FAILED");
            }
        }
    }

    @Override
    @JSMethod
    public void clearNavBarRightItem(String param, JSCallback callback) {
        // Exceptions from clearNaviRight are caught and reported as WX_FAILED rather than
        // propagated to the Weex bridge.
        if (null != mWXSDKInstance && mWXSDKInstance.getContext() instanceof AbsThanosActivity) {
            try {
                AbsThanosActivity activity = (AbsThanosActivity) mWXSDKInstance.getContext();
                activity.clearNaviRight(param);
                if (callback != null) {
                    callback.invoke("WX_SUCCESS");
                }
            } catch (Exception e) {
                if (callback != null) {
                    callback.invoke("WX_FAILED");
                }
            }
        } else {
            if (callback != null) {
                callback.invoke("WX_FAILED");
            }
        }
    }

    @Override
    @JSMethod
    public void setNavBarMoreItem(String param, JSCallback callback) {
        // A null callback is tolerated on every path; the activity call still runs, but no result
        // is sent.
        if (null != mWXSDKInstance && mWXSDKInstance.getContext() instanceof AbsThanosActivity) {
            try {
                AbsThanosActivity activity = (AbsThanosActivity) mWXSDKInstance.getContext();
                activity.setNaviMore(param);
                if (callback != null) {
                    callback.invoke("WX_SUCCESS");
                }
            } catch (Exception e) {
                if (callback != null) {
                    callback.invoke("WX_FAILED");
                }
            }
        } else {
            if (callback != null) {
                callback.invoke("WX_FAILED");
            }
        }
    }

    @Override
    @JSMethod
    public void clearNavBarMoreItem(String param, JSCallback callback) {
        // Last of the bar methods, forwarding the raw param to clearNaviMore with the same success
        // and failure reporting.
        if (null != mWXSDKInstance && mWXSDKInstance.getContext() instanceof AbsThanosActivity) {
            try {
                AbsThanosActivity activity = (AbsThanosActivity) mWXSDKInstance.getContext();
                activity.clearNaviMore(param);
                if (callback != null) {
                    callback.invoke("WX_SUCCESS");
                }
            } catch (Exception e) {
                if (callback != null) {
                    callback.invoke("WX_FAILED");
                }
            }
        } else {
            if (callback != null) {
                callback.invoke("WX_FAILED");
            }
        }
    }


}
