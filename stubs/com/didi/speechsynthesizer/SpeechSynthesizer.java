// Stand-in for the in-house speech synthesis engine (com.didi.speechsynthesizer): there is no voice
// engine here, so a request "speaks" silently on a worker thread, taking a time that grows with the
// text, and reports start, end, cancel or error like the engine. One request at a time: a second
// one while busy is refused with ERR_BUSY. Each text it is asked to speak is recorded (getSpokenTexts).
package com.didi.speechsynthesizer;

import android.content.Context;
import android.text.TextUtils;

import com.didi.speechsynthesizer.publicutility.SpeechError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeechSynthesizer {

    public static final int ERR_BUSY = 2003;
    public static final int ERR_NOT_INIT = 2001;
    public static final int ERR_EMPTY_TEXT = 2004;
    /** Milliseconds of "speech" a character. */
    static final long MILLIS_A_CHAR = 5;

    private static final List<String> sSpoken = new ArrayList<>();

    private final Map<String, Object> mParams = new HashMap<>();
    private final SpeechSynthesizerListener mDefaultListener;
    private boolean mInit;
    private Request mCurrent;

    private SpeechSynthesizer(SpeechSynthesizerListener listener) {
        mDefaultListener = listener;
    }

    public static SpeechSynthesizer newInstance(int type, Context context, SpeechSynthesizerListener listener) {
        return new SpeechSynthesizer(listener);
    }

    public synchronized void setParam(String key, Object value) {
        mParams.put(key, value);
    }

    public synchronized Object getParam(String key) {
        return mParams.get(key);
    }

    public synchronized int initEngine() {
        mInit = true;
        return 0;
    }

    public synchronized void releaseSynthesizer() {
        cancel();
        mInit = false;
    }

    public int synthesizeAndSpeak(String text, boolean speak, SpeechSynthesizerListener listener) {
        return start(text, listener);
    }

    public int synthesizeDomainVoice(String text, Object domain, SpeechSynthesizerListener listener) {
        return start(text, listener);
    }

    private synchronized int start(String text, SpeechSynthesizerListener listener) {
        if (!mInit) {
            return ERR_NOT_INIT;
        }
        if (mCurrent != null) {
            return ERR_BUSY;
        }
        synchronized (sSpoken) {
            sSpoken.add(text);
        }
        SpeechSynthesizerListener target = listener != null ? listener : mDefaultListener;
        mCurrent = new Request(text, target);
        new Thread(mCurrent, "speech-synthesizer").start();
        return 0;
    }

    /** The texts requests were started with, oldest first. */
    public static List<String> getSpokenTexts() {
        synchronized (sSpoken) {
            return new ArrayList<>(sSpoken);
        }
    }

    /** Stops the request being spoken; its listener hears onCancel. */
    public void cancel() {
        Request request;
        synchronized (this) {
            request = mCurrent;
            mCurrent = null;
        }
        if (request != null) {
            request.cancel();
        }
    }

    private synchronized void done(Request request) {
        if (mCurrent == request) {
            mCurrent = null;
        }
    }

    private final class Request implements Runnable {
        private final String mText;
        private final SpeechSynthesizerListener mListener;
        private boolean mCanceled;
        private boolean mReported;

        Request(String text, SpeechSynthesizerListener listener) {
            mText = text;
            mListener = listener;
        }

        void cancel() {
            synchronized (this) {
                mCanceled = true;
                notifyAll();
            }
            report(true);
        }

        @Override
        public void run() {
            SpeechSynthesizer self = SpeechSynthesizer.this;
            if (mListener != null) {
                mListener.onStartWorking(self);
            }
            if (TextUtils.isEmpty(mText)) {
                done(this);
                synchronized (this) {
                    if (mReported) {
                        return;
                    }
                    mReported = true;
                }
                if (mListener != null) {
                    mListener.onError(self, new SpeechError(ERR_EMPTY_TEXT, "empty text"));
                }
                return;
            }
            if (mListener != null) {
                mListener.onSpeechStart(self);
            }
            synchronized (this) {
                long end = System.currentTimeMillis() + mText.length() * MILLIS_A_CHAR;
                long left;
                while (!mCanceled && (left = end - System.currentTimeMillis()) > 0) {
                    try {
                        wait(left);
                    } catch (InterruptedException e) {
                        mCanceled = true;
                    }
                }
            }
            done(this);
            report(false);
        }

        private void report(boolean canceled) {
            synchronized (this) {
                if (mReported) {
                    return;
                }
                mReported = true;
            }
            if (mListener == null) {
                return;
            }
            SpeechSynthesizer self = SpeechSynthesizer.this;
            if (canceled) {
                mListener.onCancel(self);
            } else {
                mListener.onSynthesizeFinish(self);
                mListener.onSpeechFinish(self);
            }
        }
    }
}
