/* Stand-in for the analytics SDK's start-up unit; the app starts that SDK itself, so this one does nothing. */
package com.didi.sdk.omega;

import com.didi.sdk.data.Incubator;

public class OmegaIncubator implements Incubator {
}
