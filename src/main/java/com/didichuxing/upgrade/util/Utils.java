/*
 * Small helpers for stripping whitespace from strings and checking free storage. checkFreeSpace
 * compares a byte count with getSDFreeSpace, which reads the partition of
 * Environment.getDataDirectory through StatFs.
 */
package com.didichuxing.upgrade.util;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;

public class Utils {

  public static String deleteBlank(String text) {
    if (TextUtils.isEmpty(text)) {
      return "";
    }
    // The pattern removes every whitespace character, e.g. "a b\tc" becomes "abc".
    return text.replaceAll("\\s*","");
  }

  public static boolean checkFreeSpace(long size) {
    long sdSize = getSDFreeSpace();
    if (sdSize >= size) {
      return true;
    }
    UpLogger.d("UpgradeSDK_FileUtils","sdcard have not enough space");
    return false;
  }

  public static long getSDFreeSpace() {
    long freeSpace = 0;
    long blockSize = 0;
    long availableBlocks = 0;
    long totalBlocks = 0;
    try {
      File path = Environment.getDataDirectory();
      StatFs stat = new StatFs(path.getPath());
      // The long getters exist from API 18; older devices use the int versions.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
        blockSize = stat.getBlockSizeLong();

        totalBlocks = stat.getBlockCountLong();

        availableBlocks = stat.getAvailableBlocksLong();
      } else {
        blockSize = stat.getBlockSize();
        totalBlocks = stat.getBlockCount();
        availableBlocks = stat.getAvailableBlocks();
      }
    } catch (Exception e) {
      // keep the values read before the failure
    }

    // If StatFs failed, unread values stay 0 and the result is 0 bytes; otherwise e.g. 1,000
    // available blocks of 4,096 bytes give 4,096,000.
    freeSpace = availableBlocks * blockSize;

    long size = totalBlocks * blockSize;
    UpLogger.d("UpgradeSDK_FileUtils", "Total Size：" + size + " Available Size：" + freeSpace);

    return freeSpace;
  }

}
