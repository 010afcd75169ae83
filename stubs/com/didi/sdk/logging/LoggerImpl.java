/*
 * Stand-in for the host SDK's logging library (package com.didi.sdk.logging has no first-commit source): written from the app's callers.
 */
package com.didi.sdk.logging;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * The logger of {@link LoggerFactory}: logcat always, the module's day file once the factory has
 * a folder. Debug and trace lines are kept only when the config is debuggable.
 */
final class LoggerImpl implements Logger {

    private String mName;
    private final String mModule;
    private HeaderType mHeaderType = HeaderType.SHORT;

    LoggerImpl(String name, String module) {
        mName = name;
        mModule = module;
    }

    private boolean enabled(Level level) {
        if (level.compareTo(Level.INFO) >= 0) {
            return true;
        }
        LoggerConfig config = LoggerFactory.config();
        return config == null || config.isDebuggable();
    }

    private void log(Level level, String message, Object[] args, Throwable t) {
        if (!enabled(level)) {
            return;
        }
        String text = format(message, args);
        if (t != null) {
            StringWriter sw = new StringWriter();
            t.printStackTrace(new PrintWriter(sw));
            text = text + "\n" + sw;
        }
        Log.println(level.priority, mName, text);
        write(level, text);
    }

    private void event(Level level, String tag, Object payload) {
        log(level, tag + " " + payload, null, null);
    }

    /** Replaces each {} with the next argument; arguments left over are appended. */
    static String format(String message, Object[] args) {
        if (message == null) {
            message = "null";
        }
        if (args == null || args.length == 0) {
            return message;
        }
        StringBuilder sb = new StringBuilder();
        int from = 0;
        int index = 0;
        int at;
        while (index < args.length && (at = message.indexOf("{}", from)) >= 0) {
            sb.append(message, from, at).append(args[index++]);
            from = at + 2;
        }
        sb.append(message.substring(from));
        if (index < args.length) {
            sb.append(' ').append(Arrays.toString(Arrays.copyOfRange(args, index, args.length)));
        }
        return sb.toString();
    }

    private void write(Level level, String text) {
        File dir = LoggerFactory.logDir();
        if (dir == null) {
            return;
        }
        Date now = new Date();
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now);
        File file = new File(dir, mModule + "-" + day + ".log");
        LoggerConfig config = LoggerFactory.config();
        if (config != null && file.length() > config.getMaxFileSize()) {
            return;
        }
        String header = mHeaderType == HeaderType.NONE ? ""
                : new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " " + level + " "
                + (mHeaderType == HeaderType.FULL ? mModule + "/" : "") + mName + ": ";
        synchronized (LoggerImpl.class) {
            try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
                writer.write(header + text + "\n");
            } catch (IOException ignored) {
                // logging never fails its caller
            }
        }
    }

    @Override public void trace(String message, Object... args) { log(Level.TRACE, message, args, null); }
    @Override public void trace(String message, Throwable t) { log(Level.TRACE, message, null, t); }
    @Override public void debug(String message, Object... args) { log(Level.DEBUG, message, args, null); }
    @Override public void debug(String message, Throwable t) { log(Level.DEBUG, message, null, t); }
    @Override public void info(String message, Object... args) { log(Level.INFO, message, args, null); }
    @Override public void info(String message, Throwable t) { log(Level.INFO, message, null, t); }
    @Override public void warn(String message, Object... args) { log(Level.WARN, message, args, null); }
    @Override public void warn(String message, Throwable t) { log(Level.WARN, message, null, t); }
    @Override public void error(String message, Object... args) { log(Level.ERROR, message, args, null); }
    @Override public void error(String message, Throwable t) { log(Level.ERROR, message, null, t); }

    @Override public boolean isTraceEnabled() { return enabled(Level.TRACE); }
    @Override public boolean isDebugEnabled() { return enabled(Level.DEBUG); }
    @Override public boolean isInfoEnabled() { return enabled(Level.INFO); }
    @Override public boolean isWarnEnabled() { return enabled(Level.WARN); }
    @Override public boolean isErrorEnabled() { return enabled(Level.ERROR); }

    @Override public HeaderType getHeaderType() { return mHeaderType; }
    @Override public void setHeaderType(HeaderType headerType) { mHeaderType = headerType; }

    @Override public void traceEvent(String tag, Map<?, ?> args) { event(Level.TRACE, tag, args); }
    @Override public void traceEvent(String tag, Object... args) { event(Level.TRACE, tag, Arrays.toString(args)); }
    @Override public void debugEvent(String tag, Map<?, ?> args) { event(Level.DEBUG, tag, args); }
    @Override public void debugEvent(String tag, Object... args) { event(Level.DEBUG, tag, Arrays.toString(args)); }
    @Override public void infoEvent(String tag, Map<?, ?> args) { event(Level.INFO, tag, args); }
    @Override public void infoEvent(String tag, Object... args) { event(Level.INFO, tag, Arrays.toString(args)); }
    @Override public void warnEvent(String tag, Map<?, ?> args) { event(Level.WARN, tag, args); }
    @Override public void warnEvent(String tag, Object... args) { event(Level.WARN, tag, Arrays.toString(args)); }
    @Override public void errorEvent(String tag, Map<?, ?> args) { event(Level.ERROR, tag, args); }
    @Override public void errorEvent(String tag, Object... args) { event(Level.ERROR, tag, Arrays.toString(args)); }

    @Override public String getName() { return mName; }
    @Override public void setName(String name) { mName = name; }
}
