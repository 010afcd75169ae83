/*
 * Plugs face recognition into a component framework, and the ServiceProvider annotation registers
 * this class as a Component under the alias held in NAME. onCreate reads the launch options from
 * the Bundle into a config and a request, builds the result callback and initializes the SDK.
 * onResume then starts recognition with the stored request and callback, so onCreate must run
 * first. The callback turns the SDK result into a three-way code plus a JSON object for the
 * listener.
 */
package com.didichuxing.diface.greatwall;

import android.content.Context;
import android.os.Bundle;

import com.didi.greatwall.protocol.AbsComponent;
import com.didi.greatwall.protocol.Component;
import com.didi.greatwall.protocol.ComponentListener;
import com.didichuxing.dfbasesdk.utils.LogUtils;
import com.didichuxing.diface.DiFace;
import com.didichuxing.diface.DiFaceConfig;
import com.didichuxing.diface.DiFaceParam;
import com.didichuxing.diface.core.DiFaceResult;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import org.json.JSONObject;

@ServiceProvider(value = {Component.class}, alias = DFComponentImpl.NAME)
public class DFComponentImpl extends AbsComponent {

    // Alias given to the ServiceProvider registration above.
    static final String NAME = "FACE";

    private DiFaceParam faceParam;
    private DiFace.IDiFaceCallback callback;

    @Override
    public void onCreate(Context context, Bundle bundle, final ComponentListener listener) {
        LogUtils.d("onCreate called, listener======" + listener);
        // The config gets the application context rather than the context passed in.
        DiFaceConfig config = new DiFaceConfig.Builder()
                .setAppContext(context.getApplicationContext())
                .setDebug(bundle.getBoolean("debug"))
                .setDebugEnv(bundle.getString("debugEnv"))
                .create();
        // Missing Bundle keys read as null for strings and 0 for ints, so an absent bizCode or
        // colorStyle is sent as 0.
        String token = bundle.getString("token");
        int bizCode = bundle.getInt("bizCode");
        String sessionId = bundle.getString("sessionId");
        String userInfo = bundle.getString("userInfo");
        String data = bundle.getString("data");
        int colorStyle = bundle.getInt("colorStyle");
        String note1 = bundle.getString("note1");
        String note2 = bundle.getString("note2");
        faceParam = new DiFaceParam();
        faceParam.setToken(token);
        faceParam.setBizCode(bizCode);
        faceParam.setSessionId(sessionId);
        faceParam.setUserInfo(userInfo);
        faceParam.setData(data);
        faceParam.setStyle(colorStyle);
        faceParam.setGuideNotes(note1, note2);

        callback = new DiFace.IDiFaceCallback() {
            @Override
            public void onResult(DiFaceResult result) {
                // Example: a raw code of 102 gives finalCode 2, while the JSON below still carries
                // the raw 102.
                int code = result.toUniCode();
                // codes below 100 map to 0, 102 maps to 2, everything else to 1
                int finalCode;
                if (code < 100) {
                    finalCode = 0;
                } else if (code == 102) {
                    finalCode = 2;
                } else {
                    finalCode = 1;
                }
                JSONObject json = new JSONObject();
                try {
                    json.put("code", code);
                    json.put("msg", result.resultCode.getMessage());
                    json.put("sessionId", result.getSessionId());
                } catch (Exception e) {
                    LogUtils.logStackTrace(e);
                }
                LogUtils.d("final callback called, json====" + json);
                // With no listener the result is dropped after logging.
                if (listener != null) {
                    listener.onFinish(finalCode, json);
                }
            }
        };
        // Only initializes the SDK here; recognition waits for onResume.
        DiFace.initialize(config);
    }

    @Override
    public void onResume() {
        LogUtils.d("onResume called=======");
        // Uses the fields set in onCreate; if onCreate has not run, both are still null.
        DiFace.startFaceRecognition(faceParam, callback);
    }

    @Override
    public void onDestroy() {
        LogUtils.d("onDestroy called======");
    }

}
