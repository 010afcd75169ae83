/*
 * Host hook for opening web pages by category from a Fragment or Context, optionally with a
 * request code, and native pages by key with string parameters. It also reports device
 * location-service and app location-permission state and shows a share panel. Every method returns
 * a boolean.
 */
package com.didi.nav.driving.sdk.base.spi;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.nav.driving.sdk.base.model.BaseShareInfo;
import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

import java.util.List;
import java.util.Map;

@ServiceProviderInterface
public interface SelfDrivingWebProvider {

    String NATIVE_PAGE_LOCATION_SWITCH_SETTING = "loc_switch_setting"; //定位开关设置页

    String NATIVE_PAGE_LOCATION_PREMISSION_SETTING = "loc_permission_setting"; //定位权限设置页

    boolean startDefaultWebActivity(Fragment fragment, String pageCategory);

    boolean startDefaultWebActivity(Fragment fragment, String pageCategory, int requestCode);

    boolean startDefaultWebActivity(Context context, String pageCategory);

    boolean startNativePage(Activity activity, String nativePageCategory, Map<String, String> params);

    boolean locationServicesEnabled(Activity activity); //判断设备定位服务开关是否开启

    boolean locationAuthorizationEnabled(Activity activity); //判断App定位权限授权情况

    /**
     * Takes a list, so one panel can carry several BaseShareInfo entries.
     */
    boolean showSharePanel(FragmentActivity activity, List<BaseShareInfo> baseShareInfoList);
}
