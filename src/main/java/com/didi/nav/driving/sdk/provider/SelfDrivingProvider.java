/*
 * Service-provider interface with two no-argument hooks, inFullNavi and outFullNavi, plus getters
 * for biz and app type as ints and phone, plate, token, user name, city and user id as strings.
 */
package com.didi.nav.driving.sdk.provider;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

@ServiceProviderInterface
public interface SelfDrivingProvider {


    void inFullNavi();

    void outFullNavi();

    int getBizType();

    int getAppType();

    String getPhoneNumber();

    String getPlateNumber();

    String getToken();

    String getUserName();

    String getCityId();

    String getUserId();

}
