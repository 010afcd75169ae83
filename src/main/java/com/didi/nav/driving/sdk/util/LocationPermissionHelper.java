/*
 * Checks whether location providers and location permissions are available, and if not shows one
 * of two non-cancelable AlertDialogFragment prompts that send the user to system settings.
 * Activity lifecycle calls lead into checkPermissionAndPrompt. That method first defers when
 * another alert dialog is on screen, then checks the location switch (only when init is true),
 * then the permissions. The dialog reference, the deferral flag and isDialogShowing are shared by
 * the prompts, the button listeners and the delayed runnable. Every path passes through
 * isNeedCheck, which returns false, so the checks currently report true and prompting returns
 * before showing anything.
 */
package com.didi.nav.driving.sdk.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.didi.nav.driving.sdk.R;
import com.didi.nav.driving.sdk.base.MainHandler;
import com.didi.nav.driving.sdk.base.utils.DeviceUtils;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.sdk.view.dialog.AlertDialogFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 定位权限申请
 */
public class LocationPermissionHelper {

    private static final String TAG = "SystemPermissionHelper";

    /**
     * These tags mark this helper's own dialogs in the FragmentManager, so
     * isOtherAlertDialogFragmentShowing can tell them apart from any other alert dialog.
     */
    private static final String DIALOG_TAG_LOCATION_PERMISSION = "selfdriving_dialog_location_permission";
    private static final String DIALOG_TAG_LOCATION_SWITCH = "selfdriving_dialog_location_switch";

    /**
     * Holds the one prompt this helper currently owns; each prompt method replaces it and
     * hidePermissionDialog clears it.
     */
    private AlertDialogFragment mPermissionDialog = null;
    private boolean mNeedCheckPermissionOnStart = false;
    /**
     * Set when a prompt was postponed because a foreign alert was showing; the next
     * onWindowFocusChanged with focus consumes it.
     */
    private boolean mNeedCheckPermissionOnFocused = false;
    private Runnable mResetShowDialogRunnable;
    /**
     * True while a prompt is shown or postponed; button clicks and hidePermissionDialog reset it,
     * and onConfigurationChanged only reschedules while it is true.
     */
    private boolean isDialogShowing = false;

    /**
     * 在 Activity 的 onCreate 方法中调用
     * @param activity
     */
    public void onCreate(FragmentActivity activity) {
        // Passing init as true makes the location switch be checked before the permissions.
        checkPermissionAndPrompt(activity, true);
    }

    /**
     * 在 Activity 的 onStart 方法中调用
     * @param activity
     */
    public void onStart(FragmentActivity activity) {
        if (!isNeedCheck()) {
            return;
        }
        if (mNeedCheckPermissionOnStart) {
            // The flag is cleared before checking, so one start triggers at most one re-check.
            mNeedCheckPermissionOnStart = false;
            checkPermissionAndPrompt(activity, true);
        }
    }

    /**
     * 在 Activity 的 onWindowFocusChanged 方法中调用
     * @param activity
     */
    public void onWindowFocusChanged(FragmentActivity activity, boolean hasFocus) {
        if (!isNeedCheck()) {
            return;
        }
        // Only gaining focus consumes the deferred check, for example after the foreign dialog
        // closes; init false skips the location switch and looks only at permissions.
        if (mNeedCheckPermissionOnFocused && hasFocus) {
            mNeedCheckPermissionOnFocused = false;
            checkPermissionAndPrompt(activity, false);
        }
    }

    /**
     * 在 Activity 的 onDestroyView 方法中调用
     */
    public void onDestroyView() {
        hidePermissionDialog();
    }

    public void hidePermissionDialog() {
        isDialogShowing = false;
        if (mPermissionDialog != null) {
            // dismissAllowingStateLoss allows dismissal even after the activity has saved its
            // state, as can happen during view teardown.
            mPermissionDialog.dismissAllowingStateLoss();
            mPermissionDialog = null;
        }
    }

    /**
     * 判断是否有定位权限。
     * 该方法处理了 Fragment 没有和 Activity 进行绑定的情况下不得不调用getActivity的情况，
     * 处理方法是针对这种极端情况下默认有定位权限；
     * 调用方需要确保传入的 activity 参数是 Fragment 绑定的 activity，避免一些其他问题。
     * @param activity
     * @return
     */
    public boolean isHasLocationPermission(FragmentActivity activity) {
        if (activity == null) {
            return true;
        }
        if (!isNeedCheck()) {
            return true;
        }
        // Both must hold: a location provider switched on and both location permissions granted.
        return checkLocationServiceEnabled(activity) && checkLocationPermission(activity);
    }

