/*
 * Opens the dialer with a number filled in, without placing the call, and tells the page whether
 * an activity started.
 */
package com.didi.hummerx.comp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.hummer.core.engine.JSCallback;

/**
 * Hummer "Phone": opens the dialer with a number; the callback gets whether it opened.
 */
public class HMXPhone {
    private final Context mContext;

    public HMXPhone(Context context) {
        mContext = context;
    }

    public void call(String phone, JSCallback callback) {
        boolean opened = false;
        if (!TextUtils.isEmpty(phone)) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            if (!(mContext instanceof Activity)) {
                // A non-Activity context needs a new task to start an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // No dialer app, or an empty number, leaves opened false for the callback.
            try {
                mContext.startActivity(intent);
                opened = true;
            } catch (ActivityNotFoundException ignored) {
            }
        }
        if (callback != null) {
            callback.call(opened);
        }
    }
}
