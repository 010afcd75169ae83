/*
 * Thin wrapper that forwards log text, optionally with a prefix or the current call stack, to
 * LoginBaseFacade's log writer.
 */
package com.didi.unifylogin.utils;

import com.didi.sdk.util.TextUtil;
import com.didi.unifylogin.base.api.LoginBaseFacade;

public class LoginLog {

    /**
     * 写入日志
     *
     * @param info
     */
    public static void write(String info) {
        // Null or empty text is dropped without writing anything.
        if (!TextUtil.isEmpty(info)) {
            LoginBaseFacade.getInstance().writeLog(info);
        }
    }

    /**
     * 写入日志
     *
     * @param prefix
     * @param info
     */
    public static void write(String prefix, String info) {
        // Only info is checked; the prefix is passed on as given.
        if (!TextUtil.isEmpty(info)) {
            LoginBaseFacade.getInstance().writeLog(prefix, info);
        }
    }


    /**
     * 写入带堆栈信息的日志
     *
     * @param prefix
     * @param info
     */
    public static void writeWithStackTrace(String prefix, String info) {
        // Unlike the other writers, this one has no emptiness check and writes even when info is
        // empty, followed by the stack.
        StringBuilder builder = new StringBuilder();
        builder.append(info);
        builder.append("\n");

        try {
            // Frames are listed from the innermost call outward, one "Class.method(File:line)" per
            // line, and include this method's own frame.
            for (StackTraceElement ste : Thread.currentThread().getStackTrace()) {
                builder.append(ste.getClassName()).append(".").append(ste.getMethodName()).append("(").append(ste.getFileName()).append(":").append(ste.getLineNumber()).append(")\n");
            }
        } catch (Exception e) {
            // If the stack cannot be read, the text collected so far is still written below.
            e.printStackTrace();
        }
        LoginBaseFacade.getInstance().writeLog(prefix, builder.toString());
    }
}
