package com.didi.pay.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import com.didi.mait.sdk.Mait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * init sets the static MaitUtil bundle versions and the Mait context, depending on the host
 * package name.
 */
@RunWith(RobolectricTestRunner.class)
public class FinanialCashierInitTest {

    /** The app start's call: outside the passenger app only the general and prepay bundles get a version. */
    @Test
    public void initInstallsTheCashierBundlesOfThisApp() {
        Application app = RuntimeEnvironment.getApplication();

        FinanialCashierInit.init(app);

        assertEquals("0.0.6", MaitUtil.VERSION_GENERAL);
        assertEquals("0.0.6", MaitUtil.VERSION_PREPAY);
        // The travel bundle gets no version in this package.
        assertNull(MaitUtil.VERSION_TRAVEL);
        assertEquals(app, Mait.getContext());
    }

    /** The passenger package must not carry this cashier build: init refuses it. */
    @Test
    public void passengerPackageIsRefused() {
        // getApplicationContext returns this wrapper, so init sees the passenger package name
        // through either context.
        Context passenger = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.sdu.didi.psnger";
            }

            @Override
            public Context getApplicationContext() {
                return this;
            }
        };
        assertThrows(RuntimeException.class, () -> FinanialCashierInit.init(passenger));
    }
}
