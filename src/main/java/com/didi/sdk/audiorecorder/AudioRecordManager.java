/*
 * Stand-in for the audio recorder SDK's shared recorder: this device records nothing, so it never
 * reports recording; it keeps the 16 kHz consumers registered with it.
 */
package com.didi.sdk.audiorecorder;

import com.didi.sdk.audiorecorder.helper.recorder.Supporter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AudioRecordManager {
    private static final AudioRecordManager INSTANCE = new AudioRecordManager();
    private final List<Supporter.Pcm16kConsumer> consumers = new CopyOnWriteArrayList<>();

    public static AudioRecordManager get() {
        return INSTANCE;
    }

    public boolean isRecording() {
        return false;
    }

    public void register16kPcmConsumer(Supporter.Pcm16kConsumer consumer) {
        if (consumer != null && !consumers.contains(consumer)) {
            consumers.add(consumer);
        }
    }

    public void unregister16kPcmConsumer(Supporter.Pcm16kConsumer consumer) {
        consumers.remove(consumer);
    }
}
