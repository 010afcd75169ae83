/*
 * Stand-in for the AoE SDK's file helper: the downloaded models live in files/aoe_models, one
 * folder per model version (<modelDir>_<version>).
 */
package com.didi.aoe.utils;

import android.content.Context;

import java.io.File;

public final class FileUtil {
    private FileUtil() {
    }

    /** The app's cache folder of that name, made when missing. */
    public static String prepareTempFilesDirPath(Context context, String name) {
        File dir = new File(context.getCacheDir(), name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** The folder of the downloaded models, made when missing. */
    public static String prepareRootPath(Context context) {
        File dir = new File(context.getFilesDir(), "aoe_models");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** The folder name under the downloaded models' folder. */
    public static String prepareFilesDirPath(Context context, String name) {
        return new File(prepareRootPath(context), name).getAbsolutePath();
    }

    /** Removes every downloaded version of the model. */
    public static void cleanDownloadsModels(Context context, String modelDir) {
        File[] dirs = new File(prepareRootPath(context)).listFiles();
        if (dirs != null) {
            for (File dir : dirs) {
                if (dir.getName().startsWith(modelDir + "_")) {
                    delete(dir);
                }
            }
        }
    }

    /** Removes the other downloaded versions of the model, keeping the folder keep. */
    public static void deleteDirsExcept(String root, String modelDir, String keep) {
        File[] dirs = new File(root).listFiles();
        if (dirs != null) {
            for (File dir : dirs) {
                if (dir.isDirectory() && dir.getName().startsWith(modelDir + "_") && !dir.getName().equals(keep)) {
                    delete(dir);
                }
            }
        }
    }

    public static void deleteDirs(String root, String name) {
        delete(new File(root, name));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
