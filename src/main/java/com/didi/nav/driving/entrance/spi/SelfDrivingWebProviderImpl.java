/*
 * Opens web pages and a fixed set of native pages for the driving module. Each
 * startDefaultWebActivity overload first checks its context or fragment and the url. It then wraps
 * the url with parseUri into the unidriver web scheme, builds an ACTION_VIEW intent, starts it
 * only if some activity resolves it, and returns whether it did. startNativePage first drops rapid
 * repeat clicks, then maps a target string to a page type and that type to MapThemePageUtils or
 * LocationPermissionHelper. Location checks pass straight through to LocationPermissionHelper.
 */
package com.didi.nav.driving.entrance.spi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.address.util.PoiSelectUtils;
import com.didi.nav.driving.sdk.base.model.BaseShareInfo;
import com.didi.nav.driving.sdk.base.spi.SelfDrivingWebProvider;
import com.didi.nav.driving.sdk.base.utils.LocationPermissionHelper;
import com.didi.nav.driving.sdk.util.MapThemePageUtils;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.sdk.map.web.utils.HttpUtil;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.util.List;
import java.util.Map;

@ServiceProvider(SelfDrivingWebProvider.class)
public class SelfDrivingWebProviderImpl implements SelfDrivingWebProvider {
    /**
     * Prefix for urls that are not already unidriver links; the url-encoded address is appended as
     * the value of its url query parameter.
     */
    private static final String SCHEME_UNIDRIVER_WEB = "unidriver://web?url=";
    private static final String TAG = "SelfDrivingWebProviderImpl";

    @Override
    public boolean startDefaultWebActivity(Context context, String url) {
        MR2Log.i(TAG, "startDefaultWebActivity not supported");
        if (context == null) {
            MR2Log.e(TAG, "startDefaultWebActivity fail context=" + context);
            return false;
        }

        if (TextUtils.isEmpty(url)) {
            MR2Log.e(TAG, "startDefaultWebActivity fail url=" + url);
            return false;
        }

        // ACTION_VIEW on the custom-scheme uri lets the system pick the handling activity.
        // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a context that is not
        // an Activity.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(parseUri(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        PackageManager packageManager = context.getPackageManager();
        // Resolving first means an unhandled scheme returns false here, instead of startActivity
        // throwing ActivityNotFoundException.
        if (packageManager != null && intent.resolveActivity(packageManager) != null) {
            context.startActivity(intent);
            return true;
        }

        MR2Log.w(TAG, "startDefaultWebActivity fail resolveActivity=null");
        return false;
    }

