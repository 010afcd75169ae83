package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

/**
 * Asks for the list of businesses the host can navigate to.
 */
public class NavIdListParam extends BaseParam {

    /**
     * Sends only what BaseParam adds; this class has no fields of its own.
     */
    public NavIdListParam(Context context, int sceneNum) {
        super(context, sceneNum);
    }
}
