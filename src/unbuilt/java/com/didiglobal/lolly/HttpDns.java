/*
 * Resolves a hostname for okhttp, preferring HttpDnsManager's record and falling back to
 * InetAddress.getAllByName, then orders the result by IP family. lookup first checks the manager's
 * allow flag and skips hosts recorded through bugReport. A null record, an empty IP list or any
 * Exception leads to the system lookup. The single instance owns the reported-host set, which is
 * safe for concurrent lookups; the code shown only adds to it.
 */
package com.didiglobal.lolly;

import android.text.TextUtils;

import com.didiglobal.lolly.config.DnsParam;
import com.didiglobal.lolly.log.Logger;
import com.didiglobal.lolly.model.DnsRecord;
import com.didiglobal.lolly.model.IpRecord;
import com.didiglobal.lolly.net.IpStackDog;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public class HttpDns {
    private static final String TAG = "HttpDns";
    /**
     * volatile lets the double-checked locking in getInstance hand out a fully built instance.
     */
    private static volatile HttpDns sInstance;
    private final CopyOnWriteArraySet<String> exceptionSet = new CopyOnWriteArraySet<>();

    private HttpDns() {
    }

    public static HttpDns getInstance() {
        if (sInstance == null) {
            synchronized (HttpDns.class) {
                if (sInstance == null) {
                    sInstance = new HttpDns();
                }
            }
        }
        return sInstance;
    }

    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        // When HTTP DNS is not allowed, system results are returned without the IPv6/IPv4
        // reordering.
        if (!HttpDnsManager.getInstance().ismHttpDnsAllowed()) {
            return Arrays.asList(InetAddress.getAllByName(hostname));
        }
        try {
            if (!inBugList(hostname)) {
                DnsRecord dnsRecord = HttpDnsManager.getInstance().fullLookup(hostname);
                if (dnsRecord != null) {
                    List<InetAddress> list = new ArrayList<>();
                    // If any entry fails to become an address, getByName throws
                    // UnknownHostException. That is caught below, so the whole lookup falls back
                    // to the system resolver.
                    for (IpRecord ipRecord : dnsRecord.getIps()) {
                        String ip = ipRecord.getIp();
                        if (!TextUtils.isEmpty(ip)) {
                            list.add(InetAddress.getByName(ip));
                        }
                    }
                    if (list.size() > 0) {
                        Logger.d(TAG, "[lookup end] for " + hostname + " success");
                        return resetOrder(list, hostname);
                    } else {
                        Logger.d(TAG, "[lookup end] for " + hostname + " failed: ip list is empty!");
                    }
                } else {
                    Logger.d(TAG, "[lookup end] for " + hostname + " failed: dnsRecord is null");
                }
            } else {
                Logger.d(TAG, "[lookup end] for " + hostname + " failed: host in exceptionSet");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.e(TAG, "[lookup end] for " + hostname + " error ", ex);
        }
        // An UnknownHostException from this fallback propagates to the caller.
        return resetOrder(Arrays.asList(InetAddress.getAllByName(hostname)), hostname);
    }

    /**
     * A reported host bypasses HTTP DNS for the life of the instance; the exception argument is
     * not stored.
     */
    public void bugReport(String hostname, Exception ex) {
        exceptionSet.add(hostname);
    }

    public boolean inBugList(String hostname) {
        // A null or empty host counts as listed, so it goes straight to the system resolver.
        if (TextUtils.isEmpty(hostname)) {
            return true;
        }
        return exceptionSet.contains(hostname);
    }

    /**
     * Splits the list into IPv6 and IPv4, keeping each group's order. IPv6 goes first only when
     * DnsParam permits it for this host and the device supports IPv6, e.g. [v4a, v6a, v4b] becomes
     * [v6a, v4a, v4b], otherwise [v4a, v4b, v6a].
     */
    private List<InetAddress> resetOrder(List<InetAddress> ipList, String hostname) {
        if (hostname == null || hostname.isEmpty()) {
            return ipList;
        }
        if (ipList == null || ipList.size() == 0) {
            return ipList;
        }
        List<InetAddress> sortList = new ArrayList<>();
        List<InetAddress> ipv4List = new ArrayList<>();
        List<InetAddress> ipv6List = new ArrayList<>();
        for (InetAddress inetAddress : ipList) {
            if (inetAddress instanceof Inet6Address) {
                ipv6List.add(inetAddress);
            } else {
                ipv4List.add(inetAddress);
            }
        }
        boolean ipv6Permit = DnsParam.getParam().isIpv6Permit(hostname);
        boolean supportIpv6 = IpStackDog.INSTANCE.supportIpv6();
        Logger.d(TAG, "ip顺序调整: " + hostname + " permit=" + ipv6Permit + " supportIpv6" + supportIpv6);
        if (ipv6Permit && supportIpv6) {
            sortList.addAll(ipv6List);
            sortList.addAll(ipv4List);
        } else {
            sortList.addAll(ipv4List);
            sortList.addAll(ipv6List);
        }
        return sortList;
    }
}
