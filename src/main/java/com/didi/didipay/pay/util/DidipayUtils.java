package com.didi.didipay.pay.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import com.didichuxing.security.safecollector.WsgSecInfo;

/** The calling page's name, the device fingerprint the risk headers carry, asset text. */
public final class DidipayUtils {

    private DidipayUtils() {
    }

    public static String getContextName(Context context) {
        // The context's full class name, e.g. the activity that opened the page.
        return context == null ? "" : context.getClass().getName();
    }

    public static String getDdfp(Context context) {
        return WsgSecInfo.customId(context);
    }

    /** The text (UTF-8) of an asset file, "" when it cannot be read. */
    public static String assetFileToString(Context context, String path) {
        // The asset stream is closed on every path, the failing one included.
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read blocks until at least one byte or returns -1 at the end, so > 0 stops only at
            // the end.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            // A missing or unreadable asset gives "", the same as an empty file.
            return "";
        }
    }
}
