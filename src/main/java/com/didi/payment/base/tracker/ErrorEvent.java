package com.didi.payment.base.tracker;

import android.util.Log;

/**
 * An error event: the error's type and message, optionally its exception and a level (0 info, 1
 * error), sent under the given event id.
 */
public class ErrorEvent extends Event {

    protected ErrorEvent(String eventId, String type, String msg) {
        super(eventId);
        attr("error_type", type);
        attr("error_msg", msg);
    }

    /**
     * A null throwable adds nothing. Otherwise its toString and its full stack trace are attached.
     */
    public ErrorEvent exception(Throwable throwable) {
        if (throwable != null) {
            attr("error_exception", throwable.toString());
            attr("error_stack", Log.getStackTraceString(throwable));
        }
        return this;
    }

    /**
     * Overridden only to return ErrorEvent, so chained calls keep the error methods.
     */
    @Override
    public ErrorEvent attr(String key, Object value) {
        super.attr(key, value);
        return this;
    }

    /**
     * Narrows the return type, as attr does.
     */
    @Override
    public ErrorEvent module(String module) {
        super.module(module);
        return this;
    }

    public ErrorEvent level(int level) {
        // Stored under "error_level" as given.
        attr("error_level", level);
        return this;
    }
}
