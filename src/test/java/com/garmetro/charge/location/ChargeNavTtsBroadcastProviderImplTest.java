package com.garmetro.charge.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.didi.nav.sdk.common.data.DiDiTtsText;
import com.didi.nav.sdk.common.provider.NavTtsBroadcastProvider;
import com.didi.nav.sdk.common.provider.ProviderManager;
import com.didi.nav.sdk.common.tts.NavTtsStatusListener;
import com.didi.speechsynthesizer.SpeechSynthesizer;
import com.garmetro.charge.application.InitialLauncher;
import com.garmetro.charge.launch.PrivacyUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;

/** Job nav 23: a navigation voice prompt is spoken through the app's TTS path. */
@RunWith(RobolectricTestRunner.class)
public class ChargeNavTtsBroadcastProviderImplTest {

    @After
    public void nextProcessStartsWithoutConsent() {
        PrivacyUtils.saveState(-1);
    }

    @Test
    public void theNavigationSdkFindsTheAppsBroadcasterAndThePromptIsSpoken() throws Exception {
        InitialLauncher.initMainProcess();
        NavTtsBroadcastProvider provider = ProviderManager.getInstance().getNavTtsBroadcastProvider();
        assertTrue(provider instanceof ChargeNavTtsBroadcastProviderImpl);

        final CountDownLatch done = new CountDownLatch(1);
        provider.onNaviVoiceBroadcast(new DiDiTtsText("前方300米右转"), new NavTtsStatusListener() {
            @Override
            public void onPlayComplete() {
                done.countDown();
            }
        });
        // the player's listeners hear it on the main thread
        for (int i = 0; i < 250 && done.getCount() > 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(0, done.getCount());
        assertTrue(SpeechSynthesizer.getSpokenTexts().contains("前方300米右转"));
    }
}
