package com.didi.map.sdk.assistant.recordsource;

import com.didi.sdk.audiorecorder.helper.recorder.Supporter;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Takes the frames of the app's shared recorder (AudioRecordManager) as the assistant's source:
 * registered as its 16 kHz consumer while started, frames queue up until fetched; paused frames
 * are dropped.
 */
public class DefaultAudioSource implements VoiceDataSource, Supporter.Pcm16kConsumer {
    private final ConcurrentLinkedQueue<byte[]> frames = new ConcurrentLinkedQueue<>();
    private volatile boolean paused;

    public static VoiceDataSource create() {
        return new DefaultAudioSource();
    }

    @Override
    public void start() {
        // Cleared before registering, so frames from the very first callback are kept.
        paused = false;
        AudioRecordManagerWrapper.register16kPcmConsumer(this);
    }

    @Override
    public void stop() {
        AudioRecordManagerWrapper.unregister16kPcmConsumer(this);
        // Unregisters first, then drops unfetched frames, so a later start begins with an empty
        // queue.
        frames.clear();
    }

    @Override
    public void pause() {
        paused = true;
    }

    @Override
    public void resume() {
        paused = false;
    }

    @Override
    public byte[] fetchPcm16kVoiceFrame() {
        return frames.poll();
    }

    @Override
    public void onPcm16kFed(byte[] data, int length) {
        // Frames that arrive while paused are discarded, not buffered.
        if (!paused && data != null && length > 0) {
            // Copies only the first length bytes, so each queued frame is exactly the fed length.
            byte[] frame = new byte[length];
            System.arraycopy(data, 0, frame, 0, length);
            frames.offer(frame);
        }
    }
}
