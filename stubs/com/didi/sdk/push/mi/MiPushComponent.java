/* Stand-in for the Xiaomi push channel of the push SDK; no vendor service is here, so it never connects. */
package com.didi.sdk.push.mi;

import com.didi.sdk.component.protocol.IPushComponent;

public class MiPushComponent implements IPushComponent {
}
