/*
 * Stand-in for the MFE bundle loader's zip helper: the Mait SDK's unzip, by paths.
 */
package com.valrelin.bridge.hummer.apollo.utils;

import java.io.File;
import java.io.IOException;

public class ZipUtils extends com.didi.mait.sdk.utils.ZipUtils {

    public static void unzipFile(String zipPath, String destPath) throws IOException {
        unzipFile(new File(zipPath), new File(destPath));
    }
}
