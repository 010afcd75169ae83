package com.didi.map.sdk.assistant.orange;

/**
 * States of a page's assistant button (the values the presenters set): 0 ready, 1 active (voice
 * view open), 200 hidden, 300 no record permission, 400 destroyed, 500 in a phone call; -1 before
 * the presenter is created.
 */
public class OrangeViewState {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_ACTIVE = 1;
    public static final int STATE_HIDE = 200;
    public static final int STATE_NO_PERMISSION = 300;
    public static final int STATE_DESTROY = 400;
    public static final int STATE_IN_CALL = 500;

    /** Whether the button shows (and takes clicks) in this state. */
    public static boolean isVisibleState(int state) {
        // Hidden and destroyed hide the button. No-permission and in-call still show and take
        // clicks. Any other value, -1 included, counts as hidden.
        return state == STATE_NORMAL || state == STATE_ACTIVE || state == STATE_NO_PERMISSION
                || state == STATE_IN_CALL;
    }
}