    /**
     * 检查定位服务是否开启
     * @param context
     * @return
     */
    public static boolean checkLocationServiceEnabled(Context context) {
        if (context == null) {
            return true;
        }
        if (!isNeedCheck()) {
            return true;
        }
        LocationManager mlocManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = mlocManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = mlocManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Either provider is enough, e.g. GPS off and network on returns true.
        return (gpsEnabled || networkEnabled);
    }

    /**
     * 是否正在显示定位权限弹框
     * @return
     */
    public boolean isDialogShowing() {
        return isDialogShowing;
    }

    /**
     * 处理权限检查
     *
     * @param activity activity 对象
     * @param init 是否要求先检查gps的情况
     */
    public void checkPermissionAndPrompt(FragmentActivity activity,
                                          boolean init) {
        if (activity == null) {
            MR2Log.i(TAG, "checkPermissionAndPromt ingored activity=null");
            return;
        }
        if (!isNeedCheck()) {
            return;
        }
        // Dismisses the previous prompt so this helper shows at most one dialog; the prompt
        // methods below overwrite the reference.
        if (mPermissionDialog != null) {
            mPermissionDialog.dismiss();
        }
        if (isOtherAlertDialogFragmentShowing(activity)) {
            MR2Log.i(TAG, "checkPermissionAndPromt ingored isAlertDialogFragmentShowing=true");
            //先不处理弹框
            mNeedCheckPermissionOnFocused = true;
            // Marked as showing although nothing is displayed yet, so onConfigurationChanged still
            // reschedules the deferred check.
            isDialogShowing = true;
            return;
        }
        // The switch prompt takes precedence over the permission prompt, and each call shows at
        // most one dialog.
        if (init && !checkLocationServiceEnabled(activity)) {
            promptLocationSwitch(activity);
            isDialogShowing = true;
            return;
        }
        if (!checkLocationPermission(activity)) {
            MR2Log.i(TAG, "checkPermissionAndPrompt fail promptLocationPermission");
            promptLocationPermission(activity);
            isDialogShowing = true;
            return;
        }
        // Reached only when no foreign dialog blocks and the checked conditions all pass.
        isDialogShowing = false;
    }

