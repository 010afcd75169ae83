/* Stand-in for the map settings SDK's Bluetooth service-info provider; it has nothing to hand on here. */
package com.didi.map.setting.sdk.spi;

import com.weltetor.loc.transfer.adapter.IBTServiceInfoProvider;

public class BTServiceInfoProviderImp implements IBTServiceInfoProvider {
}
