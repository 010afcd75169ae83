/* Stand-in for the vivo push channel of the push SDK; no vendor service is here, so it never connects. */
package com.didi.sdk.push.vivo;

import com.didi.sdk.component.protocol.IPushComponent;

public class VivoPushComponent implements IPushComponent {
}
