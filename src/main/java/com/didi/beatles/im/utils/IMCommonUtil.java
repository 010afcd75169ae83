package com.didi.beatles.im.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Common IM helpers.
 */
public final class IMCommonUtil {

    private IMCommonUtil() {
    }

    /** Opens the link with the activity that handles it; an empty link or none that handles it does nothing. */
    public static void startUriActivity(Context context, String uri) {
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        // NEW_TASK lets a context that is not an activity, such as the application, start it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            IMLog.e("IMCommonUtil no activity for " + uri);
        }
    }
}
