/*
 * Turns a turn-icon name into an asset path under one of two directories with an @3x.png suffix,
 * then loads the bitmap through an AssetImageCache created once per instance.
 */
package com.didi.nav.ui.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.didi.nav.sdk.common.utils.AssetImageCache;
import com.didi.nav.sdk.common.utils.MR2Log;

public final class LightNavTurnIcon {

    private static final String TAG = "LightNavTurnIcon ";

    private static final String NAV_DIRECTION_PATH_EXPLORE = "didi_nav_sdk/directions_small_light/";
    private static final String NAV_DIRECTION_PATH_FAST = "didi_nav_sdk/directions_small/";
    private static final String NAV_DIRECTION_END = "@3x.png";

    private final AssetImageCache cache;
    /**
     * Both getters reset and reuse this one builder, so calls must not run at the same time on
     * different threads.
     */
    private final StringBuilder key = new StringBuilder(50);

    public LightNavTurnIcon(Context context) {
        cache = new AssetImageCache(context);
    }

    public Bitmap getLightNavExploreTurnIcon(String turnIconString) {
        MR2Log.i(TAG, "getBigTurnIcon " + turnIconString);
        key.setLength(0);
        key.append(NAV_DIRECTION_PATH_EXPLORE).append(turnIconString).append(NAV_DIRECTION_END);
        return cache.get(key.toString());
    }

    public Bitmap getLightNavFastTurnIcon(String turnIconString) {
        MR2Log.i(TAG, "getNormalTurnIcon " + turnIconString);
        key.setLength(0);
        key.append(NAV_DIRECTION_PATH_FAST).append(turnIconString).append(NAV_DIRECTION_END);
        return cache.get(key.toString());
    }
}
