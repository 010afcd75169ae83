/*
 * Static facade that sends log output to loggers fetched from LoggerFactory by tag. Each level
 * (trace, debug, info, warn, error) has four forms: a message with a Throwable, a message with
 * varargs params, an event name with a Map, and an event name with varargs data. Every overload
 * without a tag passes DEFAULT_TAG to its tagged twin. Messages and event names go through
 * logWithLine before reaching the logger, while raw byte writes skip it. No logger is cached, so
 * each call looks one up again.
 */
package com.garmetro.finance.ray.utils;

import com.didi.sdk.logging.LoggerFactory;

import java.util.Map;

/**
 * Marked final so the facade cannot be subclassed; with no instance members, callers use it only
 * through its static methods.
 */
public final class FinLogger {
    private static final int STACK_TRACE_LINES = 5;
    /**
     * Tag that each tagless overload passes on to its tagged counterpart.
     */
    private static String DEFAULT_TAG = "AppFinance";

    /**
     * The logger is fetched by tag on every call, so the tag string alone picks where the line
     * goes.
     */
    public static void println(String tag, String content) {
        LoggerFactory.getLogger(tag).println(logWithLine(content));
    }

    public static void println(String content) {
        println(DEFAULT_TAG, content);
    }

    /**
     * Bytes reach the logger as given and skip logWithLine, which only handles strings.
     */
    public static void write(String tag, byte[] content) {
        LoggerFactory.getLogger(tag).write(content);
    }

    public static void write(byte[] content) {
        write(DEFAULT_TAG, content);
    }

    /**
     * The Throwable goes to the logger as its own argument rather than being folded into the
     * message text.
     */
    public static void trace(String tag, String msg, Throwable t) {
        LoggerFactory.getLogger(tag).trace(logWithLine(msg), t);
    }

    public static void trace(String msg, Throwable t) {
        trace(DEFAULT_TAG, msg, t);
    }

    /**
     * A call with two strings, such as trace("Pay", "done"), resolves here rather than to
     * trace(String, Object...), because Java picks this more specific varargs overload; "Pay"
     * becomes the tag and params is empty.
     */
    public static void trace(String tag, String content, Object... param) {
        LoggerFactory.getLogger(tag).trace(logWithLine(content), param);
    }

    public static void trace(String content, Object... param) {
        trace(DEFAULT_TAG, content, param);
    }

    /**
     * A Map argument matches this overload in Java's fixed-arity phase, before any varargs
     * overload is considered, so the map reaches the logger as one data object.
     */
    public static void traceEvent(String tag, String eventName, Map<?, ?> datas) {
        LoggerFactory.getLogger(tag).traceEvent(logWithLine(eventName), datas);
    }

    public static void traceEvent(String eventName, Map<?, ?> datas) {
        traceEvent(DEFAULT_TAG, eventName, datas);
    }

    /**
     * As with trace, traceEvent("a", "b") lands here with "a" as the tag and no data, not in
     * traceEvent(String, Object...) with "b" as data.
     */
    public static void traceEvent(String tag, String eventName, Object... datas) {
        LoggerFactory.getLogger(tag).traceEvent(logWithLine(eventName), datas);
    }

    public static void traceEvent(String eventName, Object... datas) {
        traceEvent(DEFAULT_TAG, eventName, datas);
    }

    /**
     * debug("msg", ex) resolves to debug(String, Throwable) and not the varargs form, since
     * fixed-arity matches are tried first.
     */
    public static void debug(String tag, String msg, Throwable t) {
        LoggerFactory.getLogger(tag).debug(logWithLine(msg), t);
    }

    public static void debug(String msg, Throwable t) {
        debug(DEFAULT_TAG, msg, t);
    }

    public static void debug(String tag, String content, Object... param) {
        LoggerFactory.getLogger(tag).debug(logWithLine(content), param);
    }

    public static void debug(String content, Object... param) {
        debug(DEFAULT_TAG, content, param);
    }

    public static void debugEvent(String tag, String eventName, Map<?, ?> datas) {
        LoggerFactory.getLogger(tag).debugEvent(logWithLine(eventName), datas);
    }

    public static void debugEvent(String eventName, Map<?, ?> datas) {
        debugEvent(DEFAULT_TAG, eventName, datas);
    }

