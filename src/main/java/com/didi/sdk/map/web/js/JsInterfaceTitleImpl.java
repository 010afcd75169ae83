/*
 * Lets script code close the page and restyle the title through a BaseTitleBar. The constructor
 * registers two named JsFunction handlers in a map, and getImpl looks them up by name. Each
 * handler returns a ResponseInfo constant: RESP_FAIL_INVOKE when the title bar can't be reached,
 * and RESP_FAIL_PARAMS from setTitleStyle for a missing or incomplete TitleInfo.
 */
package com.didi.sdk.map.web.js;

import com.didi.sdk.map.web.base.BaseMapWebModule;
import com.didi.sdk.map.web.base.BaseTitleBar;
import com.didi.sdk.map.web.model.ResponseInfo;
import com.didi.sdk.map.web.model.TitleInfo;

import java.util.HashMap;
import java.util.Map;

public class JsInterfaceTitleImpl {

    private static final String TAG = "JsInterfaceImpl";

    private BaseTitleBar mTitleBar;
    private Map<String, BaseMapWebModule.JsFunction> mImpls = new HashMap<>();

    public JsInterfaceTitleImpl(BaseTitleBar titleBar) {
        mTitleBar = titleBar;
        // closePage takes no payload, hence the Void parameter type.
        mImpls.put("closePage", new BaseMapWebModule.JsFunction<Void, ResponseInfo>() {
            @Override
            protected ResponseInfo execute(Void param) {
                return closePage();
            }
        });
        mImpls.put("setTitleStyle", new BaseMapWebModule.JsFunction<TitleInfo, ResponseInfo>() {
            @Override
            protected ResponseInfo execute(TitleInfo param) {
                return setTitleStyle(param);
            }
        });
    }

    /**
     * Returns the backing map itself, not a copy.
     */
    public Map<String, BaseMapWebModule.JsFunction> getImpls() {
        return mImpls;
    }

    public BaseMapWebModule.JsFunction getImpl(String methodName) {
        return mImpls.get(methodName);
    }

    /**
     * Succeeds only when a title bar exists and its closePage reports true.
     */
    private ResponseInfo closePage() {
        if (mTitleBar == null || !mTitleBar.closePage()) {
            return ResponseInfo.RESP_FAIL_INVOKE;
        }
        return ResponseInfo.RESP_SUCC;
    }

    private ResponseInfo setTitleStyle(TitleInfo info) {
        if (info == null || !info.checkRequiredFields()) {
            return ResponseInfo.RESP_FAIL_PARAMS;
        }
        if (mTitleBar == null) {
            return ResponseInfo.RESP_FAIL_INVOKE;
        }
        // Text, action and theme are applied one after another with no rollback;
        // checkRequiredFields is the only guard on their values.
        mTitleBar.setTitle(info.text);
        mTitleBar.setAction(info.action);
        mTitleBar.setTitleTheme(info.theme);
        return ResponseInfo.RESP_SUCC;
    }
}
