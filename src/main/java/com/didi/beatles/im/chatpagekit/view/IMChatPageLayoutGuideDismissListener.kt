package com.didi.beatles.im.chatpagekit.view

import android.widget.PopupWindow

import com.didi.beatles.im.IMContextInfoHelper
import com.didi.beatles.im.pref.IMPreference

// Marks the phone guide as shown for the current user once the popup is dismissed
internal object IMChatPageLayoutGuideDismissListener : PopupWindow.OnDismissListener {
    /**
     * Marks the guide as shown only for the current user id, so another account on the device
     * still sees it.
     */
    override fun onDismiss() {
        IMPreference.getInstance(IMContextInfoHelper.getContext())
                .setPhoneGuideShow(IMContextInfoHelper.getUid())
    }
}