    @Override
    public boolean startDefaultWebActivity(Fragment fragment, String url) {
        MR2Log.i(TAG, "startDefaultWebActivity not supported");
        Context context = null;
        // The fragment's context is null when it is not attached, so both the fragment and the
        // context are checked before use.
        if (fragment != null) {
            context = fragment.getContext();
        }

        if (fragment == null || context == null) {
            MR2Log.e(TAG, "startDefaultWebActivity fail fragment="
                    + fragment + " context=" + context);
            return false;
        }

        if (TextUtils.isEmpty(url)) {
            MR2Log.e(TAG, "startDefaultWebActivity fail url=" + url);
            return false;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(parseUri(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null && intent.resolveActivity(packageManager) != null) {
            fragment.startActivity(intent);
            return true;
        }

        MR2Log.w(TAG, "startDefaultWebActivity fail resolveActivity=null");
        return false;
    }

    @Override
    public boolean startDefaultWebActivity(Fragment fragment, String url, int requestCode) {
        MR2Log.i(TAG, "startDefaultWebActivity not supported");
        Context context = null;
        if (fragment != null) {
            context = fragment.getContext();
        }

        if (fragment == null || context == null) {
            MR2Log.e(TAG, "startDefaultWebActivity fail fragment="
                    + fragment + " context=" + context + " requestCode=" + requestCode);
            return false;
        }

        if (TextUtils.isEmpty(url)) {
            MR2Log.e(TAG, "startDefaultWebActivity fail url=" + url);
            return false;
        }

        // No NEW_TASK flag is added in this overload, so the launch goes through the fragment's
        // startActivityForResult with the given requestCode.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(parseUri(url));

        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null && intent.resolveActivity(packageManager) != null) {
            fragment.startActivityForResult(intent, requestCode);
            return true;
        }

        MR2Log.w(TAG, "startDefaultWebActivity fail resolveActivity=null");
        return false;
    }

    @Override
    public boolean showSharePanel(FragmentActivity fragmentActivity, List<BaseShareInfo> baseShareInfos) {
        MR2Log.i(TAG, "showSharePanel not supported");
        return false;
    }

    /**
     * @param activity 当前页面
     * @param target   目标页面
     * @param params   参数
     * @return 是否跳转成功
     * <p>
     * target: search_rec 路线搜索
     * target: route_select 路线选择
     * target: full_navi 全览导航
     * target: loc_permission_setting 跳转到定位权限设置页面
     * target: loc_switch_setting 跳转到定位设置页面
     */
    @Override
    public boolean startNativePage(Activity activity, String target, Map<String, String> params) {
        MR2Log.e(TAG, "targetPage = " + target);
        // A rapid repeat tap, as judged by PoiSelectUtils.isFastClick, returns false before any
        // page is opened.
        if (PoiSelectUtils.isFastClick()) {
            MR2Log.i(TAG, "startNativePage fail isFastClick");
            return false;
        }
        final int TARGET_PAGE_TYPE_DEFAULT = -1;
        final int TARGET_PAGE_TYPE_SEARCH_REC = 0;
        final int TARGET_PAGE_TYPE_ROUTE_SELECT = 1;
        final int TARGET_PAGE_TYPE_FULL_NAVI = 2;
        final int TARGET_PAGE_TYPE_LOCATION_PERMISSION_SETTING = 3;
        final int TARGET_PAGE_TYPE_LOCATION_SWITCH_SETTING = 4;
        int type = TARGET_PAGE_TYPE_DEFAULT;
        // A switch on a String calls target.hashCode(), so a null target throws
        // NullPointerException. An unknown string leaves type at -1, and the second switch then
        // returns false.
        switch (target) {
            case "search_rec":
                type = TARGET_PAGE_TYPE_SEARCH_REC;
                break;
            case "route_select":
                type = TARGET_PAGE_TYPE_ROUTE_SELECT;
                break;
            case "full_navi":
                type = TARGET_PAGE_TYPE_FULL_NAVI;
                break;
            case "loc_permission_setting":
                type = TARGET_PAGE_TYPE_LOCATION_PERMISSION_SETTING;
                break;
            case "loc_switch_setting":
                type = TARGET_PAGE_TYPE_LOCATION_SWITCH_SETTING;
                break;
            default:
                break;
        }

        // Example: "route_select" sets type 1 and returns startPageForRouteSelect's result. The
        // two location settings targets return true regardless of what the helper does.
        switch (type) {
            case TARGET_PAGE_TYPE_SEARCH_REC:
                return MapThemePageUtils.startPageForSearchRec(activity, target, params);
            case TARGET_PAGE_TYPE_ROUTE_SELECT:
                return MapThemePageUtils.startPageForRouteSelect(activity, target, params);
            case TARGET_PAGE_TYPE_FULL_NAVI:
                return MapThemePageUtils.startPageForFullNav(activity, target, params);
            case TARGET_PAGE_TYPE_LOCATION_PERMISSION_SETTING:
                LocationPermissionHelper.openLocationPermissionSetting(activity);
                return true;
            case TARGET_PAGE_TYPE_LOCATION_SWITCH_SETTING:
                LocationPermissionHelper.openLocationSwitchSetting(activity);
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean locationServicesEnabled(Activity activity) {
        return LocationPermissionHelper.checkLocationServiceEnabled(activity);
    }

    @Override
    public boolean locationAuthorizationEnabled(Activity activity) {
        return LocationPermissionHelper.checkLocationPermission(activity);
    }

    private Uri parseUri(String source) {
        Uri uri;
        if (source.startsWith("unidriver")) {
            uri = Uri.parse(source);
        } else {
            uri = Uri.parse(SCHEME_UNIDRIVER_WEB + HttpUtil.urlEncode(source));
        }
        return uri;
    }
}
