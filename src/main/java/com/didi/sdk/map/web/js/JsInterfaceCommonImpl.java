/*
 * Bridges named calls from an H5 page to native actions: the constructor fills a
 * name-to-JsFunction map whose entries each forward their decoded parameter to one private method,
 * and callers look handlers up through getImpls or getImpl. Each method validates its input, then
 * acts through the SelfDrivingProvider sub-providers, MapWebActivity, MapWebLog or OmegaSDK. It
 * reports the outcome as a ResponseInfo: RESP_FAIL_PARAMS for bad input, an invoke error when the
 * needed Context is missing or of the wrong type, and RESP_SUCC or a data response otherwise. The
 * only shared state is the weakly held Context given at construction, so Activity-bound calls fail
 * once that Context has been collected.
 */
package com.didi.sdk.map.web.js;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.didi.nav.driving.sdk.base.ContextStore;
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider;
import com.didi.sdk.map.web.base.BaseMapWebModule.JsFunction;
import com.didi.sdk.map.web.components.MapWebActivity;
import com.didi.sdk.map.web.model.H5PageInfo;
import com.didi.sdk.map.web.model.LogInfo;
import com.didi.sdk.map.web.model.NativePageInfo;
import com.didi.sdk.map.web.model.OmegaInfo;
import com.didi.sdk.map.web.model.ResponseInfo;
import com.didi.sdk.map.web.model.ShareInfos;
import com.didi.sdk.map.web.model.SimpleIsEnabled;
import com.didi.sdk.map.web.model.TitleInfo;
import com.didi.sdk.map.web.model.ToastInfo;
import com.didi.sdk.map.web.utils.MapWebLog;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class JsInterfaceCommonImpl {

    private static final String TAG = "JsInterfaceImpl";
    /**
     * Keys are the function names the page calls; the map is filled only in the constructor and is
     * returned as is, not copied, by getImpls.
     */
    private final Map<String, JsFunction> mImpls = new HashMap<String, JsFunction>();
    /**
     * Held weakly so this bridge does not keep the page's Context alive; every method that needs
     * it re-reads get() and returns an invoke error when it is null.
     */
    private final WeakReference<Context> mContext;

    public JsInterfaceCommonImpl(Context context) {
        mContext = new WeakReference<>(context);

        // Each entry's type arguments declare how its parameter is decoded and what it returns;
        // the anonymous class only forwards to the private method with the same purpose.
        mImpls.put("openH5Page", new JsFunction<H5PageInfo, ResponseInfo>() {
            @Override
            protected ResponseInfo execute(H5PageInfo param) {
                return openH5Page(param);
            }
        });

        mImpls.put("showToast", new JsFunction<ToastInfo, ResponseInfo>() {
            @Override
            protected ResponseInfo execute(ToastInfo param) {
                return showToast(param);
            }
        });

        // Void parameter: this call takes no arguments from the page.
        mImpls.put("requestLogin", new JsFunction<Void, ResponseInfo>() {
            @Override
            protected ResponseInfo execute(Void param) {
                return requestLogin();
            }
        });

        mImpls.put("writeLog", new JsFunction<LogInfo, ResponseInfo>() {
            @Override
            protected ResponseInfo execute(LogInfo param) {
                return writeLog(param);
            }
        });

        mImpls.put("trackOmegaEvent", new JsFunction<OmegaInfo, ResponseInfo>() {
            @Override
            protected ResponseInfo execute(OmegaInfo omegaInfo) {
                return trackOmegaEvent(omegaInfo);
            }
        });

        mImpls.put("showSharePanel", new JsFunction<ShareInfos, ResponseInfo>() {
            @Override
            protected ResponseInfo execute(ShareInfos infos) {
                return showSharePanel(infos);
            }
        });

        mImpls.put("openNativePage", new JsFunction<NativePageInfo, ResponseInfo>() {
            @Override
            protected ResponseInfo execute(NativePageInfo pageInfo) {
                return openNativePage(pageInfo);
            }
        });

        // 检测系统定位服务状态
        mImpls.put("locationServicesEnabled", new JsFunction<Void, ResponseInfo>() {
            @Override
            protected ResponseInfo execute(Void unused) {
                return locationServicesEnabled();
            }
        });

        // 检测权限状态
        mImpls.put("locationAuthorizationEnabled", new JsFunction<Void, ResponseInfo>() {
            @Override
            protected ResponseInfo execute(Void unused) {
                return locationPermissionEnabled();
            }
        });

        mImpls.put("jumpToSystemSetting", new JsFunction<Void, ResponseInfo>() {
            @Override
            protected ResponseInfo execute(Void unused) {
                return jumpToSystemSetting();
            }
        });

        mImpls.put("jumpToCurrentAppSetting", new JsFunction<Void, ResponseInfo>() {
            @Override
            protected ResponseInfo execute(Void unused) {
                return jumpToCurrentAppSetting();
            }
        });

        // Declared with an H5PageInfo parameter, but the argument is not passed on.
        mImpls.put("locationFullAccuracyEnabled", new JsFunction<H5PageInfo, ResponseInfo>() {
            @Override
            protected ResponseInfo execute(H5PageInfo unused) {
                return locationFullAccuracyEnabled();
            }
        });
    }

    /**
     * Returns the live map, so a caller that modifies it changes what this bridge answers.
     */
    public Map<String, JsFunction> getImpls() {
        return mImpls;
    }

    /**
     * Returns null for an unregistered name, leaving the caller to handle unknown functions.
     */
    public JsFunction getImpl(String funcName) {
        return mImpls.get(funcName);
    }

    // 打开webview页面
    private ResponseInfo openH5Page(H5PageInfo model) {
        // A missing model or an empty url is rejected before any title fields are copied.
        if (model == null || TextUtils.isEmpty(model.url)) {
            return ResponseInfo.RESP_FAIL_PARAMS;
        }

        TitleInfo titleInfo = new TitleInfo();
        titleInfo.text = model.titleText;
        titleInfo.theme = model.titleTheme;
        titleInfo.action = model.titleAction;
        // The title built from the page's fields must pass TitleInfo's own check, otherwise the
        // call fails with RESP_FAIL_PARAMS and no page opens.
        if (!titleInfo.checkRequiredFields()) {
            return ResponseInfo.RESP_FAIL_PARAMS;
        }

        Context context = null;
        if (mContext != null) {
            context = mContext.get();
        }

        // An Activity context goes through the Activity overload with an extra 0 argument; any
        // other non-null context uses the plain overload, and a collected context yields
        // RESP_FAIL_INVOKE.
        if (context instanceof Activity) {
            MapWebActivity.startMapWebActivity(((Activity) context), model.url, titleInfo, 0);
            return ResponseInfo.RESP_SUCC;
        } else if (null != context) {
            MapWebActivity.startMapWebActivity(context, model.url, titleInfo);
            return ResponseInfo.RESP_SUCC;
        } else {
            return ResponseInfo.RESP_FAIL_INVOKE;
        }
    }

    // 显示Toast
    private ResponseInfo showToast(ToastInfo model) {
        // Uses the globally stored Context, not mContext, and only as an availability check;
        // parameters are validated first, so empty text reports RESP_FAIL_PARAMS even when no
        // context exists.
        Context applicationContext = ContextStore.getContext();
        if (model == null || TextUtils.isEmpty(model.text)) {
            MapWebLog.e(TAG, "showToast fail RESULT_FAIL_PARAMS");
            return ResponseInfo.RESP_FAIL_PARAMS;
        }

        if (null == applicationContext) {
            MapWebLog.e(TAG, "showToast fail RESULT_FAIL_INVOKE");
            return ResponseInfo.RESP_FAIL_INVOKE;
        }

        // type selects the toast style: 0 info, 1 warning, 2 error; for example type 3 logs and
        // returns RESP_FAIL_PARAMS without showing anything.
        switch (model.type) {
            case 0:
                SelfDrivingProvider.getToastProvider().showShortInfoToast(model.text);
                return ResponseInfo.RESP_SUCC;
            case 1:
                SelfDrivingProvider.getToastProvider().showShortWarningToast(model.text);
                return ResponseInfo.RESP_SUCC;
            case 2:
                SelfDrivingProvider.getToastProvider().showShortErrorToast(model.text);
                return ResponseInfo.RESP_SUCC;
            default:
                MapWebLog.e(TAG, "showToast fail RESULT_FAIL_PARAMS");
                return ResponseInfo.RESP_FAIL_PARAMS;
        }
    }

    private ResponseInfo requestLogin() {
        // Only the global Context's availability gates the login page; mContext is not consulted
        // here.
        if (ContextStore.getContext() != null) {
            SelfDrivingProvider.getBaseProvider().gotoLoginPage(false);
            return ResponseInfo.RESP_SUCC;
        } else {
            MapWebLog.e(TAG, "showToast fail RESULT_FAIL_INVOKE");
            return ResponseInfo.RESP_FAIL_INVOKE;
        }
    }

    private ResponseInfo writeLog(LogInfo report) {
        // LogInfo checks its own fields before any level is read.
        if (report == null || !report.checkRequiredFields()) {
            return ResponseInfo.RESP_FAIL_PARAMS;
        }

        // Level 0 logs at debug, 1 at info and 2 at error, and the tag gets an H5- prefix, so tag
        // map becomes H5-map; any other level writes nothing yet still returns RESP_SUCC.
        switch (report.level) {
            case 0:
                MapWebLog.d("H5-" + report.tag, report.msg);
                break;
            case 1:
                MapWebLog.i("H5-" + report.tag, report.msg);
                break;
            case 2:
                MapWebLog.e("H5-" + report.tag, report.msg);
                break;
            default:
                //do nothing
        }
        return ResponseInfo.RESP_SUCC;
    }

    private ResponseInfo trackOmegaEvent(OmegaInfo omegaInfo) {
        if (omegaInfo == null || !omegaInfo.checkRequiredFields()) {
            return ResponseInfo.RESP_FAIL_PARAMS;
        }
        // Values are copied into a Map<String, Object>, the type handed to trackEvent; a null
        // attrs map yields an empty one, and null entries are skipped.
        Map<String, Object> attrs = new HashMap<>();
        if (omegaInfo.attrs != null) {
            for (Map.Entry<String, String> entry : omegaInfo.attrs.entrySet()) {
                if (entry != null) {
                    attrs.put(entry.getKey(), entry.getValue());
                }
            }
        }
        OmegaSDK.trackEvent(omegaInfo.eventId, attrs);
        return ResponseInfo.RESP_SUCC;
    }

    private ResponseInfo invokeNativeFunction(H5PageInfo model) {
        return null;
    }

    private ResponseInfo showSharePanel(ShareInfos shareInfos) {
        // A missing or empty share list is a parameter error, checked before the Context.
        if (shareInfos == null || shareInfos.shareInfos == null || shareInfos.shareInfos.isEmpty()) {
            return ResponseInfo.RESP_FAIL_PARAMS;
        }

        if (mContext == null || mContext.get() == null) {
            return ResponseInfo.buildInvokeError("WeakReference<Context> = null");
        }

        Context context = mContext.get();
        // The share panel needs a FragmentActivity, not just any Activity, so a plain Activity
        // context is rejected with a message.
        if (!(context instanceof FragmentActivity)) {
            return ResponseInfo.buildInvokeError("mContext is not FragmentActivity");
        }

        boolean result = SelfDrivingProvider.getWebProvider().showSharePanel((FragmentActivity) context, shareInfos.toBaseShareInfos());
        // A false result from the provider becomes an invoke error that names the failed call.
        return result ? ResponseInfo.RESP_SUCC : ResponseInfo.buildInvokeError("call showSharePanel fail");
    }

    /**
     * 打开native页面
     */
    private ResponseInfo openNativePage(NativePageInfo pageInfo) {
        // The Context is checked before pageInfo, so with no Activity a null pageInfo still yields
        // an invoke error rather than RESP_FAIL_PARAMS.
        if (mContext == null || mContext.get() == null) {
            return ResponseInfo.buildInvokeError("WeakReference<Context> = null");
        }
        Context context = mContext.get();
        if (!(context instanceof Activity)) {
            return ResponseInfo.buildInvokeError("mContext is not Activity");
        }
        if (pageInfo == null) {
            return ResponseInfo.RESP_FAIL_PARAMS;
        }
        // targetPage and params go to the provider unchecked; only its boolean result decides
        // success.
        boolean result = SelfDrivingProvider.getWebProvider().startNativePage((Activity) context, pageInfo.targetPage, pageInfo.params);
        return result ? ResponseInfo.RESP_SUCC : ResponseInfo.buildInvokeError("call openNativePage fail");
    }

    /**
     * 检测系统定位服务状态
     */
    private ResponseInfo locationServicesEnabled() {
        if (mContext == null || mContext.get() == null) {
            return ResponseInfo.buildInvokeError("WeakReference<Context> = null");
        }
        Context context = mContext.get();
        if (!(context instanceof Activity)) {
            return ResponseInfo.buildInvokeError("mContext is not Activity");
        }
        // The provider's boolean becomes 1 or 0 in SimpleIsEnabled.isEnabled and is returned as
        // the data of a success response, so a false answer is still a success.
        int result = SelfDrivingProvider.getWebProvider().locationServicesEnabled((Activity) context) ? 1 : 0;
        SimpleIsEnabled simpleIsEnabled = new SimpleIsEnabled();
        simpleIsEnabled.isEnabled = result;
        return ResponseInfo.buildDataSucc(simpleIsEnabled);
    }

    private ResponseInfo locationFullAccuracyEnabled() {
        // Reports isEnabled as 1 in a success response without reading the Context or any
        // provider.
        SimpleIsEnabled simpleIsEnabled = new SimpleIsEnabled();
        simpleIsEnabled.isEnabled = 1;
        return ResponseInfo.buildDataSucc(simpleIsEnabled);
    }

    private ResponseInfo jumpToCurrentAppSetting() {
        if (mContext == null || mContext.get() == null) {
            return ResponseInfo.buildInvokeError("WeakReference<Context> = null");
        }
        Context context = mContext.get();
        if (!(context instanceof Activity)) {
            return ResponseInfo.buildInvokeError("mContext is not Activity");
        }
        // Reuses startNativePage with the fixed target loc_permission_setting; a false result maps
        // to RESP_FAIL_OTHERS rather than an invoke error with a message.
        boolean success = SelfDrivingProvider.getWebProvider().startNativePage((Activity) context, "loc_permission_setting", null);
        return success ? ResponseInfo.RESP_SUCC : ResponseInfo.RESP_FAIL_OTHERS;
    }

    private ResponseInfo jumpToSystemSetting() {
        if (mContext == null || mContext.get() == null) {
            return ResponseInfo.buildInvokeError("WeakReference<Context> = null");
        }
        Context context = mContext.get();
        if (!(context instanceof Activity)) {
            return ResponseInfo.buildInvokeError("mContext is not Activity");
        }

        // Same pattern as jumpToCurrentAppSetting, but with the target loc_switch_setting.
        boolean success = SelfDrivingProvider.getWebProvider().startNativePage((Activity) context, "loc_switch_setting", null);
        return success ? ResponseInfo.RESP_SUCC : ResponseInfo.RESP_FAIL_OTHERS;
    }

    /**
     * 检测权限状态
     */
    private ResponseInfo locationPermissionEnabled() {
        if (mContext == null || mContext.get() == null) {
            return ResponseInfo.buildInvokeError("WeakReference<Context> = null");
        }
        Context context = mContext.get();
        if (!(context instanceof Activity)) {
            return ResponseInfo.buildInvokeError("mContext is not Activity");
        }
        // Same 1 or 0 encoding as locationServicesEnabled, with the answer taken from
        // locationAuthorizationEnabled.
        int locationAuthorizationEnabledResult = SelfDrivingProvider.getWebProvider().locationAuthorizationEnabled((Activity) context) ? 1 : 0;
        SimpleIsEnabled isEnabled = new SimpleIsEnabled();
        isEnabled.isEnabled = locationAuthorizationEnabledResult;
        return ResponseInfo.buildDataSucc(isEnabled);
    }
}
