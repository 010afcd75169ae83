package com.didi.navi.outer.navigation;

/** A voice prompt of the engine: its text. */
public class NavigationTtsTextInfo {
    /**
     * This is the text handed to OnNavigationTtsListener.textToSpeech for speaking.
     */
    public String text;
}
