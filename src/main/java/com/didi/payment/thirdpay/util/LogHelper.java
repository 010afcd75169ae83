/*
 * Logging helper that writes each message through a logger named by sTAG, prefixed with the
 * calling class and method and followed by a file:line reference.
 */
package com.didi.payment.thirdpay.util;

import android.text.TextUtils;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

/**
 * brief:一站式支付日志工具类
 */
public class LogHelper {

    private static String sTAG = "third_pay_log";
    public final static boolean debug = false;

    public static void fi(String msg) {
        fi(sTAG, msg);
    }

    /**
     * The TAG argument only goes to d; the logger itself is always obtained under sTAG.
     */
    public static void fi(String TAG, String msg) {

        Logger logger = LoggerFactory.getLogger(sTAG);

        // Index 4 counts frames from the top of the stack trace, including getStackTrace's own
        // frames. Adding or removing a wrapper between the caller and this call changes which
        // frame is reported.
        TagInfo tagInfo = createTagInfo(4);

        d(TAG, msg);

        logger.info("%s %s %s", tagInfo.tagName, msg, tagInfo.jumpInfo);
    }

    private static class TagInfo {
        private String tagName = "";
        private String jumpInfo = "";
    }

    private static TagInfo createTagInfo(int index) {
        TagInfo info = new TagInfo();

        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        if (null != elements && elements.length > index) {
            String fileName = elements[index].getClassName();
            if (!TextUtils.isEmpty(fileName)) {
                // Keeps the simple class name after the last dot. For example, a.b.WXZFFPayImpl
                // with method pay becomes "WXZFFPayImpl|pay".
                fileName = fileName.substring(fileName.lastIndexOf(".")+1, fileName.length()) + "|";
                fileName = fileName + elements[index].getMethodName();
                info.tagName = fileName;
                //输出语句对应的行跳转连接
                String jumpInfo = " (" + elements[index].getFileName() + ":" + elements[index].getLineNumber() + ") ";
                info.jumpInfo = jumpInfo;
            }
        }else{
            // If the stack is too short, the tag falls back to sTAG and jumpInfo stays empty.
            info.tagName = sTAG;
        }

        return info;
    }

    public static void d(String TAG, String msg) {
    }
}