    public static void debugEvent(String tag, String eventName, Object... datas) {
        LoggerFactory.getLogger(tag).debugEvent(logWithLine(eventName), datas);
    }

    public static void debugEvent(String eventName, Object... datas) {
        debugEvent(DEFAULT_TAG, eventName, datas);
    }

    /**
     * info("Pay", "failed", ex) matches this overload exactly, so ex is treated as a Throwable
     * rather than as a param.
     */
    public static void info(String tag, String msg, Throwable t) {
        LoggerFactory.getLogger(tag).info(logWithLine(msg), t);
    }

    public static void info(String msg, Throwable t) {
        info(DEFAULT_TAG, msg, t);
    }

    public static void info(String tag, String content, Object... param) {
        LoggerFactory.getLogger(tag).info(logWithLine(content), param);
    }

    public static void info(String content, Object... param) {
        info(DEFAULT_TAG, content, param);
    }

    public static void infoEvent(String tag, String eventName, Map<?, ?> datas) {
        LoggerFactory.getLogger(tag).infoEvent(logWithLine(eventName), datas);
    }

    public static void infoEvent(String eventName, Map<?, ?> datas) {
        infoEvent(DEFAULT_TAG, eventName, datas);
    }

    public static void infoEvent(String tag, String eventName, Object... datas) {
        LoggerFactory.getLogger(tag).infoEvent(logWithLine(eventName), datas);
    }

    public static void infoEvent(String eventName, Object... datas) {
        infoEvent(DEFAULT_TAG, eventName, datas);
    }

    /**
     * The same resolution rules apply to warn: a trailing Throwable selects this form, any other
     * trailing object selects the varargs one.
     */
    public static void warn(String tag, String msg, Throwable t) {
        LoggerFactory.getLogger(tag).warn(logWithLine(msg), t);
    }

    public static void warn(String msg, Throwable t) {
        warn(DEFAULT_TAG, msg, t);
    }

    public static void warn(String tag, String content, Object... param) {
        LoggerFactory.getLogger(tag).warn(logWithLine(content), param);
    }

    public static void warn(String content, Object... param) {
        warn(DEFAULT_TAG, content, param);
    }

    public static void warnEvent(String tag, String eventName, Map<?, ?> datas) {
        LoggerFactory.getLogger(tag).warnEvent(logWithLine(eventName), datas);
    }

    public static void warnEvent(String eventName, Map<?, ?> datas) {
        warnEvent(DEFAULT_TAG, eventName, datas);
    }

    public static void warnEvent(String tag, String eventName, Object... datas) {
        LoggerFactory.getLogger(tag).warnEvent(logWithLine(eventName), datas);
    }

    public static void warnEvent(String eventName, Object... datas) {
        warnEvent(DEFAULT_TAG, eventName, datas);
    }

    public static void error(String tag, String msg, Throwable t) {
        LoggerFactory.getLogger(tag).error(logWithLine(msg), t);
    }

    public static void error(String msg, Throwable t) {
        error(DEFAULT_TAG, msg, t);
    }

    /**
     * error("Pay", "failed", orderId) resolves here, with tag "Pay", content "failed" and params
     * {orderId}.
     */
    public static void error(String tag, String content, Object... param) {
        LoggerFactory.getLogger(tag).error(logWithLine(content), param);
    }

    public static void error(String content, Object... param) {
        error(DEFAULT_TAG, content, param);
    }

    public static void errorEvent(String tag, String eventName, Map<?, ?> datas) {
        LoggerFactory.getLogger(tag).errorEvent(logWithLine(eventName), datas);
    }

    public static void errorEvent(String eventName, Map<?, ?> datas) {
        errorEvent(DEFAULT_TAG, eventName, datas);
    }

    /**
     * Varargs data is passed to the logger as the array built by the caller; with no data it is an
     * empty array.
     */
    public static void errorEvent(String tag, String eventName, Object... datas) {
        LoggerFactory.getLogger(tag).errorEvent(logWithLine(eventName), datas);
    }

    public static void errorEvent(String eventName, Object... datas) {
        errorEvent(DEFAULT_TAG, eventName, datas);
    }

    /**
     * Every message and event name passes through here; it returns msg as given, so the logged
     * text is exactly the caller's and a null message reaches the logger as null.
     */
    private static String logWithLine(String msg) {
        return msg;
    }
}
