/*
 * Stand-in for the face base SDK's event: the appeal web page reported its result.
 */
package com.didichuxing.dfbasesdk.ottoevent;

public class H5AppealDoneEvent {
    public final int status;

    public H5AppealDoneEvent(int status) {
        this.status = status;
    }
}
