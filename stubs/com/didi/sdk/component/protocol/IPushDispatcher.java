/* Stand-in for the push SDK's dispatcher contract (messages reach handlers through MessageCenter here). */
package com.didi.sdk.component.protocol;

public interface IPushDispatcher {
}
