/*
 * Base activity that reports each lifecycle step to RavenSdk under the id that the subclass
 * returns from getRavenId, with the concrete class name as attribute pn. An empty or null id turns
 * all tracking off. onStart records a timestamp that onStop uses to add the visible time in
 * milliseconds as pd. onRestart adds nothing beyond the superclass.
 */
package com.valrelin.function.container;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.didi.raven.RavenSdk;

import java.util.HashMap;
import java.util.Map;

public abstract class MFEBaseActivity extends AppCompatActivity {

    private long mLastAppInTs = 0;
    /**
     * One map is reused for every event; getAttrs clears and refills it, so its contents change on
     * the next event.
     */
    private Map<String, Object> map = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!TextUtils.isEmpty(getRavenId())) {
            RavenSdk.getInstance().trackEvent(getRavenId(), "RavenAppJump", getAttrs());
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reset on every start, so pd measures time since the most recent onStart, not since
        // creation.
        mLastAppInTs = System.currentTimeMillis();
        if (!TextUtils.isEmpty(getRavenId())) {
            RavenSdk.getInstance().trackEvent(getRavenId(), "RavenPageStart", getAttrs());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(getRavenId())) {
            RavenSdk.getInstance().trackEvent(getRavenId(), "RavenPageResume", getAttrs());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!TextUtils.isEmpty(getRavenId())) {
            RavenSdk.getInstance().trackEvent(getRavenId(), "RavenPagePause", getAttrs());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Started at 1,000 ms and stopped at 61,000 ms gives pd 60000; an onStop with no prior
        // onStart subtracts from 0, exceeds the cap and is reported as 0.
        long pageDuration = System.currentTimeMillis() - mLastAppInTs;
        // durations over two hours or negative are discarded
        if (pageDuration > 7200000L || pageDuration < 0) {
            pageDuration = 0;
        }
        if (!TextUtils.isEmpty(getRavenId())) {
            Map<String, Object> attrs = getAttrs();
            // Only the stop event carries pd, because the next getAttrs call clears it.
            attrs.put("pd", pageDuration);
            RavenSdk.getInstance().trackEvent(getRavenId(), "RavenPageStop", attrs);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!TextUtils.isEmpty(getRavenId())) {
            RavenSdk.getInstance().trackEvent(getRavenId(), "RavenPageDestroy", getAttrs());
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private Map<String, Object> getAttrs() {
        map.clear();
        map.put("pn", this.getClass().getName());
        return map;
    }

    /**
     * Return an empty or null id to disable every tracking call.
     */
    abstract public String getRavenId();
}
