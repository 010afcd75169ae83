/*
 * Stand-in for the location SDK's business-state manager: the host reports no driver/order state
 * here and nothing registers, so unregistering has nothing to do.
 */
package com.didichuxing.bigdata.dp.locsdk.biz;

public class BizManager {
    private static final BizManager INSTANCE = new BizManager();

    public static BizManager getIntance() {
        return INSTANCE;
    }

    public void unregisterBizStateListener(BizStateListener listener) {
    }
}
