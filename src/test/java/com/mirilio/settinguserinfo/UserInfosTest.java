/*
 * Checks, under Robolectric, that the provider held by the UserInfos singleton reports the driver
 * business type and the app version 1.5.8 for the running application.
 */
package com.mirilio.settinguserinfo;

import static org.junit.Assert.assertEquals;

import com.didi.map.setting.sdk.HaiTunMapSettingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserInfosTest {

    @Test
    public void settingsReadTheHostUserInfoRegisteredForThem() {
        UserInfoProvider provider = UserInfos.getInstance().getProvider();

        assertEquals(HaiTunMapSettingManager.DRIVER_BIZ, provider.getBizType());
        assertEquals("1.5.8", provider.appVersion(RuntimeEnvironment.getApplication()));
    }
}
