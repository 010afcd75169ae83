/*
 * Answers two connectivity questions: whether the device has a usable network right now, and
 * whether a caught error came from a network failure. The first asks the system
 * ConnectivityManager, using the capability-based check on API 23 and later and the older
 * NetworkInfo check below that. The second looks only at the throwable's direct cause and matches
 * its text against three exception names. Both methods are static and keep no state.
 */
package com.didi.address.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

/**
 *
 * 手机网络辅助类
 */
public class NetUtil {

    /**
     * 判断手机网络是否连接
     *
     *
     * @param context Context
     * @return boolean
     */
    @SuppressWarnings("deprecation")
    public static boolean isMobileConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager =
                (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            // From API 23 on, the transport type decides the answer, so Wi-Fi and Ethernet count
            // as connected here as well as cellular.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Network activeNetwork = connectivityManager.getActiveNetwork();
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
                // No capabilities for the active network (for example, when none is active) yields
                // false.
                if (networkCapabilities != null) {
                    return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                            || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                            || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
                } else {
                    return  false;
                }
            } else {
                NetworkInfo networkinfo = connectivityManager.getActiveNetworkInfo();
                if (networkinfo != null && networkinfo.isConnected()) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isNetException(Throwable e) {
        if (e == null) {
            return false;
        }
        // Only the direct cause is inspected, so a bare ConnectException with no cause returns
        // false.
        Throwable cause = e.getCause();
        if (cause == null) {
            return false;
        }
        String error = cause.toString();
        if (TextUtils.isEmpty(error)) {
            return false;
        }
        // Matching is by substring of toString, which holds the class name and the message, so a
        // cause whose message mentions one of these names also matches.
        if (error.contains("ConnectException")) {
            return true;
        }
        if (error.contains("SocketTimeoutException")) {
            return true;
        }
        if (error.contains("UnknownHostException")) {
            return true;
        }

        return false;
    }
}
