// Stand-in for XXPermissions (com.hjq.permissions, not on Maven Central): checks permissions
// through the platform and opens the app's system settings page to let the user grant one.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

public final class XXPermissions {

    private XXPermissions() {
    }

    public static boolean isGranted(Context context, String permission) {
        // Asks the platform only, while XXPermissions also checks special permissions, such as
        // drawing over other apps, through their own system checks.
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Opens the app's settings page; when the activity comes back to the front, the callback hears
     * whether the permission is now held.
     */
    public static void startPermissionActivity(Activity activity, String permission,
                                               OnPermissionPageCallback callback) {
        if (isGranted(activity, permission)) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }
        // Always opens the app's details page, where XXPermissions opens the settings page that
        // belongs to the permission when one exists.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        Application app = activity.getApplication();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            private boolean mLeft;

            @Override
            public void onActivityPaused(Activity a) {
                if (a == activity) {
                    mLeft = true;
                }
            }

            @Override
            public void onActivityResumed(Activity a) {
                if (a != activity || !mLeft) {
                    return;
                }
                app.unregisterActivityLifecycleCallbacks(this);
                if (callback == null) {
                    return;
                }
                if (isGranted(activity, permission)) {
                    callback.onGranted();
                } else {
                    callback.onDenied();
                }
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (a == activity) {
                    app.unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle b) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle b) {
            }
        });
        activity.startActivity(intent);
    }
}
