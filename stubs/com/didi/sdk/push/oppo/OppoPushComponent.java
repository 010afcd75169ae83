/* Stand-in for the OPPO push channel of the push SDK; no vendor service is here, so it never connects. */
package com.didi.sdk.push.oppo;

import com.didi.sdk.component.protocol.IPushComponent;

public class OppoPushComponent implements IPushComponent {
}
