/*
 * Checks the launcher on a first and a later start. With no consent saved, the consent dialog
 * shows and nothing starts. Its submit button saves consent, starts MainActivity and finishes the
 * launcher. Its cancel button saves state 0, leaves push unstarted and finishes with no next
 * screen. With state 1 saved, no dialog shows, and MainActivity is started once the looper is
 * advanced by the splash delay.
 */
package com.garmetro.charge.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.garmetro.charge.R;
import com.didi.sdk.messagecenter.MessageCenter;
import com.garmetro.charge.ui.ac.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import localserver.ServerAnswers;

/** The launcher, its splash and the privacy consent. */
@RunWith(RobolectricTestRunner.class)
public class LocalLauncherActivityTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    @After
    public void nextProcessStartsWithoutConsent() {
        // the state is kept per process: the next test's ChargeApplication must not see it
        PrivacyUtils.saveState(-1);
    }

    @Before
    public void noConsentYet() {
        // the consent state lives in one preferences file for the process
        PrivacyUtils.saveState(-1);
    }

    /**
     * setup takes the activity through create, start and resume, and idling the main looper
     * afterwards runs work posted during those steps.
     */
    private static ActivityController<LocalLauncherActivity> launch() {
        ActivityController<LocalLauncherActivity> c = Robolectric.buildActivity(LocalLauncherActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    @Test
    public void firstStartAsksConsentAndAgreeingOpensTheMainScreen() {
        ActivityController<LocalLauncherActivity> c = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // Nothing is started while the dialog waits for an answer.
        assertNull(shadowOf(c.get()).getNextStartedActivity());

        dialog.findViewById(R.id.submit_btn).performClick();

        assertTrue(PrivacyUtils.isAuthorization());
        Intent next = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void decliningClosesWithoutConsentOrPush() {
        ActivityController<LocalLauncherActivity> c = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn).performClick();

        // Declining stores 0, which differs from the -1 written between tests, and isAuthorization
        // stays false.
        assertEquals(0, PrivacyUtils.getState());
        assertFalse(PrivacyUtils.isAuthorization());
        // push starts only after consent (ChargeApplication, PushHelper.init -> MessageCenter.startPush)
        assertFalse(MessageCenter.isStarted());
        assertNull(shadowOf(c.get()).getNextStartedActivity());
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void secondStartSkipsTheConsent() {
        PrivacyUtils.saveState(1);
        ActivityController<LocalLauncherActivity> c = launch();
        // No dialog has been shown in this test, so the latest dialog is null.
        assertNull(ShadowDialog.getLatestDialog());

        // The looper is advanced by SPLASH_DELAY milliseconds before the test looks for the
        // started MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(LocalLauncherActivity.SPLASH_DELAY, TimeUnit.MILLISECONDS);

        Intent next = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
