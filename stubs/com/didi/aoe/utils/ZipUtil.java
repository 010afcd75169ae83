/*
 * Stand-in for the AoE SDK's zip helper (java.util.zip).
 */
package com.didi.aoe.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public final class ZipUtil {
    private ZipUtil() {
    }

    /** Writes a zip holding the one file. */
    public static void writeToZip(File zip, File file) throws IOException {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
             InputStream in = new FileInputStream(file)) {
            out.putNextEntry(new ZipEntry(file.getName()));
            in.transferTo(out);
            out.closeEntry();
        }
    }

    /**
     * Unpacks the zip into root/name: the zip's one top folder is renamed to name. False when the
     * zip cannot be read or holds nothing.
     */
    public static boolean unpackZipAndRename(String zipPath, String root, String name) {
        File target = new File(root, name);
        int count = 0;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                String path = entry.getName();
                int slash = path.indexOf('/');
                File file = new File(target, slash < 0 ? path : path.substring(slash + 1));
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    in.transferTo(out);
                }
                count++;
            }
        } catch (IOException e) {
            return false;
        }
        return count > 0;
    }
}
