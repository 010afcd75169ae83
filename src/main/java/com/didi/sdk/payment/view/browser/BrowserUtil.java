/*
 * Static entry points that open payment web pages by packing each request into a WebViewModelProxy
 * and handing it to the WebViewListener currently held by WebViewListenerHolder, which does the
 * actual opening. Every method looks the listener up at call time, fills only the proxy fields its
 * flow needs (host activity or fragment, title, url, post data, request code, back and cancel
 * urls, a type constant), then calls one listener callback. When no listener is registered, the
 * request is dropped after an error log that includes the url. All methods except
 * startAliAgentAgreementWebActivity catch any exception from building or dispatching the proxy and
 * only print its stack trace, so callers get no failure signal.
 */
package com.didi.sdk.payment.view.browser;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.didi.sdk.payment.DidiZftSignData;

public class BrowserUtil {
    private static final String TAG = "BrowserUtil";


    /**
     * Type values are stored on the proxy with setType so that a listener serving several flows
     * through one callback can tell them apart. Methods that never call setType leave the proxy at
     * its own default.
     */
    public final static int TYPE_START_INTERNAL = 0;

    /** 打开信用卡绑卡 */
    public final static int TYPE_CREDIT_CARD = 1;

    /**
     * 打开PAYPAL
     **/
    public final static int TYPE_ACTIVITY_OPEN_PAYPAL = 2;
    /**
     * Fragment-hosted counterpart of the previous value. It is set by the Fragment overloads of
     * startPaypalWebActivity and startZftWebActivity, which also put the fragment on the proxy.
     */
    public final static int TYPE_FRAGMENT_OPEN_PAYPAL = 3;

    /**
     * 签约页
     */
    public final static int TYPE_SIGN_WEB = 4;

    /**
     * 微信代扣协议
     */
    public final static int TYPE_WX_AGENT = 5;

