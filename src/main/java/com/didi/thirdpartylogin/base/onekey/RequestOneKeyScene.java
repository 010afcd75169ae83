package com.didi.thirdpartylogin.base.onekey;

/**
 * Where a one-key phone fetch was asked from.
 */
public enum RequestOneKeyScene {
    /**
     * Returned by OnGetPhoneListener.onGetScene to tell the two request points apart.
     */
    SCENE_ONE_KEY_INIT,
    SCENE_ONE_KEY_ENTER_PAGE
}
