package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

/**
 * Base of the login requests that carry the user's phone number (sensitive fields).
 */
public class BaseSensitiveParam extends BaseParam {

    /**
     * Adds no fields; the type only marks requests that carry a phone number.
     */
    public BaseSensitiveParam(Context context, int sceneNum) {
        super(context, sceneNum);
    }
}
