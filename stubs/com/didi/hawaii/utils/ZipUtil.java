/*
 * Stand-in for the map SDK's utilities (package com.didi.hawaii.utils has no first-commit source): written from the app's callers.
 */
package com.didi.hawaii.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Unpacks a zip file into a folder. */
public final class ZipUtil {
    private ZipUtil() {}

    public static boolean unzipFile(String zipFilePath, String destDir) {
        File dest = new File(destDir);
        if (!dest.isDirectory() && !dest.mkdirs()) {
            return false;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(zipFilePath);
            ZipInputStream zip = new ZipInputStream(in);
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            String root = dest.getCanonicalPath() + File.separator;
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(dest, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                OutputStream os = new FileOutputStream(out);
                try {
                    int n;
                    while ((n = zip.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                } finally {
                    IO.safeClose(os);
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            IO.safeClose(in);
        }
    }
}
