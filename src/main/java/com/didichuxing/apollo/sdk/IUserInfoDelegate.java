package com.didichuxing.apollo.sdk;

/**
 * The user and place that toggle updates are asked for.
 */
public interface IUserInfoDelegate {
    String getPhone();

    String getUid();

    String getToken();

    /**
     * The position is passed as text: latitude here, longitude below.
     */
    String getLatString();

    String getLngString();

    String getOrderCityId();

    String getLocationCityId();

    String getLang();
}
