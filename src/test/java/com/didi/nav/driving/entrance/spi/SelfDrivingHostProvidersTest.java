package com.didi.nav.driving.entrance.spi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider;

import com.didi.unifylogin.api.OneLoginFacade;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The host's providers reach the self-driving SDK by SPI: its toasts (an empty text shows none), router and voice. */
@RunWith(RobolectricTestRunner.class)
public class SelfDrivingHostProvidersTest {

    @Test
    public void toastsAndRouterComeFromTheHostProviders() {
        // the host app starts its login store before any self-driving page (InitialLauncher)
        OneLoginFacade.init(RuntimeEnvironment.getApplication());
        // The SPI lookups must resolve to the host's implementations.
        assertTrue(SelfDrivingProvider.getToastProvider() instanceof SelfDrivingToastProviderImpl);
        assertTrue(SelfDrivingProvider.getRouterProvider() instanceof SelfDrivingRouterProviderImpl);
        assertTrue(SelfDrivingProvider.getTtsProvider() instanceof SelfDrivingTtsProviderImpl);

        // The looper is idled so any posted toast would have shown; a null latest toast proves
        // none did.
        SelfDrivingProvider.getToastProvider().showShortWarningToast("");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());

        // A non-empty text reaches the toast unchanged.
        SelfDrivingProvider.getToastProvider().showShortWarningToast("路线规划失败");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("路线规划失败", ShadowToast.getTextOfLatestToast());
    }
}
