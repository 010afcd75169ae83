package com.valrelin.function.container;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.didi.raven.RavenSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the MFE fragments: like MFEBaseActivity, reports the page's start and stop (with the time
 * it was visible) to Raven under the fragment's Raven id; an empty id turns tracking off.
 */
public abstract class MFEBaseFragment extends Fragment {

    private long mLastStartTs = 0;

    @Override
    public void onStart() {
        super.onStart();
        // Taken even when tracking is off, so onStop always has a start time to measure from.
        mLastStartTs = System.currentTimeMillis();
        if (!TextUtils.isEmpty(getRavenId())) {
            RavenSdk.getInstance().trackEvent(getRavenId(), "RavenPageStart", getAttrs());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        long pageDuration = System.currentTimeMillis() - mLastStartTs;
        // A duration over two hours (7,200,000 ms) or a negative one, as after a clock change, is
        // sent as 0.
        if (pageDuration > 7200000L || pageDuration < 0) {
            pageDuration = 0;
        }
        if (!TextUtils.isEmpty(getRavenId())) {
            // getAttrs builds a new map on each call, so adding pd here never reaches the start
            // event.
            Map<String, Object> attrs = getAttrs();
            attrs.put("pd", pageDuration);
            RavenSdk.getInstance().trackEvent(getRavenId(), "RavenPageStop", attrs);
        }
    }

    private Map<String, Object> getAttrs() {
        Map<String, Object> map = new HashMap<>();
        // pn is the concrete subclass's name, which tells the fragments apart.
        map.put("pn", this.getClass().getName());
        return map;
    }

    abstract public String getRavenId();
}
