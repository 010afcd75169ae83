/*
 * Reports whether every permission in an array is granted. Below API 23 it returns true without
 * checking, since runtime permission checks start at that level. From API 23 on, each permission
 * is checked with ActivityCompat. A null context or array gives false.
 */
package com.didi.cardscan.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

public class PermissionCheckHelper {
    /**
     * 判断是否有某项权限
     * @param context 上下文
     * @param sPermissions 权限数组
     * @return true-表示拥有权限
     */
    public static boolean hasPermissions(Context context, String[] sPermissions) {
        if (context == null || sPermissions == null) {
            return false;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            return hasPermissionsM(context, sPermissions);
        }
    }

    /**
     * 判断API >= 23的权限
     * @param context 上下文
     * @param sPermissions 权限数组
     * @return true-表示拥有权限
     */
    private static boolean hasPermissionsM(Context context, String[] sPermissions) {
        boolean b = true;
        // The loop checks every entry without stopping early, and any one denial makes the result
        // false; an empty array gives true.
        for (String sPermission : sPermissions) {
            if (ActivityCompat.checkSelfPermission(context, sPermission) != PackageManager.PERMISSION_GRANTED) {
                b = false;
            }
        }
        return b;
    }
}
