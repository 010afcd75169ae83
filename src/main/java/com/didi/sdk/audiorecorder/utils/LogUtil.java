/*
 * Holds one process-wide LogAdapter and routes static log calls to it. init(AudioRecordContext)
 * chooses the adapter: an injected logger takes priority, and otherwise a DefaultLogAdapter is
 * created or reused and then configured from the context. The phone, debug and log-directory
 * accessors act only when the current adapter is a DefaultLogAdapter. Every log call is silently
 * dropped until an init call has installed an adapter.
 */
package com.didi.sdk.audiorecorder.utils;

import android.content.Context;

import com.didi.sdk.audiorecorder.AudioRecordContext;

import java.io.File;

public class LogUtil {

    private static final String TAG = "LogUtil -> ";

    /**
     * Static and unsynchronized. It is null until init succeeds, and it is replaced or
     * reconfigured on each later init.
     */
    private static LogAdapter mLogger;

    public static void init(AudioRecordContext recordContext) {
        // A null context leaves any current adapter in place.
        if (recordContext == null) {
            return;
        }
        AudioRecordContext.Logger logger = recordContext.getLogger();
        if (logger != null) {
            mLogger = new InjectedLogAdapter(logger);
            mLogger.init(recordContext);
        } else {
            // Reuses an existing DefaultLogAdapter, so repeated init calls keep the same instance
            // instead of replacing it.
            if (!(mLogger instanceof DefaultLogAdapter)) {
                mLogger = new DefaultLogAdapter();
            }
            DefaultLogAdapter adapter = (DefaultLogAdapter) mLogger;
            adapter.init(recordContext.getAppContext(), recordContext.debugable());
            adapter.refreshUserPhone(recordContext.getUserPhone());
        }
    }

    /**
     * 初始化
     *
     * @param context
     * @param isDebug
     */
    public static void init(Context context, boolean isDebug) {
        // Never creates an adapter. Before init(AudioRecordContext), or when an injected logger is
        // installed, this call does nothing.
        if (mLogger instanceof DefaultLogAdapter) {
            ((DefaultLogAdapter) mLogger).init(context, isDebug);
        }

    }

    /**
     * 更新用户手机号码
     *
     * @param phone
     */
    public static void updateUserPhone(String phone) {
        if (mLogger instanceof DefaultLogAdapter) {
            ((DefaultLogAdapter) mLogger).refreshUserPhone(phone);
        }
    }

    public static String getUserPhone() {
        if (mLogger instanceof DefaultLogAdapter) {
            return ((DefaultLogAdapter) mLogger).getUserPhone();
        }
        return null;
    }

    public static boolean isDebuggable() {
        return (mLogger instanceof DefaultLogAdapter) && ((DefaultLogAdapter) mLogger).isDebuggable();
    }

    public static File getLogDir() {
        if (mLogger instanceof DefaultLogAdapter) {
            return ((DefaultLogAdapter) mLogger).getLogDir();
        }
        return null;
    }

    /**
     * 记录日志
     *
     * @param message
     */
    public static void log(String... message) {
        if (mLogger != null) {
            mLogger.log(message);
        }
    }

    public static void log(String message) {
        if (mLogger != null) {
            mLogger.log(message);
        }
    }

    /**
     * 日志记录异常
     *
     * @param msg   自定义日志信息
     * @param error 异常
     */
    public static void log(String msg, Throwable error) {
        if (mLogger != null) {
            mLogger.log(msg, error);
        }
    }
}
