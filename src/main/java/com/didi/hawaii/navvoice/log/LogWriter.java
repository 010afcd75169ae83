/*
 * Log sink that LogImpl forwards each call to, with one method per level plus a Throwable overload
 * for errors.
 */
package com.didi.hawaii.navvoice.log;

public interface LogWriter {
    void d(String tag, String msg);

    void i(String tag, String msg);

    void e(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, Throwable error);
}
