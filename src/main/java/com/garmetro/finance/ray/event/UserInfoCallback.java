package com.garmetro.finance.ray.event;

/**
 * Gives FinRay the signed-in user for the Raven records.
 */
public interface UserInfoCallback {
    /**
     * Both values come from the host. This interface stores neither of them.
     */
    String getUid();

    String getPhone();
}
