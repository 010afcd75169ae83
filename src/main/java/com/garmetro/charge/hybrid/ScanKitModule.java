/*
 * Lets a web page open the barcode scanner and get the scanned text back as JSON. The scan result
 * is also stored through SmsStartHelper before the reply is sent.
 */
package com.garmetro.charge.hybrid;

import android.app.Activity;
import android.text.TextUtils;

import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.JsInterface;
import com.garmetro.charge.scan.ScanUtil;
import com.garmetro.charge.utils.SmsStartHelper;
import com.garmetro.garvilix.hybrid.module.AbstractHybridModule;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ScanKitModule extends AbstractHybridModule {

    private Activity mActivity;

    public ScanKitModule(HybridableContainer container) {
        super(container);
        // The container's activity is captured once and used for every scan.
        mActivity = container.getActivity();
    }


    @JsInterface({"launchScan"})
    public void launchScan(JSONObject param, CallbackFunction callbackFunction) {

        ScanUtil.startScan(mActivity, barcode -> {
            SmsStartHelper.setScanResult(barcode);
            sendBack(barcode, callbackFunction);
        });
    }

    private void sendBack(String barCode, CallbackFunction callbackFunction) {
        try {
            Map<String, Object> pmp = new HashMap<>();
            pmp.put("err", 0);
            // "err" is always 0, and "ret" is added only for non-empty text: "ABC" gives
            // {"err":0,"ret":"ABC"}, while empty text gives {"err":0}.
            if (barCode != null && !TextUtils.isEmpty(barCode)) {
                pmp.put("ret", barCode);
            }
            callbackFunction.onCallBack(new JSONObject(pmp));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
