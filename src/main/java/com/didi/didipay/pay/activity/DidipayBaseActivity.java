/*
 * Base for the bottom-panel payment screens. It sets orientation and status bar style, sizes the
 * window as a full-width bottom panel, and listens on the event bus for prepay and query results
 * while the activity lives. A prepay result is reported at once, starts polling in
 * DidipayQueryManager, or reports an error. A query result stops polling on success or on any
 * error except 511, which leaves the timer to query again. Outcomes go to the listener held by
 * DidipayQueryManager, and subclasses decide through isRegisterEvent whether events are handled.
 */
package com.didi.didipay.pay.activity;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat;
import com.didi.didipay.pay.DidipayQueryManager;
import com.didi.didipay.pay.DidipayQueryManager.DidipayQueryListener;
import com.didi.didipay.pay.eventbus.DidipayEventBus;
import com.didi.didipay.pay.eventbus.DidipayEventBus.OnEventListener;
import com.didi.didipay.pay.net.response.DidipayQueryInfoResponse;
import com.didi.didipay.pay.net.response.DidipayResultInfoResponse;
import com.didi.didipay.pay.util.DidipayLog;
import com.google.gson.Gson;

public abstract class DidipayBaseActivity extends FragmentActivity {
    /**
     * These are the event names used to subscribe; a publisher must use the same strings to reach
     * these handlers.
     */
    public static final String EVENT_PREPAY = "didipay_event_prepay";
    public static final String EVENT_QUERY = "didipay_event_query";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Exactly API 26 gets no fixed orientation; every other version is locked to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            //Android 8.0 上不指定方向
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else { // 强制竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarLightingCompat.setStatusBarBgLightning(this, true);
        }
        // Subscriptions are made before the content view is built.
        registerEvent();
        initContentView();

        // Full width, content height and pinned to the bottom, so the window sits as a bottom
        // panel.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        setFinishOnTouchOutside(false); // 在点击这个 Dialog 外部时不会自动 Dismiss , 等于 setCanceledOnTouchOutside(false).
    }

    @Override
    protected void onDestroy() {
        // Unsubscribes before super.onDestroy. unRegisterEvent also cancels the poll timer, so a
        // destroyed screen stops querying.
        unRegisterEvent();
        super.onDestroy();
    }

    abstract void initContentView();

    /**
     * Both handlers check this gate; returning false makes the activity ignore prepay and query
     * events while it is still subscribed.
     */
    abstract boolean isRegisterEvent();

    void registerEvent() {
        DidipayEventBus.getPublisher().subscribe(EVENT_PREPAY, mPrepayEvent);
        DidipayEventBus.getPublisher().subscribe(EVENT_QUERY, mQueryEvent);
    }

    void unRegisterEvent() {
        DidipayEventBus.getPublisher().unsubscribe(EVENT_PREPAY, mPrepayEvent);
        DidipayEventBus.getPublisher().unsubscribe(EVENT_QUERY, mQueryEvent);
        DidipayQueryManager.getInstance().stopQuery();
    }

    private OnEventListener<DidipayQueryInfoResponse> mPrepayEvent = new OnEventListener<DidipayQueryInfoResponse>() {
        @Override
        public void onEvent(String event, DidipayQueryInfoResponse data) {
            if (isRegisterEvent()) {
                DidipayQueryListener queryListener = DidipayQueryManager.getInstance().getQueryListener();
                // A successful prepay with error_code 201 is reported as success without polling.
                // Any other success code starts polling, so for example code 0 leads to startQuery
                // and later query events. A failure goes to onPrepayError with the response
                // serialized as JSON.
                if (data.isSuccess()) {
                    if (data.error_code == 201) {
                        if (queryListener != null) {
                            queryListener.onQuerySuccess(data);
                        }
                    } else {
                        DidipayQueryManager.getInstance().startQuery();
                    }
                } else {
                    if (queryListener != null) {
                        String jsonStr = new Gson().toJson(data);
                        queryListener.onPrepayError(data.error_code, jsonStr);
                    }
                }
            }
        }
    };

    private OnEventListener<DidipayResultInfoResponse> mQueryEvent = new OnEventListener<DidipayResultInfoResponse>() {
        @Override
        public void onEvent(String event, DidipayResultInfoResponse data) {
            if (isRegisterEvent()) {
                DidipayLog.d("mQueryTimer response -> " + data.toString());
                DidipayQueryListener queryListener = DidipayQueryManager.getInstance().getQueryListener();
                if (data.isSuccess()) {
                    // The timer is cancelled before notifying, so no more ticks send queries after
                    // the result is delivered.
                    DidipayQueryManager.getInstance().stopQuery();
                    if (queryListener != null) {
                        queryListener.onQuerySuccess(data);
                    }
                } else {
                    // 511 时继续轮询
                    if (data.error_code != 511) {
                        // Any error code other than 511 ends polling and goes to onQueryEnd. A 511
                        // that repeats until the window expires ends instead in onFinish with code
                        // 555.
                        DidipayQueryManager.getInstance().stopQuery();
                        if (queryListener != null) {
                            String jsonStr = new Gson().toJson(data);
                            queryListener.onQueryEnd(data.error_code, jsonStr);
                        }
                    }
                }
            }
        }
    };
}
