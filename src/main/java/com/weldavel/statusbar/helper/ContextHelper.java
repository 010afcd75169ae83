/*
 * Walks a context's wrapper chain to the first Activity.
 */
package com.weldavel.statusbar.helper;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class ContextHelper {

    /** The activity behind a context (unwrapping wrappers), or null. */
    public static Activity getRealActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        // A null context, or a chain that ends without reaching an Activity, gives null.
        return null;
    }
}
