/*
 * Queues playback of an audio resource held by a PlayData. The short constructor passes empty
 * strings for the event id, business type and extra info, and onExecute hands getRawId() to the
 * inherited player.
 */
package com.garmetro.charge.tts.task;

import android.content.Context;

import com.garmetro.charge.tts.AudioPlayTask;
import com.garmetro.charge.tts.PlayData;
import com.garmetro.charge.tts.PlayStateListener;
import com.garmetro.charge.tts.Priority;
import com.garmetro.charge.tts.queue.Result;

public class RawPlayTask extends AudioPlayTask {

    public RawPlayTask(Context context, Priority priority, PlayData data, PlayStateListener listener, String eventId, String businessType, String extInfo) {
        super(context, priority, data, listener, eventId, businessType, extInfo);
    }

    public RawPlayTask(Context context, Priority priority, PlayData data, PlayStateListener listener) {
        this(context, priority, data, listener, "", "", "");
    }

    @Override
    protected Integer onExecute(Result.Listener<Integer> listener) throws Exception {
        if (mAudioPlayer != null) {
            // The start notice goes out before play, and only when a player exists; the hash code
            // is returned either way.
            postVoiceDataStart();
            mAudioPlayer.play(mContext, mData.getRawId());
        }
        return hashCode();
    }
}
