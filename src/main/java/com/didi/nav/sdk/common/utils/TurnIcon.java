/*
 * Loads turn-direction bitmaps from assets through an AssetImageCache. It builds each asset path
 * from a size-specific folder, the icon id and an @3x.png suffix.
 */
package com.didi.nav.sdk.common.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Turn角标工厂类
 */
public final class TurnIcon {
    private final static String TAG = "TurnIcon ";
    //大图Turn角标路径
    private final static String NAV_DIRECTION_L_PATH= "didi_nav_sdk/directions_large/";
    //小图Turn角标路径
    private final static String NAV_DIRECTION_S_PATH= "didi_nav_sdk/directions_small/";
    //后缀
    private final static String NAV_DIRECTION_END="@3x.png";

    /**
     * One builder is reused for every lookup, so each getter clears it before building its key.
     */
    private final StringBuilder key = new StringBuilder(50);
    private final AssetImageCache cache;
    /**
     * 构造函数.
     */
    public TurnIcon(Context context) {

        this.cache = new AssetImageCache(context);
    }

    /**
     * 获取大图Turn角标
     */
    public Bitmap getBigTurnIcon(String iconId) {
        MR2Log.i(TAG, "getBigTurnIcon " + iconId);
        key.setLength(0);
        key.append(NAV_DIRECTION_L_PATH).append(iconId).append(NAV_DIRECTION_END);
        return cache.get(key.toString());
    }
    /**
     * 获取小图Turn角标
     */
    public Bitmap getNormalTurnIcon(String iconId) {
        MR2Log.i(TAG, "getNormalTurnIcon " + iconId);
        key.setLength(0);
        // Same key shape as the large icon, but under the directions_small folder.
        key.append(NAV_DIRECTION_S_PATH).append(iconId).append(NAV_DIRECTION_END);
        return cache.get(key.toString());
    }
}
