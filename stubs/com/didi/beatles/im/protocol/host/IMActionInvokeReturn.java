/*
 * Stand-in for the IM SDK's action result: the view an action shows inside the bottom bar, if any.
 */
package com.didi.beatles.im.protocol.host;

import android.view.View;

public class IMActionInvokeReturn {

    public View containView;
}
