/*
 * Runs the main-process start, then pushes a navigation voice text through TtsPlayer. It polls
 * until the speech synthesizer's spoken list contains that text, and checks which provider is
 * registered.
 */
package com.garmetro.charge.location;

import static org.junit.Assert.assertTrue;

import com.didi.nav.sdk.common.data.DiDiTtsText;
import com.didi.nav.sdk.common.provider.ProviderManager;
import com.didi.nav.sdk.common.tts.TtsPlayer;
import com.didi.speechsynthesizer.SpeechSynthesizer;
import com.garmetro.charge.application.InitialLauncher;
import com.garmetro.charge.launch.PrivacyUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A navigation voice prompt is spoken through the app's TTS path. */
@RunWith(RobolectricTestRunner.class)
public class ChargeNavTtsBroadcastProviderImplTest {

    @After
    public void nextProcessStartsWithoutConsent() {
        // The saved privacy state outlives the test, so it is put back to -1, the value the other
        // tests here also restore.
        PrivacyUtils.saveState(-1);
    }

    @Test
    public void aNavigationPromptReachesTheAppsBroadcasterAndIsSpoken() throws Exception {
        InitialLauncher.initMainProcess();
        TtsPlayer.onVoiceBroadcast(new DiDiTtsText("前方300米右转"));
        // Polls at most 250 times with 20 ms sleeps, about 5 seconds. Idling first lets a prompt
        // posted to the main thread be spoken on the very first pass.
        for (int i = 0; i < 250 && !SpeechSynthesizer.getSpokenTexts().contains("前方300米右转"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // Checked after the wait, so a failure here means the prompt went through some other
        // provider than the app's own.
        assertTrue(ProviderManager.getInstance().getNavTtsBroadcastProvider() instanceof ChargeNavTtsBroadcastProviderImpl);
        assertTrue(SpeechSynthesizer.getSpokenTexts().contains("前方300米右转"));
    }
}
