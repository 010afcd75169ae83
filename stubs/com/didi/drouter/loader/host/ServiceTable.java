/*
 * Stand-in for the service table that the DRouter build step generates from @Service
 * annotations: each part lists the services that its code looks up by interface and alias.
 */
package com.didi.drouter.loader.host;

import com.didi.drouter.api.DRouter;

public final class ServiceTable {

    private ServiceTable() {
    }

    public static void load() {
        DRouter.register(com.didi.paysdk_business_base.wxpay.WxPayInter.class, "ALIAS_WXPAY",
                com.didi.wxpaysdk_adapter.WxPayAdapter::new);
        DRouter.register(com.didi.paysdk_business_base.alipay.AliPayInter.class, "ALIAS_ALIPAY",
                com.didi.alipaysdk_adapter.AliPayAdapter::new);
        DRouter.register(com.didi.paysdk_business_base.didipay.DiDiPayInter.class, "ALIAS_DIDIPAY",
                com.didi.didipaysdk_adapter.DiDiPayAdapter::new);
    }
}
