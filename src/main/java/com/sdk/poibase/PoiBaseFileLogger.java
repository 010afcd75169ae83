/*
 * Logger that appends INFO, WARN and ERROR lines to a per-day text file in a directory, doing the
 * file writes on one background HandlerThread. The handler and the directory are static, so every
 * instance shares them and the newest constructor call decides the directory. Each accepted call
 * formats a timestamped line on the caller's thread. It then posts a task that opens the day's
 * file in append mode, writes the line and closes it. The trace, debug, event and raw-output
 * methods do nothing.
 */
package com.sdk.poibase;

import android.os.Handler;
import android.os.HandlerThread;

import com.didi.sdk.logging.HeaderType;
import com.didi.sdk.logging.Level;
import com.didi.sdk.logging.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class PoiBaseFileLogger implements Logger {
    /**
     * Shared by all instances; while it is null, the logging methods write nothing.
     */
    private static Handler sFileLoggerHandler = null;
    private static File sLogPath = null;
    /**
     * Gives the time prefix of each line, e.g. 14:03:07.250; both formats use the device's default
     * locale.
     */
    private static final SimpleDateFormat LOG_DATE_FORMAT = new SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault());
    private static final SimpleDateFormat FILE_DATE_FORMAT = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

    /**
     * Starts the worker thread only when no handler exists, so later constructions reuse the same
     * thread and queue.
     */
    private static void create() {
        if (sFileLoggerHandler == null) {
            HandlerThread mFileLoggerThread = new HandlerThread("PoiBaseFileLoggerThread");
            mFileLoggerThread.start();
            sFileLoggerHandler = new Handler(mFileLoggerThread.getLooper());
        }
    }

    private static void destory() {
        if (sFileLoggerHandler != null) {
            sFileLoggerHandler.removeCallbacksAndMessages(null);
            sFileLoggerHandler.getLooper().quit();
            sFileLoggerHandler = null;
        }
    }

    PoiBaseFileLogger(File logsPath) {
        // Overwrites the static directory, which changes the target of every existing instance as
        // well.
        sLogPath = logsPath;
        create();
    }

    @Override
    public String getName() {
        return "TrackFileLogger";
    }

    @Override
    public void setName(String name) {
    }

    @Override
    public void println(String line) {

    }

    @Override
    public void write(byte[] bytes) {

    }

    @Override
    public HeaderType getHeaderType() {
        return null;
    }

    @Override
    public void setHeaderType(HeaderType headerType) {

    }

    @Override
    public boolean isTraceEnabled() {
        return true;
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public boolean isInfoEnabled() {
        return true;
    }

    @Override
    public boolean isWarnEnabled() {
        return true;
    }

    @Override
    public boolean isErrorEnabled() {
        return true;
    }

    @Override
    public void trace(String message, Object... objects) {

    }

    @Override
    public void debug(String message, Object... objects) {

    }

    @Override
    public void info(String message, Object... objects) {
        // Logging is a no-op until both the handler and the directory exist.
        if (sFileLoggerHandler != null && sLogPath != null) {
            String trackLog = formatLog(Level.INFO, message, objects);
            writeLog(trackLog);
        }
    }

    @Override
    public void warn(String message, Object... objects) {
        if (sFileLoggerHandler != null && sLogPath != null) {
            String trackLog = formatLog(Level.WARN, message, objects);
            writeLog(trackLog);
        }
    }

    @Override
    public void error(String message, Object... objects) {
        if (sFileLoggerHandler != null && sLogPath != null) {
            String trackLog = formatLog(Level.ERROR, message, objects);
            writeLog(trackLog);
        }
    }

    @Override
    public void trace(String message, Throwable throwable) {

    }

    @Override
    public void debug(String message, Throwable throwable) {

    }

    @Override
    public void info(String message, Throwable throwable) {

    }

    @Override
    public void warn(String message, Throwable throwable) {
        if (sFileLoggerHandler != null && sLogPath != null) {
            // Only the message is formatted and written; the throwable does not reach the file.
            String trackLog = formatLog(Level.WARN, message);
            writeLog(trackLog);
        }
    }

    @Override
    public void error(String message, Throwable throwable) {
        if (sFileLoggerHandler != null && sLogPath != null) {
            String trackLog = formatLog(Level.ERROR, message);
            writeLog(trackLog);
        }
    }

    @Override
    public void traceEvent(String message, Map<?, ?> map) {

    }

    @Override
    public void traceEvent(String message, Object... objects) {

    }

    @Override
    public void debugEvent(String message, Map<?, ?> map) {

    }

    @Override
    public void debugEvent(String message, Object... objects) {

    }

    @Override
    public void infoEvent(String message, Map<?, ?> map) {

    }

    @Override
    public void infoEvent(String message, Object... objects) {

    }

    @Override
    public void warnEvent(String message, Map<?, ?> map) {

    }

    @Override
    public void warnEvent(String message, Object... objects) {

    }

    @Override
    public void errorEvent(String message, Map<?, ?> map) {

    }

    @Override
    public void errorEvent(String message, Object... objects) {

    }

    private static String formatLog(Level level, String message, Object... args) {
        // Returns null for a null level or message, and also when String.format fails, e.g. on a
        // mismatched % directive.
        if (level == null || message == null) {
            return null;
        }

        try {
            String timeNow = LOG_DATE_FORMAT.format(new Date());
            String formatMessage = String.format(Locale.getDefault(), message, args);
            StringBuilder stringBuilder = new StringBuilder();
            // The line is the time, a space, the first letter of the level name, a slash and the
            // message, e.g. "09:15:02.031 W/tag text" for a WARN.
            stringBuilder.append(timeNow).append(" ").append(level.name().charAt(0)).append("/").append(formatMessage);
            return stringBuilder.toString();
        } catch (Exception e) {
        }

        return null;
    }

    private static File formatLogFile() {
        // Computed on every write, so writes made after midnight go to the next day's file; the
        // name is "_poibase_" plus an eight-digit yyyyMMdd date and ".txt".
        String date = FILE_DATE_FORMAT.format(new Date());
        StringBuilder fileName = new StringBuilder();
        fileName.append("_poibase_").append(date).append(".txt");
        return new File(sLogPath, fileName.toString());
    }

    private static void writeLog(final String trackLog) {
        // Tasks run in posting order on the single worker thread, so lines from all callers reach
        // the file in the order they were posted.
        sFileLoggerHandler.post(new Runnable() {
            @Override
            public void run() {
                FileOutputStream fos = null;
                try {
                    // true opens the file in append mode, so earlier lines of the same day are
                    // kept.
                    fos = new FileOutputStream(formatLogFile(), true);
                    // Errors while opening or writing are swallowed; the finally block still
                    // closes the stream.
                    OutputStreamWriter writer = new OutputStreamWriter(fos, "utf-8");
                    writer.write(trackLog);
                    writer.write("\n");
                    writer.flush();
                    writer.close();
                } catch (Exception e) {
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        });
    }

}
