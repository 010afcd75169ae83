/*
 * Stand-in for the IM SDK's "more" panel action: a plugin's action (item) or one of its own,
 * optionally under the session's network control.
 */
package com.didi.beatles.im.access.action;

import android.app.Activity;

import com.didi.beatles.im.module.entity.IMBusinessParam;
import com.didi.beatles.im.module.entity.IMSession;
import com.didi.beatles.im.protocol.host.IMActionInvokeEnv;
import com.didi.beatles.im.protocol.host.IMActionInvokeReturn;
import com.didi.beatles.im.protocol.model.IMMoreActionNetControlItem;

public abstract class IMActionItem {

    /** A plugin's action. */
    public interface PluginAction {
        IMActionInvokeReturn invokeAction(Activity activity, IMActionInvokeEnv env);
    }

    public PluginAction item;
    public IMMoreActionNetControlItem moreActionNetControlItem;

    public abstract void invokeAction(Activity activity, IMSession session, IMBusinessParam param);
}
