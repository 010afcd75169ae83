/*
 * Stand-in for the map SDK's message-box message types (package com.didi.hawaii.messagebox.msg has no first-commit source): written from the app's callers.
 */
package com.didi.hawaii.messagebox.msg;

import com.didi.navi.outer.navigation.FutureTrafficDescriptor;

/** The coming traffic of a route (its tag, text and where the tag stands). */
public interface ITrafficDescriptorMessage extends IToastMessage {
    FutureTrafficDescriptor getFutureTrafficDescriptor();
}
