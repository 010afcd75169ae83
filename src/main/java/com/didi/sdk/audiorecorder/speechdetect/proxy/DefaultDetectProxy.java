package com.didi.sdk.audiorecorder.speechdetect.proxy;

import android.content.Context;

import com.didi.sdk.audiorecorder.helper.recorder.AudioRecorder;
import com.didi.sdk.audiorecorder.speechdetect.ISensitiveWordsUploader;
import com.didi.sdk.audiorecorder.utils.LogUtil;

/**
 * The detecting state (4 while detecting) and the detect client. The word-spotting engine of the
 * detect process is not in this app, so no words are found; the client still takes the TTS
 * frame out of the microphone frame.
 */
public class DefaultDetectProxy implements IDetectProxy {

    private static final String TAG = "DefaultDetectProxy -> ";

    protected final Context mContext;
    protected final SpeechDetectClient mSpeechDetectClient = new SpeechDetectClient();
    /**
     * 4 while detecting, 0 after stop.
     */
    protected volatile int mState;
    protected String mOrderParams;
    protected AudioRecorder.WordsDetectListener mWordsDetectListener;
    protected ISensitiveWordsUploader mSensitiveWordsUploader;

    public DefaultDetectProxy(Context context) {
        mContext = context;
    }

    @Override
    public void start() {
        // Repeated start calls run onDetectStart only once per change of state.
        if (mState != 4) {
            mState = 4;
            onDetectStart();
        }
    }

    @Override
    public void stop() {
        // stop only acts while detecting, so onDetectStop follows a start.
        if (mState == 4) {
            mState = 0;
            onDetectStop();
        }
    }

    @Override
    public boolean isStarted() {
        return mState == 4;
    }

    @Override
    public void handle8kPcmFrame(byte[] pcm8kFrame, int frameLen) {
    }

    @Override
    public void updateOrderParams(String params) {
        mOrderParams = params;
    }

    @Override
    public void setWordsDetectListener(AudioRecorder.WordsDetectListener listener) {
        mWordsDetectListener = listener;
    }

    @Override
    public void setSensitiveWordsUploader(ISensitiveWordsUploader uploader) {
        mSensitiveWordsUploader = uploader;
    }

    protected void onDetectStart() {
        LogUtil.log(TAG, "detect start, params: " + mOrderParams);
    }

    protected void onDetectStop() {
        LogUtil.log(TAG, "detect stop");
    }

    /** The detect process's client: mixes what the app speaks (TTS) into what the microphone hears. */
    public static class SpeechDetectClient {

        /** Adds the TTS samples to the microphone samples ({@code sampleBytes}-byte little-endian PCM), clipped. */
        public byte[] sendData(byte[] pcm, byte[] tts, int sampleBytes) {
            // The output has the microphone's length; bytes after the last whole sample stay 0.
            byte[] out = new byte[pcm.length];
            for (int i = 0; i + sampleBytes - 1 < pcm.length; i += sampleBytes) {
                // The byte at i is the low byte and the one at i + 1 the high byte. The high
                // byte's sign carries through the shift, and the short cast gives the signed
                // sample.
                int mic = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
                // Past the end of the TTS data, its samples count as silence.
                int spoken = i + 1 < tts.length ? (short) ((tts[i] & 0xff) | (tts[i + 1] << 8)) : 0;
                // Example: mic bytes 00 70 (28672) plus TTS bytes 00 20 (8192) sum to 36864, which
                // clips to 32767, written as FF 7F.
                int v = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, mic + spoken));
                out[i] = (byte) v;
                out[i + 1] = (byte) (v >> 8);
            }
            return out;
        }
    }
}
