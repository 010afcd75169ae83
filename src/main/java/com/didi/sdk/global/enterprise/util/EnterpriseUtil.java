/*
 * Reads and writes enterprise info through the IEnterpriseBridge that ServiceProviderManager
 * supplies. With no bridge, the getter returns null and the setter does nothing. The signed check
 * counts missing info as not signed.
 */
package com.didi.sdk.global.enterprise.util;

import com.didi.commoninterfacelib.ServiceProviderManager;
import com.didi.sdk.global.enterprise.bridger.IEnterpriseBridge;
import com.didi.sdk.global.enterprise.model.data.EnterpriseInfo;

@Deprecated
public class EnterpriseUtil {

    public static EnterpriseInfo getEnterpriseInfo() {
        IEnterpriseBridge baseBridge = ServiceProviderManager.getInstance().getComponent(IEnterpriseBridge.class);
        // With no registered bridge there is nothing to read, so callers of this getter must
        // handle null.
        if (baseBridge == null) {
            return null;
        }
        return baseBridge.getEnterpriseInfo();
    }

    public static void setEnterpriseInfo(EnterpriseInfo info) {
        IEnterpriseBridge baseBridge = ServiceProviderManager.getInstance().getComponent(IEnterpriseBridge.class);
        if (baseBridge != null) {
            baseBridge.setEnterpriseInfo(info);
        }
    }


    public static boolean isEnterpriseSigned() {
        EnterpriseInfo info = getEnterpriseInfo();
        return info != null && info.isSigned();
    }
}
