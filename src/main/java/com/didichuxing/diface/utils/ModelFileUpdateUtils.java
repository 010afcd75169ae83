package com.didichuxing.diface.utils;

import android.content.Context;

import com.didichuxing.dfbasesdk.AppContextHolder;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The Alpha algorithm's model files in the app's private directory dfalpha_models; their version is
 * the "version" file that a model update unpacks there.
 */
public class ModelFileUpdateUtils {

    public static String getModelFilesVersion() {
        Context context = AppContextHolder.getAppContext();
        // Before AppContextHolder is initialized, there is no directory to read from.
        if (context == null) {
            return "";
        }
        File version = new File(context.getDir("dfalpha_models", Context.MODE_PRIVATE), "version");
        try {
            // A missing version file and a read error both give an empty result. Surrounding
            // whitespace is trimmed.
            return version.isFile() ? new String(Files.readAllBytes(version.toPath()), StandardCharsets.UTF_8).trim() : "";
        } catch (IOException e) {
            return "";
        }
    }
}
