/*
 * Opens VoiceTrafficReport's dialog on a Robolectric activity and checks that its middle option
 * has text. It then signals an assistant quit through a SimpleDidiVoiceListener and expects the
 * dialog to be dismissed and the report to be unregistered from the default EventBus.
 */
package com.didi.nav.ui.voiceassist.widget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.didi.nav.sdk.common.assistant.SimpleDidiVoiceListener;
import com.didi.nav.ui.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** In-nav voice assistant: its traffic question closes when the assistant's view quits. */
@RunWith(RobolectricTestRunner.class)
public class VoiceTrafficReportTest {

    @Test
    public void theTrafficQuestionClosesWhenTheAssistantViewQuits() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VoiceTrafficReport report = new VoiceTrafficReport();
        report.showDialog(activity, false, false, 0, 0);
        // The dialog is shown through the main looper, so it must be idled before ShadowDialog can
        // return it.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView slow = dialog.findViewById(R.id.mid);
        assertTrue(slow.getText().length() > 0);

        // the navigation view's voice listener is told that the assistant's view went away
        new SimpleDidiVoiceListener().onQuitView(null, 3);
        // Runs the posted dismissal before the dialog's state is asserted.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertFalse(EventBus.getDefault().isRegistered(report));
    }
}
