package com.didi.mait.sdk.utils;

import java.io.File;
import java.io.IOException;

import net.lingala.zip4j.ZipFile;

public class ZipUtils {

    /** Extracts every entry of zipFile into destDir. */
    public static void unzipFile(File zipFile, File destDir) throws IOException {
        new ZipFile(zipFile).extractAll(destDir.getAbsolutePath());
    }
}
