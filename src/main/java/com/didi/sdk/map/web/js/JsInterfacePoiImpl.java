/*
 * Exposes two named handlers that script code can look up by method name: one passes a POI
 * description to the panel presenter, the other opens a phone dialog. The constructor fills a
 * name-to-handler map with anonymous JsFunction subclasses that forward to private methods.
 * getImpls and getImpl hand that map out. Each handler checks its input first and answers with a
 * shared ResponseInfo constant, so bad parameters are reported apart from an unusable presenter or
 * context.
 */
package com.didi.sdk.map.web.js;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.map.web.base.BaseMapWebModule;
import com.didi.sdk.map.web.components.MapWebPoiPanelPresenter;
import com.didi.sdk.map.web.model.PhoneInfo;
import com.didi.sdk.map.web.model.ResponseInfo;
import com.didi.sdk.map.web.model.WebPoiInfo;
import com.didi.sdk.map.web.phone.PhoneDialogFragment;
import com.didi.sdk.map.web.utils.MapWebLog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class JsInterfacePoiImpl {

    private static final String TAG = "JsInterfaceImpl";

    /**
     * Held weakly so this object does not keep the Context alive; by the time callPhone runs,
     * get() may return null.
     */
    private WeakReference<Context> mContext;
    /**
     * Filled once in the constructor and returned directly by getImpls, so changes made through
     * the returned map are seen here too.
     */
    private Map<String, BaseMapWebModule.JsFunction> mImpls = new HashMap<>();
    private MapWebPoiPanelPresenter mPresenter;

    public JsInterfacePoiImpl(Context context, MapWebPoiPanelPresenter presenter) {
        mContext = new WeakReference<>(context);
        mPresenter = presenter;
        // The key must match the method name passed to getImpl; the type arguments fix which model
        // type execute receives.
        mImpls.put("setCurrentPoiInfo", new BaseMapWebModule.JsFunction<WebPoiInfo, ResponseInfo>() {
            @Override
            protected ResponseInfo execute(WebPoiInfo param) {
                return setCurrentPoiInfo(param);
            }
        });
        mImpls.put("callPhone", new BaseMapWebModule.JsFunction<PhoneInfo, ResponseInfo>() {
            @Override
            protected ResponseInfo execute(PhoneInfo param) {
                return callPhone(param);
            }
        });
    }

    public Map<String, BaseMapWebModule.JsFunction> getImpls() {
        return mImpls;
    }

    /**
     * Returns null for any name other than the two registered ones.
     */
    public BaseMapWebModule.JsFunction getImpl(String methodName) {
        return mImpls.get(methodName);
    }

    /**
     * Parameters are checked before the presenter, so a null or incomplete WebPoiInfo yields
     * RESP_FAIL_PARAMS even when no presenter exists; a missing presenter or a false result from
     * its setCurrentPoiInfo yields RESP_FAIL_INVOKE.
     */
    private ResponseInfo setCurrentPoiInfo(WebPoiInfo webPoiInfo) {
        if (webPoiInfo == null || !webPoiInfo.checkRequiredFields()) {
            return ResponseInfo.RESP_FAIL_PARAMS;
        }
        if (mPresenter == null || !mPresenter.setCurrentPoiInfo(webPoiInfo, true)) {
            return ResponseInfo.RESP_FAIL_INVOKE;
        }
        return ResponseInfo.RESP_SUCC;
    }

    private ResponseInfo callPhone(PhoneInfo info) {
        Context context = null;
        if (mContext != null) {
            context = mContext.get();
        }
        // The number check decides first, so an empty number returns RESP_FAIL_PARAMS whether or
        // not the context is still alive.
        if (info == null || info.number == null || info.number.isEmpty()) {
            return ResponseInfo.RESP_FAIL_PARAMS;
        }
        // A collected context arrives here as null, which fails instanceof and takes the same path
        // as a non-FragmentActivity context.
        if (!(context instanceof FragmentActivity)) {
            MapWebLog.e(TAG, "callPhone fail RESULT_FAIL_INVOKE");
            return ResponseInfo.RESP_FAIL_INVOKE;
        } else {
            // Without a presenter the dialog is still created, with null detail parameters.
            PhoneDialogFragment dialogFragment = PhoneDialogFragment.Companion
                    .newInstance(info, mPresenter != null ? mPresenter.getPoiDetailParams() : null);
            dialogFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "PhoneDialogFragment");
            // This branch returns RESP_SUCC once the dialog was shown. Callers see a
            // success result.
            return ResponseInfo.RESP_SUCC;
        }
    }
}
