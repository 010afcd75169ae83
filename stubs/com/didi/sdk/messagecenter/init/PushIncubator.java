/* Stand-in for the push SDK's start-up unit; the app starts that SDK itself, so this one does nothing. */
package com.didi.sdk.messagecenter.init;

import com.didi.sdk.data.Incubator;

public class PushIncubator implements Incubator {
}
