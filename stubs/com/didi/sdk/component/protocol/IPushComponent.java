/* Stand-in for the push SDK's component contract: one vendor channel (no channel connects here). */
package com.didi.sdk.component.protocol;

public interface IPushComponent {
}
