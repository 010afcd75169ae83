package com.valrelin.ui.loadingstate;

/** Told when the loading bar's success animation has ended. */
public interface DidipayLoadingbarAnimCallback {
    /**
     * Called once the success animation has played to its end.
     */
    void onAnimEnd();
}
