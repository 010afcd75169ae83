/* Stand-in for the push SDK's dispatcher; messages reach their handlers through MessageCenter. */
package com.didi.sdk.messagecenter.dispatcher;

import com.didi.sdk.component.protocol.IPushDispatcher;

public class PushDispatcherImpl implements IPushDispatcher {
}
