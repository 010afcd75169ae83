/* Stand-in for the share SDK's analytics: events go to the Omega stand-in. */
package com.didi.onekeyshare.track;

import com.didichuxing.omega.sdk.Omega;

public final class OmegaTrack {

    private OmegaTrack() {
    }

    public static void trackSavepicFailed() {
        Omega.trackEvent("share_savepic_failed");
    }
}
