/*
 * Appends timestamped log lines to a per-day text file on a dedicated background thread. init
 * starts the thread and its Handler, and setLogPath supplies the target directory. info, warn and
 * error build the line on the caller's thread and post the append to that Handler, so lines reach
 * the file in call order. writeLog drops lines silently until both init and setLogPath have run,
 * and again after destroy.
 */
package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.telvevan.common.tracesdk.TraceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 专门的本地文件日志记录类
 *
 */
class LocFileLogger {
    /**
     * Prefixes every line with the time of day to the millisecond, giving lines such as
     * "14:03:07.250 I/message".
     */
    private static final SimpleDateFormat LOG_DATE_FORMAT = new SimpleDateFormat("HH:mm:ss.SSS", Locale.ENGLISH);
    /**
     * Day stamp in the file name, so each calendar day starts a new file.
     */
    private static final SimpleDateFormat FILE_DATE_FORMAT = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);

    private Context mContext;
    private File mLogPath;
    /**
     * Null before init and after destroy; writeLog returns early while it is null.
     */
    private Handler mFileLoggerHandler = null;

    /**
     * The application context is kept, so the Context a caller passes in is not itself held by the
     * logger.
     */
    void init(Context context) {
        mContext = context.getApplicationContext();

        // Init file logger thread
        if (mFileLoggerHandler == null) {
            // Because of the null check, a repeated init reuses the running thread instead of
            // starting another.
            HandlerThread fileLoggerThread = new HandlerThread("LocSDKFileLoggerThread");
            fileLoggerThread.start();
            mFileLoggerHandler = new Handler(fileLoggerThread.getLooper());
        }
    }

    /**
     * Pending writes are dropped, the looper quits so the thread ends, and the null Handler makes
     * later writes no-ops while letting a later init start a fresh thread.
     */
    void destroy() {
        if (mFileLoggerHandler != null) {
            mFileLoggerHandler.removeCallbacksAndMessages(null);
            mFileLoggerHandler.getLooper().quit();
            mFileLoggerHandler = null;
        }
    }

    /**
     * The directory need not exist yet; each write creates it when missing.
     */
    void setLogPath(File logPath) {
        mLogPath = logPath;
    }

    public void info(String template, Object... args) {
        writeLog(formatLog("I", template, args));
    }

    public void warn(String template, Object... args) {
        writeLog(formatLog("W", template, args));
    }

    public void error(String template, Object... args) {
        writeLog(formatLog("E", template, args));
    }

    /**
     * Returns null when level or template is null or String.format throws; for example, level "I",
     * template "fix %d" and argument 3 give "14:03:07.250 I/fix 3".
     */
    private static String formatLog(String level, String template, Object... args) {
        if (level == null || template == null) {
            return null;
        }
        String log;
        try {
            log = LOG_DATE_FORMAT.format(new Date())
                    + " " + level + "/"
                    + String.format(Locale.getDefault(), template, args);
        } catch (Exception e) {
            return null;
        }
        return log;
    }

    private void writeLog(final String log) {
        // Fields are read once into locals so the null check and the posted task use the same
        // values, and the anonymous Runnable can capture them.
        final Context context = mContext;
        Handler handler = mFileLoggerHandler;
        final File logPath = mLogPath;
        if (context == null || handler == null || logPath == null) {
            return;
        }
        handler.post(new Runnable() {

            @Override
            public void run() {
                FileOutputStream out = null;
                try {
                    if (!logPath.exists()) {
                        logPath.mkdirs();
                    }

                    // Lines written on the same day go to one file named from the uid, "_locsdk_"
                    // and the day stamp.
                    String fileName = TraceUtils.getUid(context)
                            + "_locsdk_"
                            + FILE_DATE_FORMAT.format(new Date())
                            + ".txt";
                    // Append mode keeps lines already written to today's file.
                    out = new FileOutputStream(new File(logPath, fileName), true);
                    OutputStreamWriter writer = new OutputStreamWriter(out, Charset.forName("UTF-8"));
                    writer.write(log);
                    writer.write("\n");
                    writer.flush();
                    writer.close();
                } catch (Exception ignore) {
                } finally {
                    // Closes the stream even when creating the writer or writing throws; any
                    // exception here only loses that one line.
                    if (out != null) {
                        try {
                            out.close();
                        } catch (Exception ignore) {
                        }
                    }
                }
            }
        });
    }
}
