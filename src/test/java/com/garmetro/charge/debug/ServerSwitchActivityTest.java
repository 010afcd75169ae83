/*
 * Opens ServerSwitchActivity the way the debug panel's EnvSwitchKit does, then checks the two
 * results of picking a server. Confirming a switch to the test server changes the server mode and
 * the API domain ApiUrlFactory reports, and ends the signed-in session. Clicking the online button
 * while that server is in use opens no new dialog and keeps the session. Each test starts signed
 * in, with the local API domain property cleared and the app marked debuggable.
 */
package com.garmetro.charge.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.widget.TextView;

import com.didi.unifylogin.api.OneLoginFacade;
import com.garmetro.charge.R;
import com.garmetro.charge.login.AppSignIn;
import com.garmetro.charge.widget.BaseDialog;
import com.weldavel.biz_core.model.ApiUrlFactory;
import com.weldavel.biz_core.model.EnvSet;
import com.weldavel.biz_core.utils.UIUtils;

import org.junit.Rule;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import localserver.ServerAnswers;

@RunWith(RobolectricTestRunner.class)
public class ServerSwitchActivityTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    private Application app;

    @Before
    public void setUp() throws Exception {
        // Each test begins with a signed-in session, so both the logout after a switch and the
        // kept session can be seen.
        AppSignIn.signIn("13700137081");
        // With this system property cleared, getApiDomain starts from the online domain, which the
        // first test asserts before switching.
        System.clearProperty(ApiUrlFactory.LOCAL_API_DOMAIN);
        app = RuntimeEnvironment.getApplication();
        // The flag is OR-ed into the application's own info, so its other flags stay as they were.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        UIUtils.init(app);
    }

    /**
     * Clicks the panel kit and builds the activity from the intent it started, so the screen opens
     * with the same intent as from the panel.
     */
    private ServerSwitchActivity openFromDebugPanel() {
        new EnvSwitchKit().onClick(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(ServerSwitchActivity.class, intent).setup().get();
    }

    @Test
    public void switchingToTestServerChangesApiHostAndLogsOut() {
        ServerSwitchActivity activity = openFromDebugPanel();
        assertEquals(ApiUrlFactory.ONLINE_URL_API, ApiUrlFactory.getApiDomain());

        // The switch is applied only after the confirmation dialog's submit button is clicked.
        activity.findViewById(R.id.switch_test_button).performClick();
        ((BaseDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.submit_btn).performClick();

        assertEquals(EnvSet.SERVER_MODE_TEST, EnvSet.getInstance().getServerMode());
        assertEquals(ApiUrlFactory.TEST_URL_API, ApiUrlFactory.getApiDomain());
        assertFalse(OneLoginFacade.getStore().isLoginNow());
    }

    @Test
    public void choosingCurrentServerKeepsTheSession() {
        ServerSwitchActivity activity = openFromDebugPanel();
        assertTrue(((TextView) activity.findViewById(R.id.current_mode)).getText().toString().contains("线上"));

        // The latest dialog before the click is kept, so the check below shows the click on the
        // server in use opened no confirmation.
        Dialog shown = ShadowDialog.getLatestDialog(); // the login pages' last one
        activity.findViewById(R.id.switch_online_button).performClick();

        assertEquals(shown, ShadowDialog.getLatestDialog());
        assertTrue(OneLoginFacade.getStore().isLoginNow());
    }
}
