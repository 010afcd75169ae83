/*
 * Stand-in for the Omega SDK's user consent states.
 */
package com.didichuxing.omega.sdk.analysis;

public final class OMGUserStateSetting {

    private OMGUserStateSetting() {
    }

    public enum OMGUserState {
        OMGUserStateNotAuthorized,
        OMGUserStatePartialAuthorized,
        OMGUserStateFullAuthorized
    }
}
