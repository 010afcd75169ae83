/*
 * Fallback web provider installed by SelfDrivingProvider when ServiceLoader finds none. Every
 * method returns false without touching its arguments, whatever they are, including null. Unlike
 * the other fallbacks here, it is public, so code outside this package can create it too.
 */
package com.didi.nav.driving.sdk.base.spi;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.nav.driving.sdk.base.model.BaseShareInfo;

import java.util.List;
import java.util.Map;

public class SelfDrivingWebProviderImpl implements SelfDrivingWebProvider {

    @Override
    public boolean startDefaultWebActivity(Fragment fragment, String pageCategory) {
        return false;
    }

    @Override
    public boolean startDefaultWebActivity(Fragment fragment, String pageCategory, int requestCode) {
        return false;
    }

    @Override
    public boolean startDefaultWebActivity(Context context, String pageCategory) {
        return false;
    }

    @Override
    public boolean startNativePage(Activity activity, String nativePageCategory, Map<String, String> mapParams) {
        return false;
    }

    @Override
    public boolean locationServicesEnabled(Activity activity) {
        // Nothing is queried; false here says nothing about the actual device.
        return false;
    }

    @Override
    public boolean locationAuthorizationEnabled(Activity activity) {
        return false;
    }

    @Override
    public boolean showSharePanel(FragmentActivity activity, List<BaseShareInfo> baseShareInfoList) {
        return false;
    }

}
