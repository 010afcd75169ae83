/*
 * Checks through Robolectric that the SPI lookup hands the self-driving SDK the host's
 * SelfDrivingBaseProviderImpl, and that its answers follow shared singleton state. The login
 * answer depends on the scene and on which account is signed in. The plate number depends on the
 * car data center's cached vehicles and toggle state. The single test runs in a fixed order: login
 * store set up, provider looked up, sign-ins checked, then cars cached and the toggle switched.
 */
package com.didi.nav.driving.entrance.spi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.nav.driving.sdk.base.spi.SelfDrivingBaseProvider;
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider;
import com.didi.nav.driving.sdk.base.utils.LoginScene;
import com.didi.nav.driving.sdk.carmgr.model.VehicleInfo;
import com.didi.nav.driving.sdk.carmgr.service.CarDataCenter;
import com.didi.unifylogin.api.OneLoginFacade;
import com.garmetro.charge.login.AppSignIn;

import org.junit.Rule;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import localserver.ServerAnswers;

/**
 * The host's base provider reaches the self-driving SDK by SPI: the driver product (192) login
 * gates car management while navigation needs none, and the selected car's plate is handed on.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfDrivingBaseProviderTest {
    @Rule
    public final ServerAnswers serverAnswers = new ServerAnswers();

    /**
     * Runs even when an assertion fails, so a signed-in account or a cached car in these
     * singletons cannot leak into later tests.
     */
    @After
    public void tearDown() {
        AppSignIn.signOut();
        CarDataCenter.getInstance().clear();
    }

    @Test
    public void loginOfTheDriverProductAndTheSelectedCarReachTheSdk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OneLoginFacade.init(app);
        SelfDrivingBaseProvider base = SelfDrivingProvider.getBaseProvider();
        assertTrue(base instanceof SelfDrivingBaseProviderImpl);

        // With nobody signed in, car management reports no login while navigation reports one, so
        // the navigation scene does not depend on a session.
        assertFalse(base.isLogined(LoginScene.SCENE_CAR_MANAGER));
        assertTrue(base.isLogined(LoginScene.SCENE_NAVI));

        AppSignIn.signIn("13700137040"); // a user of another product (260) only
        assertFalse(base.isLogined(LoginScene.SCENE_CAR_MANAGER));
        // Signing out first makes the next check reflect only the second account.
        AppSignIn.signOut();
        AppSignIn.signIn("13700137041"); // signed in through the app, a user of its product (192)
        assertTrue(base.isLogined(LoginScene.SCENE_CAR_MANAGER));

        VehicleInfo car = new VehicleInfo();
        car.plateNo = "京A12345";
        car.isDefault = true;
        // The one cached car is the default. With the toggle off the provider returns an empty
        // string rather than the plate, and switching it on returns that car's plate.
        CarDataCenter.getInstance().updateCachedVehicleInfo(app, Collections.singletonList(car));
        CarDataCenter.getInstance().setToggleState(app, false);
        assertEquals("", base.getPlateNumber());
        CarDataCenter.getInstance().setToggleState(app, true);
        assertEquals("京A12345", base.getPlateNumber());
    }
}
