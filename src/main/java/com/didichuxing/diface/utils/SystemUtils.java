package com.didichuxing.diface.utils;

import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Device facts for the face reports.
 */
public class SystemUtils {

    /** The CPU's name from /proc/cpuinfo, else the primary ABI. */
    public static String getCpuName() {
        // The first line with either key wins; a key line without a colon is skipped and the scan
        // goes on.
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Hardware") || line.startsWith("model name")) {
                    int colon = line.indexOf(':');
                    if (colon > 0) {
                        return line.substring(colon + 1).trim();
                    }
                }
            }
        } catch (IOException e) {
            // no cpuinfo: fall back to the ABI
        }
        // Empty only when the device lists no ABI at all.
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }
}
