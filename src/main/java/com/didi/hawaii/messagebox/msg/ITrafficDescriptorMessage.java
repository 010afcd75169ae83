package com.didi.hawaii.messagebox.msg;

import com.didi.navi.outer.navigation.FutureTrafficDescriptor;

/** The coming traffic of a route (its tag, text and where the tag stands). */
public interface ITrafficDescriptorMessage extends IToastMessage {
    FutureTrafficDescriptor getFutureTrafficDescriptor();
}
