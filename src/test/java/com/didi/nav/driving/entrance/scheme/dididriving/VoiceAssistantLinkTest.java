/*
 * Drives a dididriving view link through the entrance activity into DriverEntranceActivity, then
 * waits for the assistant's voice panel there. All setup must finish before the link is
 * dispatched: the local server is started, the microphone is granted, Apollo is pointed at that
 * server's xjcd_app namespace and updated, login is initialised and the privacy state is saved.
 * Robolectric does not follow started activities, so the test reads the entrance's next intent and
 * builds the home page itself. Teardown quits speech and the assistant, destroys both activities
 * and resets Apollo's host and namespace for later tests.
 */
package com.didi.nav.driving.entrance.scheme.dididriving;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.didi.map.sdk.assistant.R;
import com.didi.map.sdk.assistant.business.VoiceManager;
import com.didi.nav.driving.entrance.DriverEntranceActivity;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didichuxing.apollo.sdk.Apollo;
import com.garmetro.charge.launch.PrivacyUtils;
import com.garmetro.charge.tts.TtsHelper;

import org.junit.Rule;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import localserver.LocalServer;
import localserver.ServerAnswers;

/**
 * In-nav voice assistant, its scheme target: the link voice_assistant opens the home
 * page, whose dispatcher starts the assistant there (its voice panel opens and listens).
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceAssistantLinkTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    /**
     * A wildcard controller; the test casts its activity back to DiDiDrivingEntranceActivity to
     * read the intent it started.
     */
    private ActivityController<?> entrance;
    private ActivityController<DriverEntranceActivity> home;

    @After
    public void tearDown() throws Exception {
        TtsHelper.stopAll();
        VoiceManager.getInstance().quitVoiceassist();
        // Drains the main looper so work posted while quitting runs before the activities are
        // destroyed.
        shadowOf(Looper.getMainLooper()).idle();
        // Either controller stays null if the test failed before building it.
        if (home != null) {
            home.pause().stop().destroy();
        }
        if (entrance != null) {
            entrance.destroy();
        }
        Apollo.setServerHost(null);
        Apollo.setNamespace("default"); // the toggles fetched from it go too
    }

    @Test
    public void theLinkOpensTheAssistantOnTheHomePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String base = LocalServer.start();
        // The panel listens, so the microphone permission is granted up front.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // the assistant is offered where the toggle server's feature toggle is on
        Apollo.init(app);
        Apollo.setNamespace("xjcd_app");
        Apollo.setServerHost(base + "/");
        Apollo.checkUpdate();
        OneLoginFacade.init(app);
        // the user has agreed to the app's privacy terms at its start (LocalLauncherActivity)
        PrivacyUtils.saveState(1);

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("dididriving://selfdriving?target_page=voice_assistant"));
        entrance = Robolectric.buildActivity(DiDiDrivingEntranceActivity.class, link).setup();
        Intent next = shadowOf((DiDiDrivingEntranceActivity) entrance.get()).getNextStartedActivity();
        home = Robolectric.buildActivity(DriverEntranceActivity.class, next).setup();
        View voicePanel = null;
        // Polls for up to 100 rounds of 50 ms, about five seconds. Each round runs queued
        // main-thread tasks, sleeps so background work such as the toggle fetch can progress, then
        // looks for the panel.
        for (int i = 0; i < 100 && voicePanel == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            voicePanel = home.get().findViewById(R.id.ddvoice_layout_id);
        }
        assertNotNull("the assistant's voice panel opens on the home page", voicePanel);
        assertTrue(voicePanel.isShown());
    }
}
