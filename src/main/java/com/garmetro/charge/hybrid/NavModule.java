/*
 * Exposes a JavaScript-callable "launchNav" action that reads a destination from the page's JSON
 * arguments and opens map navigation through Entrance.gotoMap.
 */
package com.garmetro.charge.hybrid;

import androidx.fragment.app.FragmentActivity;

import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.JsInterface;
import com.garmetro.charge.nav.Entrance;
import com.garmetro.garvilix.hybrid.module.AbstractHybridModule;

import org.json.JSONObject;

/**
 * 导航模块
 */
public class NavModule extends AbstractHybridModule {

    public NavModule(HybridableContainer container) {
        super(container);
    }

    @JsInterface("launchNav")
    public void launchNav(final JSONObject args, final CallbackFunction callback) {
        // With null arguments or a host that is not a FragmentActivity, the call does nothing.
        if (null != args && getActivity() instanceof FragmentActivity) {
            // Absent coordinates come through as NaN from optDouble; a missing name or station id
            // becomes an empty string.
            Entrance.gotoMap(null, args.optString("toName"), 0, 0,
                    args.optDouble("toLat"), args.optDouble("toLng"),
                    args.optBoolean("guidebook", false), args.optString("toStationId", ""),
                    0, "staion-detail");
        }
    }
}
