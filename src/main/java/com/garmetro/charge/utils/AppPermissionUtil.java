/*
 * Helpers for Android runtime permissions, centred on the coarse and fine location pair. The host
 * activity calls checkGrantPermissions. It then forwards onRequestPermissionsResult to
 * handleLocPMSResult and onActivityResult to handleLocSettingResult. Each handler ignores request
 * codes other than its own constant. The host must implement LocPermissionListener, which receives
 * the grant and settings callbacks. A location result that still lacks either permission is
 * recorded as a refusal in SettingManager.
 */
package com.garmetro.charge.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.weldavel.biz_core.storage.SettingManager;
import com.garmetro.charge.R;

public class AppPermissionUtil {

    /**
     * Only results carrying this code reach the listener in handleLocPMSResult, so callers must
     * pass it to checkGrantPermissions for location requests.
     */
    public static final int DEFAULT_REQUEST_CODE = 1000;
    /**
     * Used when opening the app settings screen; handleLocSettingResult reacts only to this code.
     */
    public static final int REQUEST_SETTING_CODE = 2000;

    public static void handleLocPMSResult(FragmentActivity activity, int requestCode,
                                          String[] permissions, int[] grantResults) {
        if (requestCode != DEFAULT_REQUEST_CODE) {
            // 非该功能需要处理的requestCode，直接忽略回调
            return;
        }
        // Unchecked cast: the activity must implement LocPermissionListener, or this throws
        // ClassCastException.
        LocPermissionListener locPermissionListener = (LocPermissionListener) activity;
        // The listener is told the request finished whatever the outcome; the check below reads
        // the current permission state rather than grantResults.
        locPermissionListener.onGrantPermission();
        if (!isLocPermissionGranted(activity)) {
            // The refusal flag is only ever set here, never cleared.
            SettingManager.getInstance().setRefusePermission(true);
        }
    }

    /**
     * Non-cancelable dialog: confirm opens the app settings screen, and cancel reports
     * onSettingComplete(true).
     */
    private static void showLocDialog(final FragmentActivity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.permission_description_location)
                .setPositiveButton(R.string.permission_description_dialog_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        toPermissionSetting(activity);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.permission_description_dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (activity instanceof LocPermissionListener) {
                            ((LocPermissionListener) activity).onSettingComplete(true);
                        }
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }

    public static void toPermissionSetting(FragmentActivity activity) {
        // Opens the system app-details screen for this package through a "package:" URI.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The result arrives in the activity's onActivityResult with REQUEST_SETTING_CODE.
        activity.startActivityForResult(intent, REQUEST_SETTING_CODE);
    }

    public static void handleLocSettingResult(FragmentActivity activity, int requestCode) {
        if (requestCode != REQUEST_SETTING_CODE) {
            // 非该功能需要处理的requestCode，直接忽略回调
            return;
        }
        // false means the user came back from settings, not that access was granted; re-check with
        // isLocPermissionGranted.
        if (activity instanceof LocPermissionListener) {
            ((LocPermissionListener) activity).onSettingComplete(false);
        }
    }

    public static boolean isLocPermissionGranted(Context context) {
       // Both permissions are required; holding only one of them returns false.
       return ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
               ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isPermissionGranted(Context context, String permission) {
        return ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns true only if every permission is already granted; an empty array returns true with
     * no request. At the first missing permission it requests the whole array and returns false.
     * The outcome arrives later through onRequestPermissionsResult.
     */
    public static boolean checkGrantPermissions(Activity activity, int requestCode, String... permissions) {
        boolean flag = true;
        for (String permission : permissions) {
            if (!isPermissionGranted(activity, permission)) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                flag = false;
                break;
            }
        }
        return flag;
    }



    /**
     * 授权监听器
     */
    public interface LocPermissionListener {

        void onGrantPermission();

        /**
         * true when the user declines the explanation dialog, false after returning from the
         * settings screen.
         */
        void onSettingComplete(boolean isCancel);

    }
}
