/*
 * Loads a local H5 page into HybridActivity through the router and calls its JavaScript bridge
 * with three DidiBridgeAdapter methods. The test checks that each call starts OneLoginActivity on
 * a different first fragment: phone input for requestLogin, new-phone input for modifyPhone and
 * code verification for modifyPassword. Setup starts the local server, initialises LoginController
 * and registers the app's bridge exports before the page opens. At the end, the test waits for the
 * code page's server answer so that it does not reach a later test.
 */
package com.garmetro.charge.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.didi.one.unifylogin.login.R;
import com.didi.onehybrid.container.FusionWebView;
import com.didi.unifylogin.view.InputNewPhoneFragment;
import com.didi.unifylogin.view.InputPhoneFragment;
import com.didi.unifylogin.view.OneLoginActivity;
import com.didi.unifylogin.view.VerifyCodeFragment;
import com.garmetro.charge.login.LoginController;
import com.garmetro.garvilix.hybrid.entrance.HybridActivity;
import com.garmetro.garvilix.hybrid.module.HybridModel;

import java.io.File;

import org.junit.Rule;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import localserver.LocalServer;
import localserver.ServerAnswers;

/** An H5 page's DidiBridgeAdapter requestLogin / modifyPhone / modifyPassword open the login pages. */
@RunWith(RobolectricTestRunner.class)
public class FusionLoginBridgeTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    private Application app;
    private FusionWebView webView;

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
        app = RuntimeEnvironment.getApplication();
        LoginController.getInstance().init(app);
        // The exports are registered before the activity is built, so the page's bridge can find
        // the DidiBridgeAdapter module when it is called.
        FusionExports.register(app);
        // A file URI of the H5 page on disk, resolved against the directory the tests run from.
        String page = new File("stubs/localserver/data/h5/station.html").toURI().toString();
        ARouter.getInstance().build("/hybrid/hybridActivity")
                .withSerializable("hybridModel", HybridModel.newInstance(page)).navigation(app);
        // Under Robolectric, navigation only records the started intent, so HybridActivity is
        // built here from that intent.
        Intent intent = shadowOf(app).getNextStartedActivity();
        webView = Robolectric.buildActivity(HybridActivity.class, intent).setup().get().getWebView();
    }

    /**
     * Sends a bridge call in the JSON form that invoke takes, with empty arguments and callback id
     * 1. For example, "modifyPhone" yields method modifyPhone on module DidiBridgeAdapter. The
     * looper is idled so that the posted start of the login activity runs. The fragment in that
     * activity's container then shows which login page opened.
     */
    private Fragment openedPage(String method) {
        webView.getJavascriptBridge().invoke("{\"module\":\"DidiBridgeAdapter\",\"method\":\"" + method
                + "\",\"arguments\":{},\"callbackId\":\"1\"}");
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(OneLoginActivity.class.getName(), intent.getComponent().getClassName());
        OneLoginActivity activity = Robolectric.buildActivity(OneLoginActivity.class, intent).setup().get();
        return activity.getSupportFragmentManager().findFragmentById(R.id.login_unify_fragment_container);
    }

    @Test
    public void loginChangePhoneAndPasswordOpenTheirLoginPages() throws InterruptedException {
        assertTrue(openedPage("requestLogin") instanceof InputPhoneFragment);
        assertTrue(openedPage("modifyPhone") instanceof InputNewPhoneFragment);
        // The toast count before the code page opens is the baseline for the wait below.
        int toasts = ShadowToast.shownToastCount();
        assertTrue(openedPage("modifyPassword") instanceof VerifyCodeFragment);
        // The code page asks the sign-in service for a code as it opens; its answer (a toast) is taken
        // here, or it would reach the main looper during the next test.
        long end = System.currentTimeMillis() + 10000;
        // The wait lasts at most 10 s of wall time and idles the main looper every 10 ms, so the
        // network answer's toast can post.
        while (ShadowToast.shownToastCount() == toasts && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(ShadowToast.shownToastCount() > toasts);
    }
}
