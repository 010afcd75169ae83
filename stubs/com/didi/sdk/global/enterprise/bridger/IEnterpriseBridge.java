/*
 * Stand-in for the global pay SDK's enterprise bridge (package without first-commit files): the
 * host app's keeper of the rider's enterprise (company pay) info, found through
 * ServiceProviderManager; this app registers none.
 */
package com.didi.sdk.global.enterprise.bridger;

import com.didi.sdk.global.enterprise.model.data.EnterpriseInfo;

public interface IEnterpriseBridge {

    EnterpriseInfo getEnterpriseInfo();

    void setEnterpriseInfo(EnterpriseInfo info);
}
