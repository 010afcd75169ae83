/*
 * Answers the UserInfoProvider interface for the settings module. User fields are forwarded to
 * SelfDrivingProvider's base provider, the app version comes from DeviceUtils, and both the
 * business type and business id return the fixed value 30022.
 */
package com.didi.nav.driving.entrance.spi;

import android.content.Context;

import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider;
import com.didi.nav.driving.sdk.base.utils.DeviceUtils;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.mirilio.settinguserinfo.UserInfoProvider;

@ServiceProvider(UserInfoProvider.class)
public class UserInfoProviderImpl implements UserInfoProvider {

    @Override
    public String getUserId() {
        // The base provider is fetched again on each call, so nothing is cached in this class.
        return SelfDrivingProvider.getBaseProvider().getUserId();
    }

    @Override
    public String getPhoneNumber() {
        return SelfDrivingProvider.getBaseProvider().getPhoneNumber();
    }

    @Override
    public String getUserName() {
        return SelfDrivingProvider.getBaseProvider().getUserName();
    }

    @Override
    public String getToken() {
        return SelfDrivingProvider.getBaseProvider().getToken();
    }

    @Override
    public int getAppType() {
        // Returns the app type enum's ordinal, so reordering that enum's constants changes the
        // number returned here.
        return SelfDrivingProvider.getBaseProvider().getAppType().ordinal();
    }

    @Override
    public int getCityId() {
        // The city id comes from getLocCityId on the base provider, whereas the city name comes
        // from getCityName.
        return SelfDrivingProvider.getBaseProvider().getLocCityId();
    }

    @Override
    public String getCityName() {
        return SelfDrivingProvider.getBaseProvider().getCityName();
    }

    @Override
    public String getAccKey() {
        return SelfDrivingProvider.getBaseProvider().getAccKey();
    }

    @Override
    public String appVersion(Context context) {
        return DeviceUtils.getVersionName(context);
    }

    @Override
    public int getBizType() {
        return 30022;
    }

    @Override
    public int getBusinessID() {
        return 30022;
    }
}
