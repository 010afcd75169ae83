/*
 * Stand-in for the audio recorder SDK's PCM source (its recorder core is not in the tree): reads
 * the microphone through Android's AudioRecord at 16 kHz mono 16-bit in 40 ms frames, hands each
 * frame to the 16 kHz consumer and, halved to 8 kHz, to the 8 kHz consumers, and ticks the
 * recorded seconds. A paused recorder keeps reading but hands nothing on.
 */
package com.didi.sdk.audiorecorder.helper.recorder.modules;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.didi.sdk.audiorecorder.helper.recorder.AudioRecorder;
import com.didi.sdk.audiorecorder.helper.recorder.Supporter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PcmRecorder {

    static final int SAMPLE_RATE = 16000;
    static final int FRAME_BYTES = 1280;
    private static final int BYTES_PER_SECOND = SAMPLE_RATE * 2;

    private final List<Supporter.Pcm8kConsumer> mPcm8kConsumers = new CopyOnWriteArrayList<>();
    private final AudioRecorder.OnErrorListener mErrorListener;
    private volatile Supporter.Pcm16kConsumer mPcm16kConsumer;
    private volatile AudioRecorder.DurationChangedListener mDurationListener;
    private volatile Thread mThread;
    private volatile boolean mPaused;

    public PcmRecorder(AudioRecorder.OnErrorListener errorListener) {
        mErrorListener = errorListener;
    }

    public void addPcm8kConsumer(Supporter.Pcm8kConsumer consumer) {
        mPcm8kConsumers.add(consumer);
    }

    public void setPcm16kConsumer(Supporter.Pcm16kConsumer consumer) {
        mPcm16kConsumer = consumer;
    }

    public void setDurationChangedListener(AudioRecorder.DurationChangedListener listener) {
        mDurationListener = listener;
    }

    public boolean isRecording() {
        return mThread != null;
    }

    /** Opens the microphone; false (and an error) when it can't be opened. */
    public synchronized boolean start() {
        if (mThread != null) {
            return true;
        }
        int minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        final AudioRecord record;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, FRAME_BYTES * 4));
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                record.release();
                mErrorListener.onError(AudioRecorder.ERROR_MIC);
                return false;
            }
            record.startRecording();
        } catch (RuntimeException e) {
            mErrorListener.onError(AudioRecorder.ERROR_MIC);
            return false;
        }
        mPaused = false;
        Thread thread = new Thread(() -> read(record), "pcm-recorder");
        mThread = thread;
        thread.start();
        return true;
    }

    public void pause() {
        mPaused = true;
    }

    public void resume() {
        mPaused = false;
    }

    /** Stops reading and waits until the last frame has been handed on. */
    public void stop() {
        Thread thread;
        synchronized (this) {
            thread = mThread;
            mThread = null;
        }
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void read(AudioRecord record) {
        byte[] frame = new byte[FRAME_BYTES];
        long recordedBytes = 0;
        int seconds = 0;
        try {
            while (mThread == Thread.currentThread()) {
                int n = record.read(frame, 0, FRAME_BYTES);
                if (n < 0) {
                    mErrorListener.onError(AudioRecorder.ERROR_MIC);
                    break;
                }
                if (n == 0 || mPaused) {
                    continue;
                }
                Supporter.Pcm16kConsumer consumer16k = mPcm16kConsumer;
                if (consumer16k != null) {
                    consumer16k.onPcm16kFed(frame, n);
                }
                byte[] frame8k = downsample(frame, n);
                for (Supporter.Pcm8kConsumer consumer : mPcm8kConsumers) {
                    consumer.onPcm8kFeed(frame8k, frame8k.length);
                }
                recordedBytes += n;
                AudioRecorder.DurationChangedListener listener = mDurationListener;
                while (recordedBytes / BYTES_PER_SECOND > seconds) {
                    seconds++;
                    if (listener != null) {
                        listener.onTimeTick(seconds);
                    }
                }
            }
        } finally {
            try {
                record.stop();
            } catch (IllegalStateException ignored) {
            }
            record.release();
        }
    }

    /** 16 kHz to 8 kHz: each pair of samples becomes their mean. */
    static byte[] downsample(byte[] pcm16k, int length) {
        byte[] out = new byte[length / 4 * 2];
        for (int i = 0, o = 0; i + 3 < length; i += 4, o += 2) {
            int a = (short) ((pcm16k[i] & 0xff) | (pcm16k[i + 1] << 8));
            int b = (short) ((pcm16k[i + 2] & 0xff) | (pcm16k[i + 3] << 8));
            int mean = (a + b) / 2;
            out[o] = (byte) mean;
            out[o + 1] = (byte) (mean >> 8);
        }
        return out;
    }
}
