/*
 * Checks whether the RECORD_AUDIO runtime permission is granted to the given context.
 */
package com.didi.map.sdk.assistant;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/** Whether the app may record audio. */
public class PermissionChecker {
    private final Context mContext;

    public PermissionChecker(Context context) {
        mContext = context;
    }

    public boolean hasRecordPermission() {
        // A null context gives false without calling checkSelfPermission.
        return mContext != null && ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }
}
