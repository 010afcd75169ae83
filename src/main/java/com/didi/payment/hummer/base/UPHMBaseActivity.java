/*
 * Hosts a Hummer page as a full activity. onCreate inflates the layout and finds its root
 * HummerLayout. It then builds a UPHMManager bound to that root and registers a listener that
 * forwards notify JSON to handleNotify. Finally it copies every Intent extra into the manager as
 * injected data. evaluateJs runs script from a URI or from source text. After a successful run it
 * registers the activity itself as the notify receiver, so both notify paths end in handleNotify.
 * getILifecycle exposes the manager, which is null until onCreate has run.
 */
package com.didi.payment.hummer.base;

import android.net.Uri;
import android.os.Bundle;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.style.HummerLayout;
import com.didi.payment.base.lifecycle.ILifecycle;
import com.didi.payment.base.utils.PayLogUtils;
import com.didi.payment.base.view.activity.PayBaseActivity;
import com.didi.payment.hummer.R;
import com.didi.payment.hummer.manager.NotifyCallback;
import com.didi.payment.hummer.manager.UPHMManager;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class UPHMBaseActivity extends PayBaseActivity implements IUPComBase, NotifyCallback {

    private static final String MODULE = "UPHMBaseActivity";

    private HummerLayout mRootLayout;
    private UPHMManager mUPHMManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PayLogUtils.i("HummerBase", MODULE, "create activity");

        // initView must run first, because initHummer binds the manager to mRootLayout, which
        // initView looks up.
        initView();
        initHummer();
    }

    private void initView() {
        setContentView(R.layout.activity_hummer_base);
        mRootLayout = findViewById(R.id.activity_hummer_base_root);
    }

    private void initHummer() {
        PayLogUtils.i("HummerBase", MODULE, "init UPHMManager");

        mUPHMManager = new UPHMManager(this, mRootLayout);
        mUPHMManager.injectNotify(new NotifyCallback() {
            @Override
            public void onNotify(JSONObject json) {
                PayLogUtils.i("HummerBase", MODULE, "receive notify data: " + json.toString());
                handleNotify(json);
            }
        });

        // 注入传递过来的数值
        Bundle extras = getIntent().getExtras();
        // Each extra is copied as-is, with any value type, under its original key.
        if (extras != null && extras.keySet() != null) {
            Map<String, Object> data = new HashMap<>();
            for (String key : extras.keySet()) {
                data.put(key, extras.get(key));
            }
            // An Intent with no extras, or with an empty bundle, injects nothing.
            if (!data.isEmpty()) {
                // Gson is used here only to make the log line readable; the manager receives the
                // map itself.
                PayLogUtils.i("HummerBase", MODULE, "injectData: " + new Gson().toJson(data));
                mUPHMManager.injectData(data);
            }
        }
    }

    @Override
    public ILifecycle getILifecycle() {
        return mUPHMManager;
    }

    @Override
    public final void onNotify(JSONObject json) {
        handleNotify(json);
    }

    @Override
    public void injectData(Map<String, Object> data) {
        // A null map, or a call made before onCreate has created the manager, is silently ignored.
        if (mUPHMManager != null && data != null) {
            PayLogUtils.i("HummerBase", MODULE, "injectData: " + new Gson().toJson(data));
            mUPHMManager.injectData(data);
        }
    }

    @Override
    public void evaluateJs(Uri uri) {
        // The manager is not null-checked here, so this must only be called after onCreate.
        mUPHMManager.evaluateJsViaUri(uri, new UPHMManager.EvaluateCallBack() {
            @Override
            public void onSuccess(JSValue result) {
                PayLogUtils.i("HummerBase", MODULE, "evaluateJs success.");

                // The activity becomes the notify receiver only after the script has run
                // successfully.
                mUPHMManager.injectNotify(UPHMBaseActivity.this);
            }

            @Override
            public void onFailed() {
                PayLogUtils.e("HummerBase", MODULE, "evaluateJs failed.");
            }
        });
    }

    @Override
    public void evaluateJs(String js) {
        // Behaves like the URI variant, but takes the script as source text.
        mUPHMManager.evaluateJs(js, new UPHMManager.EvaluateCallBack() {
            @Override
            public void onSuccess(JSValue result) {
                PayLogUtils.i("HummerBase", MODULE, "evaluateJs success.");

                mUPHMManager.injectNotify(UPHMBaseActivity.this);
            }

            @Override
            public void onFailed() {
                PayLogUtils.e("HummerBase", MODULE, "evaluateJs failed.");
            }
        });
    }
}
