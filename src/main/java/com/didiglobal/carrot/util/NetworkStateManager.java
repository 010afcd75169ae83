/*
 * Reports the HTTP proxy as host:port, caching it in static fields shared by all instances for
 * 300,000 ms of uptime between refreshes. getVpnInfo always returns null, so OmegaSenderImpl never
 * adds a vpn entry.
 */
package com.didiglobal.carrot.util;

import android.content.Context;
import android.net.Proxy;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.didiglobal.carrot.Carrot;

import java.net.NetworkInterface;

public class NetworkStateManager {
    private final Context context;
    private static String proxyInfo;
    private static String vpn;
    private static long lastTimeProxy;
    private static long lastTimeVpn;

    public NetworkStateManager(Context context) {
        this.context = context.getApplicationContext();
    }

    private String parseNetIntf(NetworkInterface networkInterface) {
        StringBuilder sb = new StringBuilder();
        sb.append("<").append(networkInterface.toString()).append("不允许获取ip>");
        return sb.toString();
    }

    public String getVpnInfo() {
        return null;
    }

    /**
     * Returns null when Carrot.context() is null. Inside the window it returns the cached value;
     * otherwise it reads host and port again.
     */
    public String getHttpProxyInfo() {
        Context context = Carrot.context();
        if (context == null) {
            return null;
        }
        if (!isHttpProxyTimeOut()) {
            return proxyInfo;
        }
        String host;
        int port;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            host = System.getProperty("http.proxyHost");
            String strPort = System.getProperty("http.proxyPort");
            // A missing port reads as -1, and a non-numeric one throws NumberFormatException to
            // the caller.
            port = Integer.parseInt(strPort == null?"-1":strPort);
        } else {
            host = Proxy.getHost(Carrot.context());
            port = Proxy.getPort(context);
        }

        Logger.d("NetworkStateManager", "getHttpProxyInfo() proxy Host: " + host + ", port:" + port);

        String defProxy = null;
        // A proxy is reported only with a non-empty host and a port other than -1; for example,
        // host h and port 8080 give h:8080. Otherwise null is cached.
        if (!TextUtils.isEmpty(host) && port != -1) {
            StringBuilder builder = new StringBuilder();
            builder.append(host).append(":").append(port);
            defProxy = builder.toString();
        }
        proxyInfo = defProxy;
        return defProxy;
    }

    private boolean isHttpProxyTimeOut() {
        long now = SystemClock.uptimeMillis();
        // For example, a last refresh at 0 with now at 400,000 refreshes and stores 400,000, and a
        // call at 600,000 is only 200,000 later and reuses the cache.
        if (now - lastTimeProxy > 300000L) {
            lastTimeProxy = now;
            return true;
        } else {
            return false;
        }
    }

    private boolean isVpnTimeOut() {
        long now = SystemClock.uptimeMillis();
        if (now - lastTimeVpn > 300000L) {
            lastTimeVpn = now;
            return true;
        } else {
            return false;
        }
    }
}
