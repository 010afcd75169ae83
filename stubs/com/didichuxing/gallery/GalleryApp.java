// Stand-in for the gallery (image picker) SDK's set up (com.didichuxing.gallery): keeps the
// application context that its pages read.
package com.didichuxing.gallery;

import android.content.Context;

public class GalleryApp {

    private static volatile Context sContext;

    public static void init(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
