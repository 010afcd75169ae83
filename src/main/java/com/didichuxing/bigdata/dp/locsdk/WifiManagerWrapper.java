/*
 * Process-wide singleton that forwards every IWifiManagerWrapper call to the impl.v3
 * WifiManagerWrapper singleton. init must run first, because it installs that delegate and
 * initializes it; before that mImpl is null and the other methods throw.
 */
package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import java.util.List;

public class WifiManagerWrapper implements IWifiManagerWrapper {

    /**
     * The holder class delays creation until the first getInstance call, and class initialization
     * runs it once.
     */
    private static class SingletonHolder {
        static final WifiManagerWrapper INSTANCE = new WifiManagerWrapper();
    }

    private IWifiManagerWrapper mImpl ;

    private WifiManagerWrapper() {

    }


    public static WifiManagerWrapper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The context is unused; each init call reassigns the same v3 singleton.
     */
    private synchronized void initDefaultImpl(Context context) {
        LogHelper.forceLogBamai("initDefaultImpl WifiManagerWrapper V3");
        // 返回子类的实现,统一用v3
        mImpl = com.didichuxing.bigdata.dp.locsdk.impl.v3.WifiManagerWrapper.getInstance();
    }

    private synchronized IWifiManagerWrapper getDefaultImpl() {
        return mImpl;
    }

    @Override
    public void init(Context context) {
        initDefaultImpl(context);
        getDefaultImpl().init(context);
    }

    @Override
    public WifiInfo getConnectionInfo() {
        return getDefaultImpl().getConnectionInfo();
    }

    @Override
    public List<ScanResult> getScanResults() {
        return getDefaultImpl().getScanResults();
    }

    @Override
    public boolean wifiEnabled() {
        return getDefaultImpl().wifiEnabled();
    }
}
