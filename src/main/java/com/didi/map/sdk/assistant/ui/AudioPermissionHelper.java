/*
 * Forwards microphone-permission checks, prompts and dialog queries to the IPermissionProvider
 * that SpiLoader returns at each call, and does nothing when no provider is registered.
 */
package com.didi.map.sdk.assistant.ui;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.map.sdk.assistant.spi.IPermissionProvider;
import com.didi.map.sdk.assistant.spi.SpiLoader;

public class AudioPermissionHelper {
    /**
     * Overload for a Fragment host; the provider decides whether and how to prompt.
     */
    public void checkAndPromptPermission(Fragment fragment) {
        IPermissionProvider permissionProvider = SpiLoader.getInstance().getIPermissionProvider();
        if (permissionProvider != null) {
            permissionProvider.checkAndPromptPermission(fragment);
        }
    }

    /**
     * Same forwarding as the Fragment overload, for an activity host.
     */
    public void checkAndPromptPermission(FragmentActivity activity) {
        IPermissionProvider permissionProvider = SpiLoader.getInstance().getIPermissionProvider();
        if (permissionProvider != null) {
            permissionProvider.checkAndPromptPermission(activity);
        }
    }

    /**
     * 打开麦克风权限精灵
     */
    public void checkPermissionBySystem(Activity activity) {
        IPermissionProvider permissionProvider = SpiLoader.getInstance().getIPermissionProvider();
        if (permissionProvider != null) {
            permissionProvider.checkPermissionBySystem(activity);
        }
    }

    /**
     * Static, so it needs no helper instance; with no provider registered it reports false, as if
     * no permission dialog were showing.
     */
    public static boolean isExistPermissionDialog(FragmentActivity activity) {
        IPermissionProvider permissionProvider = SpiLoader.getInstance().getIPermissionProvider();
        if (permissionProvider != null) {
            return permissionProvider.isExistPermissionDialog(activity);
        }
        return false;
    }
}
