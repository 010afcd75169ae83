/*
 * Plays a short beep on the music stream at volume 80, creating the ToneGenerator on first use and
 * keeping it until close. Beep and close are synchronized, so they cannot interleave on the
 * generator. If creating or starting the tone throws, the generator is dropped and the next beep
 * tries again.
 */
package com.didi.zxing.zxingbarcode.core;

import android.app.Activity;
import android.media.AudioManager;
import android.media.ToneGenerator;

/** Beeps when a code is found. */
public final class BeepManager {

    /**
     * Tone length in milliseconds.
     */
    private static final int BEEP_MS = 150;

    private ToneGenerator toneGenerator;
    private boolean beepEnabled = true;

    public BeepManager(Activity activity) {
    }

    public void setBeepEnabled(boolean beepEnabled) {
        this.beepEnabled = beepEnabled;
    }

    public synchronized void playBeepSoundAndVibrate() {
        if (beepEnabled) {
            try {
                if (toneGenerator == null) {
                    toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
                }
                toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, BEEP_MS);
            } catch (RuntimeException e) {
                // no audio output: silent
                toneGenerator = null;
            }
        }
    }

    /**
     * After close, the next beep creates a fresh generator.
     */
    public synchronized void close() {
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }
}
