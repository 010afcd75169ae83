/*
 * Checks how the DNS64 mapper treats an IPv4 address on a given network. Each test feeds a built
 * LinkProperties into DNS64Utils, then asks DNS64 to map one IPv4 address and checks the result or
 * the track message. Before each test, a feature toggle is stored in shared preferences, and the
 * toggle library and Config are set up from it.
 */
package com.didiglobal.teemo.ipstack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.LinkAddress;
import android.net.LinkProperties;

import com.didichuxing.apollo.sdk.Apollo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DNS64Test {

    @Before
    public void togglesFromStore() {
        Context app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the toggle is stored before Apollo.init reads the
        // store. The preference file's name ends in the namespace that is set next.
        app.getSharedPreferences("apollo_teemo_test", Context.MODE_PRIVATE).edit()
                .putString("toggles", "{\"teemo_dns64\":{\"allow\":1,\"params\":{"
                        + "\"ref_local_ips\":1,\"ref_dns_servers\":1,\"use_default_prefix\":1}}}")
                .commit();
        Apollo.init(app);
        Apollo.setNamespace("teemo_test");
        Config.INSTANCE.parseApollo("teemo_dns64");
    }

    /**
     * The address is given in CIDR form, such as 2001:db8::5/64, and the network gets that one
     * address and one DNS server.
     */
    private static LinkProperties link(String address, String dns) throws Exception {
        LinkProperties lp = new LinkProperties();
        lp.addLinkAddress(new LinkAddress(address));
        lp.setDnsServers(Collections.singletonList(InetAddress.getByName(dns)));
        return lp;
    }

    @Test
    public void ipv6OnlyNetworkMapsIpv4ThroughNat64Prefix() throws Exception {
        DNS64Utils.INSTANCE.update(link("2001:db8::5/64", "2001:db8::53"));

        List<InetAddress> mapped = DNS64.INSTANCE.tryMap(
                Collections.singletonList(InetAddress.getByName("192.0.2.33")));

        assertEquals(InetAddress.getByName("64:ff9b::c000:221"), mapped.get(0));
    }

    @Test
    public void trackMessageNamesWhereThePrefixCameFrom() throws Exception {
        DNS64Utils.INSTANCE.update(link("2001:db8::5/64", "2001:db8::53"));
        DNS64.INSTANCE.tryMap(Collections.singletonList(InetAddress.getByName("192.0.2.33")));

        // no prefix from the system or from ipv4only.arpa here: the default one, source 3
        String track = DNS64.INSTANCE.getMsg().get(0);
        assertTrue(track, track.endsWith(",64:ff9b::,3"));
    }

    @Test
    public void networkWithIpv4AddressKeepsIpv4() throws Exception {
        // The link has an IPv4 address while its DNS server is IPv6, so the address is expected
        // back unchanged.
        DNS64Utils.INSTANCE.update(link("192.168.1.5/24", "2001:db8::53"));

        List<InetAddress> mapped = DNS64.INSTANCE.tryMap(
                Collections.singletonList(InetAddress.getByName("192.0.2.33")));

        assertEquals(InetAddress.getByName("192.0.2.33"), mapped.get(0));
    }
}
