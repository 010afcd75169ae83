/*
 * Contract for SPI discovery: check permissions and prompt the user from a Fragment, a
 * FragmentActivity or a plain Activity, and receive permission results routed through
 * InvisiblePermissionFragment.
 */
package com.didi.map.sdk.assistant.spi;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.map.sdk.assistant.ui.InvisiblePermissionFragment;
import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

@ServiceProviderInterface
public interface IPermissionProvider {
    void checkAndPromptPermission(Fragment fragment);

    void checkAndPromptPermission(FragmentActivity fragmentActivity);

    void checkPermissionBySystem(Activity context);

    boolean isExistPermissionDialog(FragmentActivity mActivity);

    void onRequestPermissionsResult(InvisiblePermissionFragment invisiblePermissionFragment, int requestCode, String[] permissions, int[] grantResults);
}
