/*
 * Stand-in for the audio recorder SDK's AMR encoder (its native encoder is not in the tree):
 * encodes the 8 kHz PCM frames to AMR-NB (12.2 kbit/s) with the platform's MediaCodec and hands
 * the encoded frames to its consumer.
 */
package com.didi.sdk.audiorecorder.helper.recorder.modules;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.didi.sdk.audiorecorder.helper.recorder.AudioRecorder;
import com.didi.sdk.audiorecorder.helper.recorder.Supporter;

import java.nio.ByteBuffer;

public class AmrEncoder implements Supporter.Pcm8kConsumer {

    private static final long TIMEOUT_US = 10_000;

    private final AudioRecorder.OnErrorListener mErrorListener;
    private Supporter.AmrConsumer mAmrConsumer;
    private MediaCodec mCodec;
    private long mPresentationUs;
    private final MediaCodec.BufferInfo mInfo = new MediaCodec.BufferInfo();

    public AmrEncoder(AudioRecorder.OnErrorListener errorListener) {
        mErrorListener = errorListener;
    }

    public void setAmrConsumer(Supporter.AmrConsumer consumer) {
        mAmrConsumer = consumer;
    }

    public synchronized boolean start() {
        if (mCodec != null) {
            return true;
        }
        try {
            MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AMR_NB, 8000, 1);
            format.setInteger(MediaFormat.KEY_BIT_RATE, 12200);
            MediaCodec codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AMR_NB);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            mCodec = codec;
            mPresentationUs = 0;
            return true;
        } catch (Exception e) {
            mErrorListener.onError(AudioRecorder.ERROR_ENCODER);
            return false;
        }
    }

    @Override
    public synchronized void onPcm8kFeed(byte[] data, int length) {
        if (mCodec == null) {
            return;
        }
        try {
            int index = mCodec.dequeueInputBuffer(TIMEOUT_US);
            if (index >= 0) {
                ByteBuffer input = mCodec.getInputBuffer(index);
                input.clear();
                int n = Math.min(length, input.remaining());
                input.put(data, 0, n);
                mCodec.queueInputBuffer(index, 0, n, mPresentationUs, 0);
                mPresentationUs += n * 1_000_000L / 16000;
            }
            drain();
        } catch (IllegalStateException e) {
            mErrorListener.onError(AudioRecorder.ERROR_ENCODER);
        }
    }

    public synchronized void stop() {
        if (mCodec == null) {
            return;
        }
        try {
            drain();
            mCodec.stop();
        } catch (IllegalStateException ignored) {
        }
        mCodec.release();
        mCodec = null;
    }

    private void drain() {
        int index;
        while ((index = mCodec.dequeueOutputBuffer(mInfo, 0)) != MediaCodec.INFO_TRY_AGAIN_LATER) {
            if (index < 0) {
                continue;
            }
            if (mInfo.size > 0 && (mInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && mAmrConsumer != null) {
                ByteBuffer output = mCodec.getOutputBuffer(index);
                byte[] frame = new byte[mInfo.size];
                output.position(mInfo.offset);
                output.get(frame);
                mAmrConsumer.onAmrFeed(frame, frame.length);
            }
            mCodec.releaseOutputBuffer(index, false);
        }
    }
}
