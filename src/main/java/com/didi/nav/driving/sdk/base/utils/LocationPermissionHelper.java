/*
 * Checks whether the location service is on and both location permissions are granted, and prompts
 * the user when they are not. The driver app type gets a throttled toast; other app types get a
 * dialog that leads to system settings. An activity forwards its lifecycle calls here: onCreate
 * runs a full check including the service switch, while onStart and onWindowFocusChanged recheck
 * only when a flag set earlier asks for it. A weak reference tracks the dialog last shown here, so
 * it can be dismissed before a new prompt and in onDestroyView.
 */
package com.didi.nav.driving.sdk.base.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.didi.map.lib.permission.MapPermissionDescUtil;
import com.didi.map.lib.permission.PermissionAlertDialogFragment;
import com.didi.map.lib.toast.MapPublicToastHelper;
import com.didi.nav.driving.sdk.base.spi.AppType;
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider;
import com.didi.sdk.view.dialog.AlertDialogFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LocationPermissionHelper {
    private static final String TAG = "LocationPermission";

    /**
     * isOtherAlertDialogFragmentShowing skips fragments carrying either tag, so this helper's own
     * dialogs never count as another dialog.
     */
    private static final String DIALOG_TAG_LOCATION_PERMISSION = "selfdriving_dialog_location_permission";
    private static final String DIALOG_TAG_LOCATION_SWITCH = "selfdriving_dialog_location_switch";

    /**
     * Weak, so this helper does not keep the dialog fragment alive; it is set to null when the
     * dialog is dismissed from here.
     */
    private WeakReference<DialogFragment> mPermissionDialogWRF = null;
    /**
     * Set when the user confirms the location-switch dialog; onStart consumes it once.
     */
    private boolean mNeedCheckPermissionOnStart = false;
    /**
     * Set when a check is postponed because another alert dialog is attached; onWindowFocusChanged
     * consumes it on the next focus gain.
     */
    private boolean mNeedCheckPermissionOnFocused = false;
    /**
     * Starts at 0, so the first toast is never throttled.
     */
    private long lastNoLocPermissionToastTimeStamp;

    public void onCreate(FragmentActivity activity) {
        checkPermissionAndPrompt(activity, true);
    }

    /**
     * The flag is cleared before the service check. If the service is still off, nothing more
     * happens until a new prompt sets the flag again. If the service is on, the check skips the
     * service step and goes straight to permissions.
     */
    public void onStart(FragmentActivity activity) {
        if (!isNeedCheck()) {
            return;
        }

        if (!mNeedCheckPermissionOnStart) {
            return;
        }
        mNeedCheckPermissionOnStart = false;
        if (!checkLocationServiceEnabled(activity)) {
            return;
        }

        checkPermissionAndPrompt(activity, false);
    }

    public void onWindowFocusChanged(FragmentActivity activity, boolean hasFocus) {
        if (!isNeedCheck()) {
            return;
        }

        if (!mNeedCheckPermissionOnFocused) {
            return;
        }
        // Losing focus leaves the flag set, so the postponed check waits for the first focus gain.
        if (!hasFocus) {
            return;
        }
        mNeedCheckPermissionOnFocused = false;
        checkPermissionAndPrompt(activity, false);
    }

    public void onDestroyView() {
        hidePermissionDialog();
    }

    /**
     * dismissAllowingStateLoss lets this run after the activity has saved its state, as it may
     * from onDestroyView. It also hides the description shown with the permission dialog.
     */
    public void hidePermissionDialog() {
        DrivingLog.i(TAG, "hidePermissionDialog");

        DialogFragment df = getRealDialogFragment();
        if (df != null) {
            df.dismissAllowingStateLoss();
            mPermissionDialogWRF = null;
        }

        MapPermissionDescUtil.INSTANCE.hidePermissionDesc();
    }

    /**
     * A null activity counts as granted; otherwise the service must be on and both permissions
     * granted.
     */
    public static boolean isHasLocationPermission(FragmentActivity fragmentActivity) {
        if (fragmentActivity == null) {
            return true;
        }

        if (!isNeedCheck()) {
            return true;
        }

        boolean isServiceEnable = checkLocationServiceEnabled(fragmentActivity);
        if (!isServiceEnable) {
            return false;
        }

        return checkLocationPermission(fragmentActivity);
    }

    /**
     * True when either the GPS or the network provider is on, and also for a null context. False
     * only when both providers are off.
     */
    public static boolean checkLocationServiceEnabled(Context context) {
        if (context == null) {
            return true;
        }


        if (!isNeedCheck()) {
            return true;
        }

        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean isGpsProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkProviderEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        return isGpsProviderEnabled || isNetworkProviderEnabled;
    }

    /**
     * False when no dialog was recorded, the reference was cleared, or the fragment has no Dialog
     * yet.
     */
    public boolean isDialogShowing() {
        boolean isShowing = false;

        DialogFragment df = getRealDialogFragment();
        if (df != null) {
            Dialog d = df.getDialog();
            if (d != null) {
                isShowing = d.isShowing();
            }
        }

        return isShowing;
    }

    /**
     * needRequestBySystem is true only from onCreate here. That is the only path that checks the
     * service switch; the onStart and focus paths go straight to the permission check.
     */
    public void checkPermissionAndPrompt(FragmentActivity activity, boolean needRequestBySystem) {
        if (activity == null) {
            DrivingLog.i(TAG, "checkPermissionAndPromt ingored activity=null");
            return;
        }

        if (!isNeedCheck()) {
            return;
        }

        // 如果已经在显示弹框就先 dismiss
        DialogFragment df = getRealDialogFragment();
        if (df != null) {
            df.dismiss();
            // Clearing the reference keeps isDialogShowing and hidePermissionDialog from acting on
            // the old fragment.
            mPermissionDialogWRF = null;
            MapPermissionDescUtil.INSTANCE.hidePermissionDesc();
        }

        // 其它自定义弹框存在时，先不检测定位，待窗口重新获得焦点时再检测
        boolean isOtherAlertDialogFragmentShowing = isOtherAlertDialogFragmentShowing(activity);
        if (isOtherAlertDialogFragmentShowing) {
            DrivingLog.i(TAG, "checkPermissionAndPromt ingored isAlertDialogFragmentShowing=true");
            // The retry from onWindowFocusChanged passes needRequestBySystem false, so the service
            // switch is not rechecked then.
            mNeedCheckPermissionOnFocused = true;
            return;
        }

        if (needRequestBySystem) {
            boolean isLocationServiceEnabled = checkLocationServiceEnabled(activity);
            if (!isLocationServiceEnabled) {
                // The method returns on either branch, so the permission check is skipped while
                // the service is off.
                if (SelfDrivingProvider.getBaseProvider().getAppType() == AppType.DRIVER) {
                    showNoLocPermissionToast(activity);
                } else {
                    promptLocationSwitch(activity);
                }

                return;
            }

        }


        boolean isPermissionEnabled = checkLocationPermission(activity);
        if (!isPermissionEnabled) {
            // 定位权限被关闭
            DrivingLog.i(TAG, "checkPermissionAndPrompt fail promptLocationPermission");

            if (SelfDrivingProvider.getBaseProvider().getAppType() == AppType.DRIVER) {
                showNoLocPermissionToast(activity);
            } else {
                promptLocationPermission(activity);
            }
        }
    }

    /**
     * True only if both ACCESS_COARSE_LOCATION and ACCESS_FINE_LOCATION are granted; only the
     * emptiness of the missing list is used.
     */
    public static boolean checkLocationPermission(Context context) {
        List<String> missPermission = new ArrayList<>();

        List<String> permissions = Arrays.asList(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        );

        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missPermission.add(permission);
            }
        }

        return missPermission.isEmpty();
    }

    public static void openLocationPermissionSetting(Activity activity) {
        // Opens this app's details page in system settings, addressed by a "package:" URI built
        // from the application context's package name.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + DeviceUtils.getPackageName(activity.getApplicationContext())));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        activity.startActivity(intent);
    }

    public static void openLocationSwitchSetting(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
    }

    /**
     * Shows the permission dialog together with a description of how location is used. The
     * description is hidden again on dismiss, on hidePermissionDialog, or when a new check
     * replaces the dialog.
     */
    private void promptLocationPermission(final FragmentActivity activity) {
        PermissionAlertDialogFragment.DialogParams params = new PermissionAlertDialogFragment.DialogParams();
        params.title = "定位服务已关闭";
        params.content = "无法获得您的位置，请检查系统设置。开启定位服务可用于确定您的实时位置信息，为您提供路径规划、路况提示和偏航提醒、路程和所需时间计算服务。";
        params.desc = "您也可以在“设置”＞“应用与权限”＞“权限管理”中更改权限配置。";
        params.cancelText = "取消";
        params.confirmText = "设置";
        // Unlike the switch dialog, this sets no recheck flag, so coming back from settings
        // triggers no check in onStart.
        params.confirmListener = (dialog, v) -> {
            DrivingLog.i(TAG, "promptLocationPermission click ok");
            openLocationPermissionSetting(activity);
            dialog.dismiss();
        };
        params.cancelListener = (dialog, v) -> {
            DrivingLog.i(TAG, "promptLocationPermission click cancel");
            dialog.dismiss();
        };
        params.onDismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                DrivingLog.i(TAG, "promptLocationPermission onDismiss");
                MapPermissionDescUtil.INSTANCE.hidePermissionDesc();
            }
        };

        DialogFragment df = PermissionAlertDialogFragment.createInstance(params);
        df.show(activity.getSupportFragmentManager(), DIALOG_TAG_LOCATION_PERMISSION);
        mPermissionDialogWRF = new WeakReference<>(df);

        String title = "位置权限使用说明";
        String message = "我们会通过WiFi Mac 地址（BSSID）、WiFi列表、基站信息、GPS（经度、纬度）来校准您的位置信息，用于帮助您便捷输入上车点、记录轨迹、规划导航路线、维护安全秩序、防控运营风险、保障账号安全、方便您自主进行位置共享或者向您推送周边服务或信息";
        MapPermissionDescUtil.INSTANCE.showPermissionDesc(activity, title, message);
    }

    private void promptLocationSwitch(final FragmentActivity activity) {
        PermissionAlertDialogFragment.DialogParams params = new PermissionAlertDialogFragment.DialogParams();
        params.title = "定位服务已关闭";
        params.content = "无法获得您的位置，请检查系统设置。开启定位服务可用于确定您的实时位置信息，为您提供路径规划、路况提示和偏航提醒、路程和所需时间计算服务。";
        params.desc = "您也可以在“设置”＞“隐私”＞“定位服务”中更改权限配置。";
        params.cancelText = "取消";
        params.confirmText = "设置";
        params.confirmListener = (dialog, v) -> {
            DrivingLog.i(TAG, "promptLocationSwitch click ok");
            openLocationSwitchSetting(activity);
            dialog.dismiss();
            // Arms the one-time recheck that onStart performs when the user comes back from
            // location settings.
            mNeedCheckPermissionOnStart = true;
        };
        params.cancelListener = (dialog, v) -> {
            DrivingLog.i(TAG, "promptLocationSwitch click cancel");
            dialog.dismiss();
        };

        DialogFragment df = PermissionAlertDialogFragment.createInstance(params);
        df.show(activity.getSupportFragmentManager(), DIALOG_TAG_LOCATION_SWITCH);
        mPermissionDialogWRF = new WeakReference<>(df);
    }


    /**
     * Any attached AlertDialogFragment without one of this helper's tags counts, whether or not
     * its dialog is visible.
     */
    private boolean isOtherAlertDialogFragmentShowing(FragmentActivity fragmentActivity) {
        FragmentManager fm = fragmentActivity.getSupportFragmentManager();
        if (fm == null) {
            return false;
        }

        List<Fragment> frgments = fm.getFragments();
        for (Fragment f : frgments) {
            if (f instanceof AlertDialogFragment) {
                boolean isSelfDialog = TextUtils.equals(f.getTag(), DIALOG_TAG_LOCATION_PERMISSION) || TextUtils.equals(f.getTag(), DIALOG_TAG_LOCATION_SWITCH);
                if (!isSelfDialog) {
                    return true;
                }
            }
        }
        return false;
    }

    private DialogFragment getRealDialogFragment() {
        if (mPermissionDialogWRF == null) {
            return null;
        }

        DialogFragment df = mPermissionDialogWRF.get();
        if (df == null) {
            return null;
        }

        return df;
    }

    private void showNoLocPermissionToast(Context context) {
        // Allows at most one toast per 3000 ms. With a toast at t=10000, a call at t=12000 (a gap
        // of 2000) is logged and dropped, while one at t=13000 shows and resets the timestamp.
        if (System.currentTimeMillis() - lastNoLocPermissionToastTimeStamp < 3000) {
            DrivingLog.e(TAG, "showNoLocPermissionToast failed");
            return;
        }
        lastNoLocPermissionToastTimeStamp = System.currentTimeMillis();
        String message = "无法获得您的位置，请检查系统设置。开启定位服务可用于确定您的实时位置信息，为您提供路径规划、路况提示和偏航提醒、路程和所需时间计算服务。";

        MapPublicToastHelper.showLongCompleteInfo(context, message);
    }

    /**
     * Returns true, so every guard in this class that calls it lets the check proceed.
     */
    private static boolean isNeedCheck() {
        return true;
    }
}
