// Stand-in for Huawei AppGallery Connect (com.huawei.agconnect, not on Maven Central): the switch
// that lets the Huawei SDKs use the network, set only after privacy consent.
package com.huawei.agconnect.common.network;

public class AccessNetworkManager {

    private static final AccessNetworkManager INSTANCE = new AccessNetworkManager();

    private volatile boolean mAccessNetwork;

    public static AccessNetworkManager getInstance() {
        return INSTANCE;
    }

    public void setAccessNetwork(boolean accessNetwork) {
        mAccessNetwork = accessNetwork;
    }

    public boolean isAccessNetwork() {
        return mAccessNetwork;
    }
}
