package com.garmetro.charge.application;

import static org.junit.Assert.assertTrue;

import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.garmetro.charge.launch.PrivacyUtils;
import com.huawei.agconnect.common.network.AccessNetworkManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Job app 1 and 32: the main-process set up and its start tasks after consent. */
@RunWith(RobolectricTestRunner.class)
public class InitialLauncherTest {

    @After
    public void nextProcessStartsWithoutConsent() {
        // the state is kept per process: the next test's ChargeApplication must not see it
        PrivacyUtils.saveState(-1);
    }

    @Test
    public void afterConsentTheStartTasksSetUpTheSdks() throws Exception {
        PrivacyUtils.saveState(1);
        InitialLauncher.initMainProcess();
        for (int i = 0; i < 50 && !OmegaSDK.isInit(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // OmegaTask runs only after SystemUtilTask and WSGTask (its dependencies).
        assertTrue(OmegaSDK.isInit());
        assertTrue(AccessNetworkManager.getInstance().isAccessNetwork());
    }
}
