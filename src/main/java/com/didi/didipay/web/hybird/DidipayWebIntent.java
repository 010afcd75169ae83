/*
 * Web page proxy that turns the page's closePage JS call into closing the attached activity with
 * an OK result. onAttach must run first to store the activity. The closePage callback passes its
 * JSON values to finishWithResult, which packs a fixed close code and the JSON text into the
 * result intent.
 */
package com.didi.didipay.web.hybird;

import android.app.Activity;
import android.content.Intent;

import com.didi.commoninterfacelib.web.AbsPlatformWebPageProxy;
import com.didi.commoninterfacelib.web.IPlatformWebPageProxy;

import java.util.HashMap;

import org.json.JSONObject;

public class DidipayWebIntent extends AbsPlatformWebPageProxy {

    private Activity mActivity;

    @Override
    public void onAttach(Activity activity) {
        mActivity = activity;
    }

    @Override
    public HashMap<String, IPlatformWebPageProxy.JsExeCallBack> getJsFunctions() {
        HashMap<String, IPlatformWebPageProxy.JsExeCallBack> map = new HashMap<>();
        map.put("closePage", new DidipayResult());
        return map;
    }

    private void finishWithResult(JSONObject result) {
        Intent intent = new Intent();
        intent.putExtra("close_page_code", 10001);
        // With null values, the intent carries only the close code and no result_data extra.
        if (null != result) {
            intent.putExtra("result_data", result.toString());
        }
        // mActivity is null if onAttach never ran, so this call would throw.
        mActivity.setResult(Activity.RESULT_OK, intent);
        mActivity.finish();
    }

    @Override
    public void onFinish() {

    }

    class DidipayResult implements IPlatformWebPageProxy.JsExeCallBack {

        @Override
        public void callback(String action, JSONObject values) {
            finishWithResult(values);
        }
    }
}
