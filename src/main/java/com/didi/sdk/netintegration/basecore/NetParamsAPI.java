package com.didi.sdk.netintegration.basecore;

import android.content.Context;

import didihttpdns.model.DnsParam;

/**
 * What the app tells the network integration: its HTTP-DNS settings and the user's and device's
 * facts that go with each request.
 */
public interface NetParamsAPI {

    /**
     * Read at init, or at initHttpDns when manualInitHttpDns is true.
     */
    DnsParam getDnsParam();

    String getUid();

    int getCityID(Context context);

    int getFlowTag();

    String getTerminalTag();

    /** True when the app starts HTTP DNS itself later. */
    boolean manualInitHttpDns();

    boolean getTransEnable(Context context);
}
