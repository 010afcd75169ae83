/*
 * Moves each voice channel change from the audio player onto the UI thread by posting a runnable
 * that updates the layout.
 */
package com.didi.beatles.im.chatpagekit.view

import com.didi.beatles.im.common.IMBtsAudioPlayer
import com.didi.beatles.im.utils.UiThreadHandler

internal class IMChatPageLayoutSensorListener(val layout: IMChatPageLayout) : IMBtsAudioPlayer.onVoiceChannelChangeListener {
    override fun onVoiceChannelChanged(channel: Int) {
        UiThreadHandler.post(IMChatPageLayoutSensorRunnable(this, channel))
    }
}
