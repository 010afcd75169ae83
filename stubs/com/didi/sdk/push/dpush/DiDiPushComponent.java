/* Stand-in for the in-house push channel of the push SDK; no vendor service is here, so it never connects. */
package com.didi.sdk.push.dpush;

import com.didi.sdk.component.protocol.IPushComponent;

public class DiDiPushComponent implements IPushComponent {
}
