/*
 * Loads a fixed set of fallback server addresses once and publishes them as a shared set of
 * resolved InetAddress values for other code to read. The addresses come from a comma-separated
 * system property when it is set, otherwise from a built-in list.
 */
package com.didiglobal.lolly;

import com.didiglobal.teemo.util.Logger;

import java.net.InetAddress;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Built-in fallback server addresses.
 */
class VIPConstant {
    /**
     * Splitting on commas keeps every piece as given, so spaces or empty pieces go to resolution
     * unchanged and are dropped if they fail to parse.
     */
    final static String[] VIP = System.getProperty("lolly.vip") != null ? System.getProperty("lolly.vip").split(",") : new String[] {"203.0.113.1", "203.0.113.2", "203.0.113.3", "203.0.113.4"};
    /**
     * Stays null until refreshVip resolves at least one address; volatile so other threads see the
     * assigned set.
     */
    public volatile static CopyOnWriteArraySet<InetAddress> VIPList = null;

    /**
     * Once a non-empty set is in place, later calls do nothing, while an all-failed run leaves
     * null so the next call tries again.
     */
    public static void refreshVip() {
        // Resolve the built-in addresses once; the list stays null if none could be parsed
        if (VIP != null && VIPList == null) {
            VIPList = new CopyOnWriteArraySet<>();
            for (String host : VIP) {
                try {
                    // Each failure is swallowed, so one bad entry only drops that entry.
                    InetAddress address = InetAddress.getByName(host);
                    VIPList.add(address);
                } catch (Throwable ignore) {
                }
            }
            if (VIPList == null || VIPList.size() == 0) {
                VIPList = null;
                Logger.d("HttpSender", "\u5185\u7f6eVIP\u5217\u8868\uff1a\u4e3anull");
            } else {
                Logger.d("HttpSender", "\u5185\u7f6eVIP\u5217\u8868\uff1a" + VIPList.toString());
            }
        }
    }
}
