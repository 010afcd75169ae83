/* Stand-in for the push SDK's log event contract. */
package com.didi.sdk.push.log;

public interface LogEventListener {
}
