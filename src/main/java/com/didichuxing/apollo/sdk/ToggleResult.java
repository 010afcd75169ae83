package com.didichuxing.apollo.sdk;

/**
 * The answer of {@link Apollo#getAsyncToggle}.
 */
public class ToggleResult {

    private final IToggle mToggle;
    private final boolean mFromServer;

    /**
     * Only code of this package builds results; fromServer marks a fresh server answer.
     */
    ToggleResult(IToggle toggle, boolean fromServer) {
        mToggle = toggle;
        mFromServer = fromServer;
    }

    public IToggle getToggle() {
        return mToggle;
    }

    /** True when the toggle came from a fresh server answer, false when from the stored copy. */
    public boolean isFromServer() {
        return mFromServer;
    }
}
