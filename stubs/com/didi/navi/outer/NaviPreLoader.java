/*
 * Stand-in for the navigation engine's preloader: the engine here is the Java stand-in
 * (NavigationWrapper_V2), which has no native library or data to load ahead; what it loads is the
 * engine SDK's voice part (voice package records), on the context the self-driving start stored.
 */
package com.didi.navi.outer;

import android.content.Context;

import com.didi.hawaii.navvoice.NavVoiceWrapper;
import com.didi.nav.driving.sdk.base.ContextStore;

public final class NaviPreLoader {
    private NaviPreLoader() {
    }

    public static void load() {
        Context context = ContextStore.getContext();
        NavVoiceWrapper.getInstance().init(context, null);
    }
}