    /**
     * 检查定位权限
     * @param context
     * @return
     */
    private boolean checkLocationPermission(Context context) {
        ArrayList<String> missPermissions = new ArrayList<>();
        // Both coarse and fine must be granted; a single missing one gives false. missPermissions
        // collects the missing names, but only its emptiness decides the result.
        List<String> permissions = Arrays.asList(
                Manifest.permission.ACCESS_COARSE_LOCATION, // 粗略定位权限
                Manifest.permission.ACCESS_FINE_LOCATION  // 精确定位权限
        );
        // 检查权限是否允许
        for (String p : permissions) {
            int permissionCheck = ContextCompat.checkSelfPermission(context, p);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                missPermissions.add(p);
            }
        }
        if (missPermissions.isEmpty()) {
            return true;
        }
        return false;
    }

    // 提示打开定位权限
    private void promptLocationPermission(FragmentActivity activity) {
        // Not cancelable and without a close button, so only the two buttons end the dialog, and
        // each of them resets isDialogShowing.
        mPermissionDialog = new AlertDialogFragment.Builder(activity)
                .setIcon(R.drawable.selfdriving_common_dialog_icon_info)
                .setCancelable(false)
                .setCloseVisible(false)
                .setMessage(activity.getString(R.string.selfdriving_dialog_message_location_permission))
                .setPositiveButton(R.string.selfdriving_dialog_permission_ok, new AlertDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(AlertDialogFragment dialog, View view) {
                        MR2Log.i(TAG, "promptLocationPermission click ok");
                        // Opens this app's details page in system settings, addressed by a
                        // package: URI, where the user can grant the permissions.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        String packageName = DeviceUtils.getPackageName(activity.getApplicationContext());
                        Uri uri = Uri.parse("package:" + packageName);
                        intent.setData(uri);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        activity.startActivity(intent);
                        dialog.dismiss();
                        isDialogShowing = false;
                    }
                })
                .setPositiveButtonDefault()
                .setNegativeButton(R.string.selfdriving_dialog_permission_exit, new AlertDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(AlertDialogFragment dialog, View view) {
                        MR2Log.i(TAG, "promptLocationPermission click cancel");
                        isDialogShowing = false;
                        dialog.dismiss();
                    }
                })
                .create();
        // Shown under its own tag so the foreign-dialog scan skips it.
        mPermissionDialog.show(activity.getSupportFragmentManager(), DIALOG_TAG_LOCATION_PERMISSION);
    }

    // 提示打开 GPS
    private void promptLocationSwitch(FragmentActivity activity) {
        // Same non-cancelable setup; the default negative button opens the system location source
        // settings, and the neutral button only closes the dialog.
        mPermissionDialog = new AlertDialogFragment.Builder(activity)
                .setCancelable(false)
                .setCloseVisible(false)
                .setTitle(activity.getString(R.string.selfdriving_dialog_title_location_switch))
                .setMessage(activity.getString(R.string.selfdriving_dialog_message_location_switch))
                .setNegativeButtonDefault()
                .setNegativeButton(R.string.selfdriving_system_location_switchoff_setting, new AlertDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(AlertDialogFragment dialog, View view) {
                        MR2Log.i(TAG, "promptLocationSwitch click ok");
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        isDialogShowing = false;
                        dialog.dismiss();
                    }
                })
                .setNeutralButton(R.string.selfdriving_system_location_switchoff_cancel, new AlertDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(AlertDialogFragment dialog, View view) {
                        MR2Log.i(TAG, "promptLocationSwitch click cancel");
                        isDialogShowing = false;
                        dialog.dismiss();
                    }
                })
                .create();
        mPermissionDialog.show(activity.getSupportFragmentManager(), DIALOG_TAG_LOCATION_SWITCH);
    }

    private boolean isOtherAlertDialogFragmentShowing(FragmentActivity activity) {
        // Returns true at the first AlertDialogFragment whose tag is neither of this helper's two
        // tags; other fragment types are ignored.
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (fragmentManager != null) {
            List<Fragment> fragments = fragmentManager.getFragments();
            for (Fragment fragment : fragments) {
                if (fragment instanceof AlertDialogFragment) {
                    // TextUtils.equals accepts null, so an untagged alert dialog counts as
                    // foreign.
                    if (!TextUtils.equals(fragment.getTag(), DIALOG_TAG_LOCATION_PERMISSION) && !TextUtils.equals(fragment.getTag(), DIALOG_TAG_LOCATION_SWITCH)){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void onConfigurationChanged(FragmentActivity activity, Configuration newConfig) {
        if (!isNeedCheck()) {
            return;
        }
        // Rebuilds only while a prompt is shown or deferred.
        if (!isDialogShowing) {
            return;
        }
        // Removing the pending runnable merges rapid configuration changes into one rebuild, 100
        // ms after the last one.
        if (mResetShowDialogRunnable != null) {
            MainHandler.removeCallbacks(mResetShowDialogRunnable);
        }
        mResetShowDialogRunnable = new ResetShowDialogRunnable(activity);
        MainHandler.postDelayed(mResetShowDialogRunnable, 100);
    }

    /**
     * 当前不做权限检查
     * @return
     */
    private static boolean isNeedCheck() {
        // The constant false makes every check in this class report success and every prompt path
        // return early.
        return false;
    }


    /**
     * Holds the activity weakly so a pending post does not keep a finished activity reachable, and
     * skips the run if the activity is gone or destroyed.
     */
    private class ResetShowDialogRunnable implements Runnable {
        WeakReference<FragmentActivity> activityRef;

        public ResetShowDialogRunnable(FragmentActivity activity) {
            activityRef = new WeakReference<FragmentActivity>(activity);
        }

        @Override
        public void run() {
            FragmentActivity activity = activityRef.get();
            if (activity == null || activity.isDestroyed()) {
                return;
            }
            // Hides the old dialog and checks again with init true, so the prompt is recreated
            // under the new configuration.
            hidePermissionDialog();
            checkPermissionAndPrompt(activity, true);
        }
    }
}
