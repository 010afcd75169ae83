/*
 * Queues a spoken prompt through TtsHelper.play with a listener, pumps the main looper until the
 * listener reports completion, and then checks three things: the recording speech engine received
 * the text, both callbacks ran, and an empty prompt is refused with -1.
 */
package com.garmetro.charge.tts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.didi.speechsynthesizer.SpeechSynthesizer;
import com.garmetro.charge.application.InitialLauncher;
import com.garmetro.charge.launch.PrivacyUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;

/** A voice prompt goes through the app's queue to the speech engine. */
@RunWith(RobolectricTestRunner.class)
public class TtsHelperTest {

    @After
    public void nextProcessStartsWithoutConsent() {
        // The saved privacy state lives on in the process, so it is written back to -1 before the
        // next test's app starts.
        PrivacyUtils.saveState(-1);
    }

    @Test
    public void aPromptIsSpokenAndItsListenerHearsStartAndEnd() throws Exception {
        InitialLauncher.initMainProcess();
        // Each latch starts at one and is counted down by a single callback, so a count of zero
        // proves that callback ran.
        final CountDownLatch started = new CountDownLatch(1);
        final CountDownLatch done = new CountDownLatch(1);
        int id = TtsHelper.play("目的地空闲枪紧张，请及时关注", Priority.PUSH_MSG, new PlayStateListener() {
            @Override
            public void onPlayStart(int hashcode) {
                started.countDown();
            }

            @Override
            public void onPlayComplete(int hashcode) {
                done.countDown();
            }

            @Override
            public void onVoicePlayStateChanged(boolean isPlaying) {
            }
        });
        assertTrue(id != -1);
        // the player's listeners hear it on the main thread
        for (int i = 0; i < 250 && done.getCount() > 0; i++) {
            // At most 250 rounds of 20 ms, about five seconds, and the loop ends early once
            // completion is heard.
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(0, done.getCount());
        assertEquals(0, started.getCount());
        assertTrue(SpeechSynthesizer.getSpokenTexts().contains("目的地空闲枪紧张，请及时关注"));
        assertEquals(-1, TtsHelper.play(""));
    }
}
