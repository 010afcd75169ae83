/*
 * Recursive folder emptying, zip unpacking with a check on where each entry lands, and UTF-8 text
 * reading. The package-private copy loop is shared by these methods and by HttpUtil.
 */
package com.didi.thanos.weex.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File helpers of the Thanos debug tools: empty a folder, unpack a bundle zip, read a text file.
 */
public class FileUtils {

    /** Deletes everything inside the folder and keeps the folder. */
    public static void cleanDirectory(File dir) throws IOException {
        File[] files = dir.listFiles();
        // listFiles returns null for a non-folder or a read error, so both end here.
        if (files == null) {
            throw new IOException("not a directory: " + dir);
        }
        for (File file : files) {
            // A subfolder is emptied first because delete only removes an empty folder; a failed
            // delete throws and leaves what was already removed gone.
            if (file.isDirectory()) {
                cleanDirectory(file);
            }
            if (!file.delete()) {
                throw new IOException("cannot delete " + file);
            }
        }
    }

    /** Unpacks the zip into the folder; entries that would land outside it are refused. */
    public static void unzip(File zip, File dir) throws IOException {
        // The trailing separator stops a sibling such as "/data/out2" from passing the prefix test
        // for "/data/out".
        String base = dir.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(dir, entry.getName());
                // An entry like "../x" resolves outside base and throws; entries unpacked before
                // it stay on disk.
                if (!target.getCanonicalPath().startsWith(base)) {
                    throw new IOException("zip entry outside the target: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Makes the parent folders for a file whose folder entry is missing or comes later
                // in the zip.
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    // The zip stream yields only the current entry's bytes here and must stay open
                    // for the next entry, so only out is closed.
                    copy(in, out);
                }
            }
        }
    }

    public static String readFile(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        // Reads up to 8 KB at a time until the stream returns -1.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
