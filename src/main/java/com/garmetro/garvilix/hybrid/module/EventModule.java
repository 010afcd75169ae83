/*
 * Event bus between pages, built on LocalBroadcastManager. registerEventListener stores callbacks
 * per event name and adds that name as a filter on one shared receiver. fireEvent broadcasts an
 * event name with a string payload. The receiver then hands the payload to every callback stored
 * under the received action. Callback-map changes are posted to the UI thread. When the activity
 * is a FragmentActivity, its destruction unregisters the receiver and empties the map.
 */
package com.garmetro.garvilix.hybrid.module;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.JsInterface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class EventModule extends BaseHybridModule {
    public static final String EXPORTNAME = "AMEventBus";
    private static final String EVENT = "event";
    private static final String DATA = "data";

    private Activity mActivity;
    //存储注册到这里的事件
    private Map<String, List<CallbackFunction>> mCallbacks = new HashMap();
    private FusionBroadcastReceiver mReceiver = new FusionBroadcastReceiver();
    private LifecycleListener mLifecycleListener = new LifecycleListener();

    public EventModule(HybridableContainer container) {
        super(container);
        mActivity = container.getActivity();
        // Only a FragmentActivity gets the ON_DESTROY cleanup; with any other activity, the
        // receiver stays registered.
        if (mActivity instanceof FragmentActivity) {
            ((FragmentActivity)mActivity).getLifecycle().addObserver(mLifecycleListener);
        }
    }

    @JsInterface({"registerEventListener"})
    public void registerEventListener(final JSONObject param, final CallbackFunction function) {
        // The change is posted to the UI thread, the thread on which LocalBroadcastManager
        // delivers to the receiver that reads this map.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (param != null) {
                    String event = param.optString(EVENT);
                    // Only the first listener for a name adds a filter. After
                    // unregisterEventListener the emptied list stays in the map, so a later
                    // registration appends to it without adding the filter again.
                    if (mCallbacks.get(event) == null) {
                        registerBroadcast(event);
                        List<CallbackFunction> tempList = new ArrayList<>();
                        tempList.add(function);
                        mCallbacks.put(event, tempList);
                    } else {
                        List<CallbackFunction> tempList = mCallbacks.get(event);
                        tempList.add(function);
                    }
                }
            }
        });
    }

    @JsInterface({"unregisterEventListener"})
    public void unregisterEventListener(final JSONObject param, final CallbackFunction function) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (param != null) {
                    String event = param.optString(EVENT);
                    // Removes every callback for the event, not just the given function. The
                    // filter remains, so later broadcasts still reach the receiver but find an
                    // empty list.
                    List<CallbackFunction> tempList = mCallbacks.get(event);
                    if (tempList != null) {
                        tempList.clear();
                    }
                }
            }
        });

    }

    /**
     * The event name serves as both the intent action and an extra. optString turns a non-string
     * data value into its string form. The broadcast reaches every EventModule in this process
     * that registered the name, including those of other pages.
     */
    @JsInterface({"fireEvent"})
    public void fireEvent(JSONObject param, CallbackFunction function) {
        if (param != null) {
            String event = param.optString(EVENT);
            String data = param.optString(DATA);
            Intent intent = new Intent(event);
            intent.putExtra(EVENT, event);
            intent.putExtra(DATA, data);
            LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
        }
    }

    /**
     * The same receiver is reused, so each call adds one more action to what it listens for.
     */
    private void registerBroadcast(String event) {
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mReceiver, new IntentFilter(event));
    }

    /**
     * One call drops every filter added through registerBroadcast.
     */
    private void unregisterBroadcast() {
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mReceiver);
    }

    private class FusionBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                // An action with no stored list, or an intent without extras, is dropped silently.
                if (mCallbacks.get(action) != null && intent.getExtras() != null) {
                    String data = intent.getExtras().getString(DATA);
                    List<CallbackFunction> temp = mCallbacks.get(action);
                    if (temp != null) {
                        for (CallbackFunction callback: temp) {
                            callback.onCallBack(data);
                        }
                    }
                }
            }
        }
    }

    private class LifecycleListener implements LifecycleObserver {

        /**
         * The receiver is unregistered first, so no broadcast reaches the lists while they are
         * cleared. The observer is removed last, so this runs once per activity.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        void onDestroy(LifecycleOwner lifecycleOwner) {
            unregisterBroadcast();
            Collection<List<CallbackFunction>> values = mCallbacks.values();
            if (values != null) {
                for (List<CallbackFunction> singleValue: values) {
                    if (singleValue != null) {
                        singleValue.clear();
                    }
                }
                mCallbacks.clear();
            }
            lifecycleOwner.getLifecycle().removeObserver(mLifecycleListener);
        }
    }
}
