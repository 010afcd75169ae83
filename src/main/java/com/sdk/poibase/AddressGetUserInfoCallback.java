package com.sdk.poibase;

/** The host's signed-in user. */
public interface AddressGetUserInfoCallback {
    /**
     * The host supplies all three values whenever asked.
     */
    String getUid();

    String getToken();

    String getPhoneNumber();
}
