/* Stand-in for the push SDK's log event handler. */
package com.didi.sdk.push;

import com.didi.sdk.push.log.LogEventListener;

public class LogEventHandler implements LogEventListener {
}
