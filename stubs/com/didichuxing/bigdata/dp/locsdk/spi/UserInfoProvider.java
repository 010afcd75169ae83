/*
 * Stand-in for the location SDK's host user-info SPI: the default provider hands on to the app's
 * user-info SPI (com.mirilio.settinguserinfo.UserInfos), whose user id is the uid.
 */
package com.didichuxing.bigdata.dp.locsdk.spi;

import com.mirilio.settinguserinfo.UserInfos;

public abstract class UserInfoProvider {
    private static final UserInfoProvider DEFAULT = new UserInfoProvider() {
        @Override
        public String getUid() {
            return UserInfos.getInstance().getProvider().getUserId();
        }
    };

    public static UserInfoProvider getDefault() {
        return DEFAULT;
    }

    public abstract String getUid();
}
