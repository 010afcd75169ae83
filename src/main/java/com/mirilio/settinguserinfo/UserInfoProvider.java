/*
 * Declares the user, city and app details that an SPI-registered implementation supplies;
 * UserInfos loads one and falls back to fixed defaults when none is registered.
 */
package com.mirilio.settinguserinfo;

import android.content.Context;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

@ServiceProviderInterface
public interface UserInfoProvider {
    String appVersion(Context context);

    String getAccKey();

    int getAppType();

    int getBizType();

    int getBusinessID();

    int getCityId();

    String getCityName();

    String getPhoneNumber();

    String getToken();

    String getUserId();

    String getUserName();
}
