package com.didi.navi.outer.navigation;

/** Hears each voice prompt the engine wants spoken. */
public interface OnNavigationTtsListener {
    /**
     * This is called once for each prompt, and the words to speak are info.text.
     */
    void textToSpeech(NavigationTtsTextInfo info);
}
