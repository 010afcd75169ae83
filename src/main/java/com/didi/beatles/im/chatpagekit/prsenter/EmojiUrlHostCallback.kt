/*
 * Callback that stores the host of the first loaded emoji module as the global emoji URL prefix.
 */
package com.didi.beatles.im.chatpagekit.prsenter

import com.didi.beatles.im.access.utils.ConfigLoadListener
import com.didi.beatles.im.data.IMInnerData
import com.didi.beatles.im.module.IMEmojiModule

/**
 * 表情包Url请求回调
 */
internal object EmojiUrlHostCallback : ConfigLoadListener.IMGetEmojiListCallback {
    override fun finishLoad(list: ArrayList<IMEmojiModule>?) {
        // For a null or empty list, the existing prefix is left unchanged.
        if (list?.isNotEmpty() == true) {
            IMInnerData.getInstance().emojiPrefix = list[0].host
        }
    }
}
