package com.didi.beatles.im.manager;

import androidx.fragment.app.FragmentActivity;

import com.didi.beatles.im.access.core.IMStageFeedBack;

/**
 * Tells the host's stage listeners where the chat page is; no host registers one in this build.
 */
public final class IMStageFeedBackListerManager {

    private IMStageFeedBackListerManager() {
    }

    /**
     * Ignores all three arguments, so calling it at any stage has no effect.
     */
    public static void notifyListeners(FragmentActivity activity, IMStageFeedBack.IMStage stage, Object data) {
    }
}
