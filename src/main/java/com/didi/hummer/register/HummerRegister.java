/*
 * Stand-in for the registrar table that the Hummer build plug-in generates for an app: every page
 * context the renderer makes gets the app's common component set (HummerX); the page containers
 * register their own modules themselves.
 */
package com.didi.hummer.register;

import com.didi.hummer.context.HummerContext;

public class HummerRegister {

    public static void init(HummerContext context) {
        HummerRegister$$hummerx.init(context);
    }
}
