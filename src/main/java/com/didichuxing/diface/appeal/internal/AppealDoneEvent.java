/*
 * Bus event for a finished appeal, carrying an exit flag and a status; only status 1,
 * STATUS_SUCCESS, counts as successful.
 */
package com.didichuxing.diface.appeal.internal;

public class AppealDoneEvent {

    public AppealDoneEvent(boolean exit, int status) {
        this.exit = exit;
        this.status = status;
    }

    public boolean isStatusSuccessful() {
        return status == STATUS_SUCCESS;
    }

    public final boolean exit;
    public final int status;

    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_UNDERWAY = 2;
    public static final int STATUS_FAIL = 3;

}
