/*
 * Static logging facade that forwards debug, info, warn and error calls to one pluggable
 * LogWriter, dropping each message while none is set. Every method synchronizes on the class, so
 * replacing the writer and writing through it never overlap.
 */
package com.didi.hawaii.navvoice.log;

public final class LogImpl {
    /**
     * Package-private and null until setLogWriter is called, and null silences all output.
     */
    static LogWriter sLogWriter;

    public static synchronized void setLogWriter(LogWriter logWriter) {
        sLogWriter = logWriter;
    }

    public static synchronized void d(String tag, String msg) {
        if (sLogWriter != null) {
            sLogWriter.d(tag, msg);
        }
    }

    public static synchronized void i(String tag, String msg) {
        if (sLogWriter != null) {
            sLogWriter.i(tag, msg);
        }
    }

    public static synchronized void e(String tag, String msg) {
        if (sLogWriter != null) {
            sLogWriter.e(tag, msg);
        }
    }

    public static synchronized void w(String tag, String msg) {
        if (sLogWriter != null) {
            sLogWriter.w(tag, msg);
        }
    }

    public static synchronized void e(String tag, Throwable error) {
        if (sLogWriter != null) {
            sLogWriter.e(tag, error);
        }
    }
}