    /**
     * @param currentActivity 打开的Activity上下文
     * @param title           打开页面的标题
     * @param url             打开页面的url
     */
    public static void startInternalWebActivity(Activity currentActivity, String title, String url) {
        // The listener is read fresh on each call, so one registered after this class is first
        // used still takes effect, and clearing it makes later calls log and return.
        WebViewListener listener = WebViewListenerHolder.getListener();
        if (listener != null) {
            try {
                WebViewModelProxy proxy = new WebViewModelProxy();
                proxy.setActivity(currentActivity);
                proxy.setTitle(title);
                proxy.setUrl(url);
                // Only this method and the three-argument startFusionWebActivity ask for base
                // params to be posted.
                proxy.setPostBaseParams(true);
                proxy.setType(TYPE_START_INTERNAL);
                listener.callWebView(proxy);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The else branch only logs, so the caller is not told that the page did not open.
            Log.e(TAG, "No listener to start internal web activity with url: " + url);
        }
    }

    /**
     * 进入融合H5页面
     *
     * @param currentActivity
     * @param title
     * @param url
     */
    public static void startFusionWebActivity(Activity currentActivity, String title, String url) {
        WebViewListener listener = WebViewListenerHolder.getListener();
        if (listener != null) {
            try {
                WebViewModelProxy proxy = new WebViewModelProxy();
                proxy.setActivity(currentActivity);
                proxy.setTitle(title);
                proxy.setPostBaseParams(true);
                proxy.setUrl(url);
                // Unlike startInternalWebActivity, this goes to callFusionWebView and sets no type
                // value.
                listener.callFusionWebView(proxy);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.e(TAG, "No listener to start fusion web activity with url: " + url);
        }
    }

    /**
     * 进入融合H5页面，带请求码
     *
     * @param currentActivity
     * @param title
     * @param url
     * @param requestCode
     */
    public static void startFusionWebActivity(Activity currentActivity, String title, String url,
            int requestCode) {
        // Same flow as the three-argument overload plus a request code, but setPostBaseParams is
        // not called, so the proxy keeps whatever default it has for that flag.
        WebViewListener listener = WebViewListenerHolder.getListener();
        if (listener != null) {
            try {
                WebViewModelProxy proxy = new WebViewModelProxy();
                proxy.setActivity(currentActivity);
                proxy.setTitle(title);
                proxy.setUrl(url);
                proxy.setRequestCode(requestCode);
                listener.callFusionWebView(proxy);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.e(TAG, "No listener to start fusion web activity with url: " + url);
        }
    }

    /**
     * @param currentActivity
     * @param title
     * @param url
     * @param postData
     * @param backUrl 跳转回url
     */
    public static void startCreditCardWebActivity(Activity currentActivity, String title, String url,
            String postData, String backUrl) {
        WebViewListener listener = WebViewListenerHolder.getListener();
        if (listener != null) {
            try {
                WebViewModelProxy proxy = new WebViewModelProxy();
                proxy.setActivity(currentActivity);
                proxy.setTitle(title);
                proxy.setUrl(url);
                proxy.setPostData(postData);
                proxy.setBackUrl(backUrl);
                proxy.setType(TYPE_CREDIT_CARD);
                // The activity is passed to callPostWebView as a separate argument as well as on
                // the proxy. postData goes with the url, and backUrl is carried alongside for the
                // listener's use.
                listener.callPostWebView(currentActivity, proxy);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.e(TAG, "No listener to start credit card web activity with url: " + url);
        }
    }

    /**
     * 打开 PAYPAL
     *
     * @param currentActivity
     * @param title
     * @param url
     * @param requestCode
     */
    public static void startPaypalWebActivity(Activity currentActivity, String title, String url,
            int requestCode) {
        WebViewListener listener = WebViewListenerHolder.getListener();
        if (listener != null) {
            try {
                WebViewModelProxy proxy = new WebViewModelProxy();
                proxy.setActivity(currentActivity);
                proxy.setTitle(title);
                proxy.setUrl(url);
                proxy.setType(TYPE_ACTIVITY_OPEN_PAYPAL);
                proxy.setRequestCode(requestCode);
                // Tagged with the activity-hosted type and a request code. The Fragment overload
                // below reaches the same callback with the fragment-hosted type.
                listener.callPaypalWebView(proxy);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.e(TAG, "No listener to start paypal web activity with url: " + url);
        }
    }

    /**
     * 打开 PAYPAL
     *
     * @param currentFragment
     * @param title
     * @param url
     * @param requestCode
     */
    public static void startPaypalWebActivity(Fragment currentFragment, String title, String url,
            int requestCode) {
        WebViewListener listener = WebViewListenerHolder.getListener();
        if (listener != null) {
            try {
                WebViewModelProxy proxy = new WebViewModelProxy();
                // The host activity is taken from the fragment. A null currentFragment throws a
                // NullPointerException here, which the catch below swallows, so nothing opens.
                proxy.setActivity(currentFragment.getActivity());
                proxy.setFragment(currentFragment);
                proxy.setType(TYPE_FRAGMENT_OPEN_PAYPAL);
                proxy.setTitle(title);
                proxy.setUrl(url);
                proxy.setRequestCode(requestCode);
                listener.callPaypalWebView(proxy);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.e(TAG, "No listener to start paypal web activity with url: " + url);
        }
    }

    /**
     * 打开签约页
     *
     * @param currentActivity
     * @param url
     * @param postData
     * @param requestCode
     */
    public static void startSignWebActivity(Activity currentActivity, String url, String postData,
            int requestCode) {
        WebViewListener listener = WebViewListenerHolder.getListener();
        if (listener != null) {
            try {
                WebViewModelProxy proxy = new WebViewModelProxy();
                proxy.setActivity(currentActivity);
                proxy.setType(TYPE_SIGN_WEB);
                proxy.setUrl(url);
                proxy.setPostData(postData);
                proxy.setRequestCode(requestCode);
                // Only url, post data, request code and the sign type go on the proxy; no title is
                // set.
                listener.callSignWebActivity(proxy);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.e(TAG, "No listener to start sign web activity with url: " + url);
        }
    }

    /**
     * 代签约
     *
     * @param currentActivity
     * @param zftSignData
     * @param requestCode
     */
    public static void startZftWebActivity(Activity currentActivity,
            DidiZftSignData zftSignData, int requestCode) {
        WebViewListener listener = WebViewListenerHolder.getListener();
        if (listener != null) {
            try {
                WebViewModelProxy proxy = new WebViewModelProxy();
                proxy.setActivity(currentActivity);
                // Uses the same activity-hosted type value as startPaypalWebActivity, so a
                // listener switching on type sees both flows alike; they differ only in the
                // callback, callZftWebActivity.
                proxy.setType(TYPE_ACTIVITY_OPEN_PAYPAL);
                // Fields of zftSignData are read inside the try block, so a null zftSignData is
                // caught here. The no-listener log line, however, reads zftSignData.signUrl
                // outside any try block and would throw to the caller.
                proxy.setUrl(zftSignData.signUrl);
                proxy.setPostData(zftSignData.signParam);
                proxy.setRequestCode(requestCode);
                proxy.setBackUrl(zftSignData.backUrl);
                proxy.setCancelUrl(zftSignData.cancelUrl);
                listener.callZftWebActivity(proxy);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.e(TAG, "No listener to start zft web activity with url: " + zftSignData.signUrl);
        }
    }

    /**
     * 代签约
     *
     * @param currentFragment
     * @param zftSignData
     * @param requestCode
     */
    public static void startZftWebActivity(Fragment currentFragment,
            DidiZftSignData zftSignData, int requestCode) {
        WebViewListener listener = WebViewListenerHolder.getListener();
        if (listener != null) {
            try {
                WebViewModelProxy proxy = new WebViewModelProxy();
                proxy.setActivity(currentFragment.getActivity());
                proxy.setFragment(currentFragment);
                // Fragment overload: same fields as the Activity version, with the fragment
                // attached and the fragment-hosted type.
                proxy.setType(TYPE_FRAGMENT_OPEN_PAYPAL);
                proxy.setUrl(zftSignData.signUrl);
                proxy.setPostData(zftSignData.signParam);
                proxy.setRequestCode(requestCode);
                proxy.setBackUrl(zftSignData.backUrl);
                proxy.setCancelUrl(zftSignData.cancelUrl);
                listener.callZftWebActivity(proxy);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.e(TAG, "No listener to start zft web activity with url: " + zftSignData.signUrl);
        }
    }

    /**
     * 进入微信代扣
     */
    public static void startWxAgentAgreementWebActivity(Context context, String title, String url) {
        WebViewListener listener = WebViewListenerHolder.getListener();
        if (listener != null) {
            try {
                WebViewModelProxy proxy = new WebViewModelProxy();
                proxy.setType(TYPE_WX_AGENT);
                proxy.setUrl(url);
                // Caching is turned off for this page. No activity or fragment goes on the proxy,
                // and the Context is passed to the listener as a separate argument.
                proxy.setSupportCache(false);
                listener.callWxagentAgreement(context, proxy);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.e(TAG, "No listener to start WxAgentAgreement web activity with url: " + url);
        }
    }

    /**
     * 进入支付宝代扣
     */
    public static void startAliAgentAgreementWebActivity(Context context, String title,
            String url) {
        WebViewListener listener = WebViewListenerHolder.getListener();
        if (listener != null) {
            // Unlike the other methods there is no try block here, so any exception from building
            // the proxy or from callAliagentAgreement reaches the caller. It shares TYPE_WX_AGENT
            // with the Wx method and differs only in the callback.
            WebViewModelProxy proxy = new WebViewModelProxy();
            proxy.setType(TYPE_WX_AGENT);
            proxy.setUrl(url);
            proxy.setSupportCache(false);
            listener.callAliagentAgreement(context, proxy);
        } else {
            Log.e(TAG, "No listener to start AliAgentAgreement web activity with url: " + url);
        }
    }

    /**
     * 打开代扣介绍页
     *
     * @param activity
     * @param url
     * @param requestCode
     */
    public static void startSingIntroWebActivity(Activity activity, String url,int requestCode){
        WebViewListener listener = WebViewListenerHolder.getListener();
        if (listener != null) {
            try {
                WebViewModelProxy proxy = new WebViewModelProxy();
                proxy.setActivity(activity);
                proxy.setUrl(url);
                proxy.setRequestCode(requestCode);
                // Only activity, url and request code are set; no type value is assigned.
                listener.callSingIntroWebActivity(proxy);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.e(TAG, "No listener to start Intro web activity with url: " + url);
        }

    }
}
