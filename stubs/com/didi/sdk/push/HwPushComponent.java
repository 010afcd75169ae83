/* Stand-in for the Huawei push channel of the push SDK; no vendor service is here, so it never connects. */
package com.didi.sdk.push;

import com.didi.sdk.component.protocol.IPushComponent;

public class HwPushComponent implements IPushComponent {
}
