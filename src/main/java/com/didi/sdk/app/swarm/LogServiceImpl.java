/*
 * Adapts the swarm toolkit's LogService to the SDK logging facade. Every level query is answered
 * by one shared logger named "LogService". Every write first checks that logger's level, then
 * looks up a logger by the caller's tag and forwards the message, with or without a throwable.
 */
package com.didi.sdk.app.swarm;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.swarm.toolkit.LogService;

class LogServiceImpl implements LogService {

    /**
     * Only this logger decides whether a level is enabled; the per-tag loggers are never asked, so
     * changing one tag's level does not change which calls pass these checks.
     */
    static final Logger sLogger = LoggerFactory.getLogger("LogService");

    @Override
    public boolean isVerboseEnabled() {
        // Verbose has no level of its own in the facade and is answered by trace.
        return sLogger.isTraceEnabled();
    }

    @Override
    public boolean isDebugEnabled() {
        return sLogger.isDebugEnabled();
    }

    @Override
    public boolean isInfoEnabled() {
        return sLogger.isInfoEnabled();
    }

    @Override
    public boolean isWarnEnabled() {
        return sLogger.isWarnEnabled();
    }

    @Override
    public boolean isErrorEnabled() {
        return sLogger.isErrorEnabled();
    }

    @Override
    public void verbose(String tag, String msg) {
        // Checking the shared level before the tag lookup means disabled calls never reach
        // getLogger at all.
        if (isVerboseEnabled()) {
            LoggerFactory.getLogger(tag).trace(msg);
        }
    }

    @Override
    public void verbose(String tag, String msg, Throwable throwable) {
        if (isVerboseEnabled()) {
            LoggerFactory.getLogger(tag).trace(msg, throwable);
        }
    }

    @Override
    public void debug(String tag, String msg) {
        if (isDebugEnabled()) {
            LoggerFactory.getLogger(tag).debug(msg);
        }
    }

    @Override
    public void debug(String tag, String msg, Throwable throwable) {
        if (isDebugEnabled()) {
            LoggerFactory.getLogger(tag).debug(msg, throwable);
        }
    }

    @Override
    public void info(String tag, String msg) {
        if (isInfoEnabled()) {
            LoggerFactory.getLogger(tag).info(msg);
        }
    }

    @Override
    public void info(String tag, String msg, Throwable throwable) {
        if (isInfoEnabled()) {
            LoggerFactory.getLogger(tag).info(msg, throwable);
        }
    }

    @Override
    public void warn(String tag, String msg) {
        if (isWarnEnabled()) {
            LoggerFactory.getLogger(tag).warn(msg);
        }
    }

    @Override
    public void warn(String tag, String msg, Throwable throwable) {
        if (isWarnEnabled()) {
            LoggerFactory.getLogger(tag).warn(msg, throwable);
        }
    }

    @Override
    public void error(String tag, String msg) {
        if (isErrorEnabled()) {
            LoggerFactory.getLogger(tag).error(msg);
        }
    }

    @Override
    public void error(String tag, String msg, Throwable throwable) {
        if (isErrorEnabled()) {
            LoggerFactory.getLogger(tag).error(msg, throwable);
        }
    }
}
