package com.didi.sdk.netintegration.basecore;

import android.content.Context;

import didihttpdns.model.DnsParam;

/**
 * The network integration of the older HTTP stack: keeps the app's parameters and, unless the app
 * starts it itself, its HTTP-DNS settings from {@link #init}.
 */
public class NetIntegration {

    /**
     * One per process, created when the class loads.
     */
    private static final NetIntegration INSTANCE = new NetIntegration();

    private Context mContext;
    private NetParamsAPI mParams;
    private DnsParam mDnsParam;

    public static NetIntegration getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, NetParamsAPI params) {
        // Null arguments return early and leave any earlier setup as it was.
        if (context == null || params == null) {
            return;
        }
        // The application context is kept, so this singleton holds no activity. The given context
        // is used when it has none.
        mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        mParams = params;
        // When the app starts HTTP DNS itself, the settings wait for initHttpDns.
        if (!params.manualInitHttpDns()) {
            mDnsParam = params.getDnsParam();
        }
    }

    /**
     * Starts HTTP DNS for an app that asked to start it itself ({@link NetParamsAPI#manualInitHttpDns}):
     * takes its settings from the parameters given to {@link #init}.
     */
    public static void initHttpDns(Context context) {
        // Locks the same monitor as the synchronized instance methods, so it cannot interleave
        // with init.
        synchronized (INSTANCE) {
            // Does nothing before init.
            if (INSTANCE.mParams != null) {
                INSTANCE.mDnsParam = INSTANCE.mParams.getDnsParam();
            }
        }
    }

    public synchronized boolean isInit() {
        return mParams != null;
    }

    public synchronized NetParamsAPI getParams() {
        return mParams;
    }

    /** The HTTP-DNS settings in use, or null when HTTP DNS is not started. */
    public synchronized DnsParam getDnsParam() {
        return mDnsParam;
    }
}
