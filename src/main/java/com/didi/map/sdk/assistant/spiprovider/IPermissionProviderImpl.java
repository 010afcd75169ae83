/*
 * Registered IPermissionProvider that never requests a permission itself. Each check method only
 * shows the same short TOAST_TEXT toast on the context it is given. isExistPermissionDialog always
 * answers false.
 */
package com.didi.map.sdk.assistant.spiprovider;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.map.lib.toast.MapPublicToastHelper;
import com.didi.map.sdk.assistant.spi.IPermissionProvider;
import com.didi.map.sdk.assistant.ui.InvisiblePermissionFragment;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(IPermissionProvider.class)
public class IPermissionProviderImpl implements IPermissionProvider {
    private final static String TAG = "permissionimpl";

    private static final String TOAST_TEXT = "麦克风权限已关闭，开启麦克风权限能为您提供语音输入目的地、规划路线等服务。";

    public IPermissionProviderImpl() {
    }

    @Override
    public void checkAndPromptPermission(Fragment mFragment) {
        // mFragment must be non-null because it is dereferenced without a check. The toast context
        // comes from the fragment's getContext().
        MapPublicToastHelper.showShortCompleteInfo(mFragment.getContext(), TOAST_TEXT);
    }

    @Override
    public void checkAndPromptPermission(FragmentActivity mFragmentActivity) {
        // A null activity is ignored and no toast is shown; checkPermissionBySystem does the same.
        if (mFragmentActivity == null) {
            return;
        }

        MapPublicToastHelper.showShortCompleteInfo(mFragmentActivity, TOAST_TEXT);

    }

    @Override
    public void checkPermissionBySystem(Activity mActivity) {
        if (mActivity == null) {
            return;
        }

        MapPublicToastHelper.showShortCompleteInfo(mActivity, TOAST_TEXT);

    }

    @Override
    public void onRequestPermissionsResult(InvisiblePermissionFragment invisiblePermissionFragment, int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public boolean isExistPermissionDialog(FragmentActivity mActivity) {
        // Always false, so callers never see a permission dialog as open through this provider.
        return false;
    }


}
