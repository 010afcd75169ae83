/*
 * Logger that appends INFO, WARN and ERROR lines to a per-day text file inside a directory, doing
 * the disk I/O on one background HandlerThread. The handler and the directory are static, so all
 * instances share one worker thread and the directory from the latest constructor call. Each
 * enabled method builds the line with formatLog on the caller's thread, then writeLog posts a task
 * that opens the day's file in append mode, writes the line and a newline, and closes it. The
 * other Logger methods do nothing.
 */
package com.didi.common.map.tracelog;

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

/**
 * write log to a daily txt file
 */
public class DidiMapFileLogger implements Logger {
    /**
     * Shared by all instances; every write is posted here, so writes run one at a time in posting
     * order on a single thread.
     */
    private static Handler sFileLoggerHandler;
    private static File sLogPath;

    /**
     * Static formatters reused for each line; LOG_DATE_FORMAT gives the time prefix of each line,
     * FILE_DATE_FORMAT the day part of the file name.
     */
    private static final SimpleDateFormat LOG_DATE_FORMAT = new SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault());
    private static final SimpleDateFormat FILE_DATE_FORMAT = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

    private static void create() {
        // The null check starts the thread only once; later instances reuse the running handler
        // and change only sLogPath.
        if (sFileLoggerHandler == null) {
            HandlerThread handlerThread = new HandlerThread("PoiBaseFileLoggerThread");
            handlerThread.start();
            sFileLoggerHandler = new Handler(handlerThread.getLooper());
        }
    }

    private static void destory() {
        if (sFileLoggerHandler != null) {
            sFileLoggerHandler.removeCallbacksAndMessages(null);
            sFileLoggerHandler.getLooper().quit();
            sFileLoggerHandler = null;
        }
    }

    /**
     * Package-private, so this logger is built inside this package, as setBaMaiLogPath does after
     * checking that the path is a directory.
     */
    DidiMapFileLogger(File logPath) {
        sLogPath = logPath;
        create();
    }

    @Override
    public void info(String message, Object... args) {
        // Both the handler and the directory must be set before anything is formatted or queued;
        // otherwise the call is a no-op.
        if (sFileLoggerHandler != null && sLogPath != null) {
            String msg = formatLog(Level.INFO, message, args);
            writeLog(msg);
        }
    }

    @Override
    public void info(String message, Throwable t) {

    }

    @Override
    public void debug(String message, Object... args) {

    }

    @Override
    public void debug(String message, Throwable t) {

    }

    @Override
    public void warn(String message, Throwable t) {
        if (sFileLoggerHandler != null && sLogPath != null) {
            // The Throwable is not written: the message arrives already formatted and is passed
            // with no arguments, so only the time and level prefix are added.
            String msg = formatLog(Level.WARN, message);
            writeLog(msg);
        }
    }

    @Override
    public void warn(String message, Object... args) {
        if (sFileLoggerHandler != null && sLogPath != null) {
            String msg = formatLog(Level.WARN, message, args);
            writeLog(msg);
        }
    }

    @Override
    public void error(String message, Throwable t) {
        if (sFileLoggerHandler != null && sLogPath != null) {
            String msg = formatLog(Level.ERROR, message);
            writeLog(msg);
        }
    }

    @Override
    public void error(String message, Object... args) {
        if (sFileLoggerHandler != null && sLogPath != null) {
            String msg = formatLog(Level.ERROR, message, args);
            writeLog(msg);
        }
    }

    @Override
    public void trace(String message, Throwable t) {

    }

    @Override
    public void trace(String message, Object... args) {

    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public boolean isTraceEnabled() {
        return true;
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
    public HeaderType getHeaderType() {
        return null;
    }

    @Override
    public void setHeaderType(HeaderType headerType) {

    }

    @Override
    public void infoEvent(String tag, Map<?, ?> args) {

    }

    @Override
    public void infoEvent(String tag, Object... args) {

    }

    @Override
    public void debugEvent(String tag, Map<?, ?> args) {

    }

    @Override
    public void debugEvent(String tag, Object... args) {

    }

    @Override
    public void warnEvent(String tag, Map<?, ?> args) {

    }

    @Override
    public void warnEvent(String tag, Object... args) {

    }

    @Override
    public void errorEvent(String tag, Map<?, ?> args) {

    }

    @Override
    public void errorEvent(String tag, Object... args) {

    }

    @Override
    public void traceEvent(String tag, Map<?, ?> args) {

    }

    @Override
    public void traceEvent(String tag, Object... args) {

    }

    @Override
    public String getName() {
        return "TrackFileLogger";
    }

    @Override
    public void setName(String name) {
        
    }

    /**
     * Builds "time level-letter/text", for example an INFO call with message "%s %s" and args
     * "Tag", "hello" gives the time, a space, then "I/Tag hello"; a null level or message, or any
     * formatting exception, returns null.
     */
    private static String formatLog(Level level, String message, Object... args) {
        if (level != null && message != null) {
            try {
                return LOG_DATE_FORMAT.format(new Date()) + " " + level.name().charAt(0) + "/" + String.format(Locale.getDefault(), message, args);
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    private static File formatLogFile() {
        // The name changes with the day, so lines go to one file per day, for example "_poibase_"
        // followed by yyyyMMdd and ".txt" in sLogPath.
        String logfile = "_poibase_" + FILE_DATE_FORMAT.format(new Date()) + ".txt";
        return new File(sLogPath, logfile);
    }

    private static void writeLog(final String msg) {
        // The message is captured by the Runnable; the file name is worked out when the task runs,
        // so a line is filed under the day it is written, not the day it was queued.
        sFileLoggerHandler.post(new Runnable() {
            @Override
            public void run() {
                FileOutputStream fos = null;
                try {
                    // Append mode keeps earlier lines of the same day; the file is opened and
                    // closed for each line, so nothing stays open between writes.
                    fos = new FileOutputStream(formatLogFile(), true);
                    OutputStreamWriter osw = new OutputStreamWriter(fos, "utf-8");
                    osw.write(msg);
                    osw.write("\n");
                    osw.flush();
                    osw.close();
                } catch (Exception e) {
                } finally {
                    // Closing the stream again in finally covers the case where an exception
                    // stopped the writer before osw.close(); every error is swallowed so the
                    // worker thread keeps running.
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

}
