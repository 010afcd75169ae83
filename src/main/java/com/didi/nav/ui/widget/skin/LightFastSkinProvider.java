/*
 * Answers exactly two keys with its own resources and forwards every other key, with the caller's
 * default id, to the shared NightSkinProvider.
 */
package com.didi.nav.ui.widget.skin;

import com.didi.nav.sdk.common.widget.skin.NightSkinProvider;
import com.didi.nav.sdk.common.widget.skin.SkinProvider;
import com.didi.nav.ui.R;

/**
 * 快速模式下的GPS弱信号状态栏皮肤，其余资源沿用夜间皮肤
 */
public class LightFastSkinProvider extends SkinProvider {

    private LightFastSkinProvider() {
    }

    private static final class SingleTonHolder {

        private static LightFastSkinProvider holder = new LightFastSkinProvider();

        public static LightFastSkinProvider getHolder() {
            return holder;
        }
    }

    public static LightFastSkinProvider getInstance() {
        return SingleTonHolder.getHolder();
    }

    /**
     * Delegates to the base NightSkinProvider rather than FullNavNightSkinProvider, so the
     * full-navigation keys declared in DidiNaviSkinProvider are answered only by NightSkinProvider
     * when this skin is in use.
     */
    NightSkinProvider nightSkinProvider = NightSkinProvider.getInstance();

    @Override
    public int getResourceInt(String resName, int defResId) {
        switch (resName){
            case "statusBarGpsWeakIcon":
                return R.drawable.nav_status_gps_weak_icon_fast;
            case "statusBarGpsWeakTextColor":
                return R.color.nav_status_gps_weak_text_fast_color;
            default:
                return nightSkinProvider.getResourceInt(resName, defResId);
        }
    }
}
