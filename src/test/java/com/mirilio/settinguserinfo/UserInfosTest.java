package com.mirilio.settinguserinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserInfosTest {

    @Test
    public void withoutHostProviderUserInfoIsEmptyAndCityUnknown() {
        UserInfoProvider provider = UserInfos.getInstance().getProvider();

        assertEquals(-1, provider.getCityId());
        assertNull(provider.getCityName());
        assertEquals("", provider.getToken());
        assertEquals("", provider.appVersion(RuntimeEnvironment.getApplication()));
    }
}
