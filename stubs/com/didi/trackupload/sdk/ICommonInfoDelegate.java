/*
 * Stand-in for the track upload SDK's source of the common request fields.
 */
package com.didi.trackupload.sdk;

public interface ICommonInfoDelegate {
    String getUid();

    String getToken();

    long getCityId();

    long getCountryId();

    String getPhone();
}
