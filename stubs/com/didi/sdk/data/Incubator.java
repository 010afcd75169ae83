/* Stand-in for the host SDK's start-up unit contract: a registered provider that the host starts by its alias. */
package com.didi.sdk.data;

public interface Incubator {
}
