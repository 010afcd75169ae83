/*
 * Writes a string of any length to the error log under tag WSGLOG in chunks of at most 2000
 * characters; null is ignored.
 */
package com.didi.security;

import android.util.Log;

public class LogUtils {
    private static final int LOG_MAXLENGTH = 2000;

    public static void logInfo(String content) {
        InfiniteLog(content);
    }

    private static void InfiniteLog(String content) {
        if (content == null) {
            return;
        }

        int contentLength = content.length();
        int loop = 0;
        int start = 0;
        int end = LOG_MAXLENGTH;
        // At most 100 chunks are written, so text past 200,000 characters is dropped; 4500
        // characters log as 0-2000, 2000-4000 and 4000-4500.
        while (loop < 100) {
            if (contentLength <= end) {
                Log.e("WSGLOG", content.substring(start, contentLength));
                break;
            } else {
                Log.e("WSGLOG", content.substring(start, end));
                start = end;
                end += LOG_MAXLENGTH;
                loop++;
            }
        }
    }
}
