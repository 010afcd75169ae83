/*
 * Shows a dialog saying that permissions are switched off. Its positive button opens this app's
 * system settings page, and its negative button forwards to an optional caller listener. The
 * public overload builds the message from the permission array, one sentence per permission
 * separated by blank lines, and delegates to the private overload. That overload builds the dialog
 * with a builder kept in a static field; each call replaces the builder and either button clears
 * it.
 */
package com.didi.sdk.keyreport.tools;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.didichuxing.security.safecollector.WsgSecInfo;

public class PermissionUtil {

    /**
     * 权限对话框
     */
    private static AlertDialog.Builder mPermissionDialog;
    /**
     * 权限名称
     */
    private static final String PERMISSION_NAME_CAMERA = "相机";
    private static final String PERMISSION_NAME_EXTERNAL_STORAGE = "存储";
    /**
     * Used only for Manifest.permission.RECORD_AUDIO in getSinglePermissionDescription.
     */
    private static final String PERMISSION_NAME_RECORD_AUDIO = "录音";

    /**
     * 显示权限获取提示对话框
     *
     * @param activity             Activity实例
     * @param permissionDescrition 权限描述信息
     */
    private static AlertDialog showPermissionDialog(final Activity activity,
                                                    final String permissionDescrition, String positiveText, String cancelText,
                                                    final View.OnClickListener cancelListener) {
        // The builder is held in a static field but reset on every call, so each dialog is
        // bound to the current activity, message and listeners.
        mPermissionDialog = null;
        if (mPermissionDialog == null) {
            // The Material light alert theme is passed explicitly, so the dialog looks the same
            // whatever theme the activity uses.
            mPermissionDialog = new AlertDialog.Builder(activity,
                    android.R.style.Theme_Material_Light_Dialog_Alert);
            mPermissionDialog.setMessage(permissionDescrition);
            mPermissionDialog.setPositiveButton(positiveText,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens the settings page; the dialog itself is dismissed by the
                            // framework after the click.
                            toPermissionSetting(activity);
                            mPermissionDialog = null;
                        }
                    });
            mPermissionDialog.setNegativeButton(cancelText,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPermissionDialog = null;
                            if (cancelListener != null) {
                                // The listener receives a null View, so implementations must not
                                // use their View argument.
                                cancelListener.onClick(null);
                            }
                        }
                    });
            // Back presses and outside touches cannot dismiss the dialog, so the user must press
            // one of the two buttons.
            mPermissionDialog.setCancelable(false);
        }
        // show() creates and displays the dialog; returning it lets the caller dismiss it later.
        return mPermissionDialog.show();
    }

    public static AlertDialog showPermissionDialog(final Activity activity, String[] permissions,
                                                   final View.OnClickListener cancelListener) {
        return showPermissionDialog(activity, getPermissionDescription(permissions), "设置", "取消",
                cancelListener);
    }

    private static String getPermissionDescription(String[] permissions) {
        // A null or empty array gives an empty message, and the dialog is still shown with only
        // its buttons.
        if (permissions == null || permissions.length == 0) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        // The "\n\n" separator goes only between entries. For example, [CAMERA, RECORD_AUDIO]
        // gives the camera sentence, a blank line, then the recording sentence, with nothing
        // trailing.
        for (int i = 0; i < permissions.length; i++) {
            if (i != permissions.length - 1) {
                stringBuilder.append(getSinglePermissionDescription(permissions[i]));
                stringBuilder.append("\n\n");
            } else {
                stringBuilder.append(getSinglePermissionDescription(permissions[i]));
            }
        }
        return stringBuilder.toString();
    }

    private static String getSinglePermissionDescription(String permission) {
        String permissionDescrition = "";
        // Only CAMERA and RECORD_AUDIO are recognised. Any other permission, storage included,
        // leaves the name empty, so its sentence contains no permission name.
        if (Manifest.permission.CAMERA.equals(permission)) {
            permissionDescrition = PERMISSION_NAME_CAMERA;
        } else if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
            permissionDescrition = PERMISSION_NAME_RECORD_AUDIO;
        }
        // The same name is inserted twice, once before and once inside the template sentence.
        permissionDescrition += "权限已关闭，开启后以便您使用" + permissionDescrition + "相关功能";
        return permissionDescrition;
    }

    /**
     * 跳转到系统权限页
     *
     * @param activity
     */

    private static void toPermissionSetting(Activity activity) {
        // The "package:" URI makes the settings screen open on this app's own details page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:"
                        + WsgSecInfo.packageName(activity.getApplicationContext())));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Request code 201 comes back to the activity's onActivityResult when the user returns
        // from settings.
        activity.startActivityForResult(intent, 201);
    }

}
