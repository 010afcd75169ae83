/*
 * Initialises the NetIntegration singleton with a NetParamsAPI whose manualInitHttpDns returns
 * true. It then calls BaseUtil.initHttpDns and waits until the singleton's getDnsParam returns the
 * same DnsParam instance. The test polls for up to 5 s, so the DNS start may finish on another
 * thread.
 */
package com.didi.sdk.netintegration.basecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import didihttpdns.model.DnsParam;

@RunWith(RobolectricTestRunner.class)
public class NetIntegrationTest {

    @Test
    public void manualHttpDnsStartsWhenTheAppAsksForIt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        final DnsParam param = new DnsParam();
        param.apolloName = "weldavel_http_dns";
        // Every other method answers a fixed value; only manualInitHttpDns and the DnsParam bear
        // on this check.
        NetIntegration.getInstance().init(app, new NetParamsAPI() {
            public DnsParam getDnsParam() { return param; }
            public String getUid() { return "1"; }
            public int getCityID(Context context) { return 1; }
            public int getFlowTag() { return 0; }
            public String getTerminalTag() { return "charge"; }
            public boolean manualInitHttpDns() { return true; }
            public boolean getTransEnable(Context context) { return false; }
        });
        assertTrue(NetIntegration.getInstance().isInit());

        new BaseUtil().initHttpDns(app);
        long deadline = System.currentTimeMillis() + 5000;
        // The comparison is by identity, so only the exact instance handed over through
        // getDnsParam ends the wait.
        while (NetIntegration.getInstance().getDnsParam() != param && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        // If the deadline passed without a match, this assertion reports the failure.
        assertEquals(param, NetIntegration.getInstance().getDnsParam());
    }
}
