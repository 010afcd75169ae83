/*
 * Loads an asset as a UTF-8 string and returns an empty string instead of throwing, so callers
 * need no error handling.
 */
package com.didi.payment.base.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads the app's asset files.
 */
public class AssertUtil {

    /** The asset's text, or "" when it cannot be read. */
    public static String readAssetsFile(Context context, String fileName) {
        if (context == null || fileName == null) {
            return "";
        }
        // Try-with-resources closes the stream on both the normal and the error path; bytes are
        // copied in 4096-byte chunks until read reports the end.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            return "";
        }
    }
}
