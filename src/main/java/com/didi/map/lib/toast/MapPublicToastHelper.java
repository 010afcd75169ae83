package com.didi.map.lib.toast;

import android.content.Context;
import android.widget.Toast;

/** Short toasts of the map pages. */
public class MapPublicToastHelper {

    public static void showShortCompleteInfo(Context context, String text) {
        if (context == null || text == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
}
