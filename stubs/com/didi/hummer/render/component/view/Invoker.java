/*
 * Stand-in for the Hummer engine's native side of a JS class: handles the page's invoke calls.
 */
package com.didi.hummer.render.component.view;

import com.didi.hummer.context.HummerContext;

public interface Invoker {
    String getName();

    Object onInvoke(HummerContext context, long objectId, String methodName, Object... params);
}
