/*
 * Checks and requests the two location permissions and reports the outcome through
 * IPermissionResultListener. getLocationPermission answers at once when both permissions are
 * granted or when asking again is ruled out. Otherwise it schedules the system request and a
 * delayed tips view on a Handler, and the request result cancels and hides the tips. After a
 * denial, isFirst makes every later call report an error without asking. checkLocationPermission
 * and locationPermissionShouldShow are standalone status checks.
 */
package com.garmetro.charge.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.util.SingletonHolder;
import com.hjq.permissions.XXPermissions;
import com.garmetro.charge.application.ChargeApplication;
import com.garmetro.charge.interfaces.IPermissionResultListener;
import com.garmetro.charge.interfaces.IPermissionTipsHandler;
import com.garmetro.charge.launch.PrivacyUtils;
import com.garmetro.charge.utils.AppPermissionUtil;
import com.garmetro.charge.utils.InlineActivityResult;

public class LocationPermissionUtil {

    /**
     * Result codes returned by checkLocationPermission.
     */
    public final static int NO_GPS_PROVIDER = 10;
    public final static int HAVING_LOCATION_PERMISSIONS = 11;
    public final static int NO_LOCATION_PERMISSIONS = 12;

    /**
     * Request code passed with the permission request and checked again in its result.
     */
    private int REQUEST_LOCATION_RESULT = 103;

    /**
     * Set true after a denied request and never reset here, so this singleton stops asking for the
     * rest of the process.
     */
    private boolean isFirst = false;

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that first
     * builds the singleton.
     */
    private Handler handler = new Handler();

    private IPermissionTipsHandler locationPermissionHandler;

    private LocationPermissionUtil() {
    }

    public static LocationPermissionUtil getInstance() {
        return SingletonHolder.getInstance(LocationPermissionUtil.class);
    }

    /**
     * The listener may be null; the request and the tips still happen, but no result is reported.
     */
    public void getLocationPermission(FragmentActivity activity, IPermissionResultListener listener) {
        // Shows the tips only if the activity implements IPermissionTipsHandler.
        Runnable showTipView = new Runnable() {
            @Override
            public void run() {
                IPermissionTipsHandler handler = null;
                if (activity instanceof IPermissionTipsHandler) {
                    handler = (IPermissionTipsHandler) activity;
                }
                if (handler != null) {
                    handler.showPermissionTips();
                }
            }
        };

        Runnable requestPermission = () -> InlineActivityResult.init(activity).requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION_RESULT, (requestCode, permissions, grantResults) -> {
            // 延迟的提示view取消掉
            handler.removeCallbacks(showTipView);

            // 提示框
            if (activity instanceof IPermissionTipsHandler) {
                locationPermissionHandler = (IPermissionTipsHandler) activity;
                if (locationPermissionHandler != null) {
                    locationPermissionHandler.hidePermissionTips();
                }
            }

            if (listener == null) {
                return;
            }

            if (requestCode == REQUEST_LOCATION_RESULT && permissions.length > 0) {
                // Only grantResults[0] decides, which is fine location because it comes first in
                // the request array; a null or empty result array also counts as a denial.
                if (grantResults == null || grantResults.length <= 0 || grantResults.length >= 1 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    listener.error();
                    isFirst = true;
                } else {
                    listener.succeed();

                    if (locationPermissionHandler != null) {
                        locationPermissionHandler.hidePermissionTips();
                    }
                }
            }
        });

        // 有权限的话，直接走回调
        if (AppPermissionUtil.isPermissionGranted(activity, Manifest.permission.ACCESS_COARSE_LOCATION) && AppPermissionUtil.isPermissionGranted(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (listener != null) {
                listener.succeed();
            }
            return;
        }

        // Reports an error without asking when the system wants a rationale for both permissions,
        // or after an earlier denial in this process.
        if ((ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_COARSE_LOCATION) && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)) || isFirst) {
            if (listener != null) {
                listener.error();
            }
            return;
        }

        PrivacyUtils.onInquireLocation();
        // The request fires at 1500 ms and the tips at 2000 ms; if the result arrives within that
        // 500 ms gap the tips never show, otherwise they stay until the result hides them.
        handler.postDelayed(showTipView, 2000);
        handler.postDelayed(requestPermission, 1500);
    }

    public int checkLocationPermission() {
        LocationManager lm = (LocationManager) ChargeApplication.getAppContext().getSystemService(Context.LOCATION_SERVICE);
        //判断是否有GPS定位
        if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // A disabled GPS provider takes precedence over the permission state, so 10 is
            // returned even when both permissions are granted.
            return NO_GPS_PROVIDER;
        }

        boolean gotPermission = XXPermissions.isGranted(ChargeApplication.getAppContext(), Manifest.permission.ACCESS_COARSE_LOCATION) && XXPermissions.isGranted(ChargeApplication.getAppContext(), Manifest.permission.ACCESS_FINE_LOCATION);

        return gotPermission ? HAVING_LOCATION_PERMISSIONS : NO_LOCATION_PERMISSIONS;
    }

    /**
     * true代表用户点击了永不在弹了
     */
    public boolean locationPermissionShouldShow(Activity activity) {
        // Returns false before Android M or when either permission still needs a rationale. True
        // means the system reports no rationale for either permission, which is also the case
        // before the first request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION) && !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    public boolean isFirst() {
        return isFirst;
    }

}
