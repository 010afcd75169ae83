package com.didi.beatles.im.access.style.custom;

import com.didi.beatles.im.access.style.customRes.chatpageRes.IBaseCusMessagePageBgSkin;

/**
 * A business's resources for the chat page: its page skin and the single chat background
 * (0 = none).
 */
public class IMCustomResBuilder {

    /**
     * Always null here, so callers must accept a missing skin.
     */
    public IBaseCusMessagePageBgSkin getMessagePageBgSkin() {
        return null;
    }

    public int getSingleChatBackgroundRes() {
        return 0;
    }
}
