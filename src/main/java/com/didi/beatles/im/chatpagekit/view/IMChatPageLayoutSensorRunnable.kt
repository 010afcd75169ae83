/*
 * Runs on the UI thread for one voice channel change. Channels 0 and 1 show a toast with matching
 * text and icon. Any other channel sends a fixed empty message to the layout's handler.
 */
package com.didi.beatles.im.chatpagekit.view

import com.didi.beatles.im.R
import com.didi.beatles.im.resource.IMResource

internal class IMChatPageLayoutSensorRunnable(
    private val listener: IMChatPageLayoutSensorListener,
    private val channel: Int
) : Runnable {

    /**
     * The layout is read through the listener at run time.
     */
    override fun run() {
        // 0: speaker, 1: earpiece, anything else is forwarded to the layout's handler
        when (channel) {
            0 -> {
                listener.layout.showToast(
                    R.string.bts_im_change_voice_spaker,
                    IMResource.getDrawableID(R.drawable.bts_im_voice_spaker)
                )

            }
            1 -> {
                listener.layout.showToast(
                    R.string.bts_im_change_voice_call,
                    IMResource.getDrawableID(R.drawable.bts_im_voice_call)
                )

            }
            else -> listener.layout.handler.sendEmptyMessage(7)
        }
    }
}
