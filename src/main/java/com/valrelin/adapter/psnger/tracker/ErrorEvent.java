/*
 * Builds an error report under one event id, storing category, name and info as attributes at
 * construction; the overrides narrow the return type, so a chain of calls keeps the
 * ErrorEvent-only methods exception and level available.
 */
package com.valrelin.adapter.psnger.tracker;

import android.util.Log;

import java.util.Map;

/**
 * An error report: category, name and info, with an optional exception and level, sent as the
 * pay error event.
 */
public class ErrorEvent extends Event {

    static final String EVENT_ID = "tech_pay_error";

    ErrorEvent(String category, String name, String info) {
        super(EVENT_ID);
        attr("category", category);
        attr("name", name);
        attr("info", info);
    }

    public ErrorEvent exception(Throwable throwable) {
        // A null throwable adds no exception attribute; otherwise its full stack trace is stored
        // as text.
        if (throwable != null) {
            attr("exception", Log.getStackTraceString(throwable));
        }
        return this;
    }

    public ErrorEvent level(int level) {
        attr("level", level);
        return this;
    }

    @Override
    public ErrorEvent module(String module) {
        super.module(module);
        return this;
    }

    @Override
    public ErrorEvent subEvent(String subEventId) {
        super.subEvent(subEventId);
        return this;
    }

    @Override
    public ErrorEvent attr(String key, Object value) {
        super.attr(key, value);
        return this;
    }

    @Override
    public ErrorEvent attrs(Map<String, Object> map) {
        super.attrs(map);
        return this;
    }
}
