/*
 * Collects device and app details for the upgrade SDK, mostly by delegating to WsgSecInfo and
 * caching some results in static fields. init keeps the application context of the first non-null
 * context and fetches the CPU serial on a background thread so later getCPUSerialno calls can
 * return the cached value. The screen getters read that stored context, so init must have run with
 * a non-null context first. getDownloadIp chains PingUtils calls to turn a download URL into an
 * IP.
 */
package com.didichuxing.upgrade.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.didichuxing.security.safecollector.WsgSecInfo;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 系统信息
 */
@Deprecated
public class SystemUtil {
  private static Context sContext;
  private static String mCPUSerial;
  private static String mCPUAbi;
  private static String packageName;

  /**
   * 初始化
   */
  public static void init(Context context) {
    if (sContext == null && context != null) {
      sContext = context.getApplicationContext();
      Thread thread = new Thread("UpgradeSDK-Utils"){
        @Override
        public void run() {
          getCPUSerialno();
        }
      };
      thread.start();
    }
  }


  public static String getVersion() {
    String version = Build.VERSION.SDK;
    return TextUtils.isEmpty(version) ? "" : version;
  }

  public static String getCPUSerialno() {
    // Null or empty results are not cached, so the lookup repeats on each call until WsgSecInfo
    // returns text; getCPUAbi and getPackageName cache the same way.
    if(TextUtils.isEmpty(mCPUSerial)){
      mCPUSerial = WsgSecInfo.cpuSerialNo();
    }
    return mCPUSerial;
  }

  public static String getCPUAbi(){
    if(TextUtils.isEmpty(mCPUAbi)){
      mCPUAbi = WsgSecInfo.cpu();
    }
    return mCPUAbi;
  }

  public static int getScreenWidth() {
    DisplayMetrics dm = sContext.getResources().getDisplayMetrics();
    return dm.widthPixels;
  }

  public static int getScreenHeight() {
    DisplayMetrics dm = sContext.getResources().getDisplayMetrics();
    return dm.heightPixels;
  }

  public static String getScreenInfo() {
    return getScreenWidth()+"x"+getScreenHeight();
  }

  public static String getOSVersion() {
    return WsgSecInfo.osVersion();
  }

  public static String getVersionName() {
    return WsgSecInfo.appVersionName();
  }

  public static int getVersionCode() {
    return WsgSecInfo.appVersionCode();
  }

  private static String getLastModifiedMD5Str() {
    // File.lastModified gives 0 for a missing file, so the hash is then taken of the string "0".
    File mFile = new File("/system/build.prop");
    Long mLong = mFile.lastModified();
    String mStr = mLong.toString();
    char[] c = md5(mStr);
    return c == null ? null : new String(c);
  }

  /**
   * MD5 digest of the string as upper-case hex characters, or null if MD5 is unavailable.
   */
  private static char[] md5(String text) {
    MessageDigest messagedigest;
    char[] bar;
    try {
      messagedigest = MessageDigest.getInstance("MD5");
      messagedigest.update(text.getBytes());
      byte[] bytes = messagedigest.digest();
      // Two hex characters per digest byte, so the 16 MD5 bytes fill 32 characters.
      char[] array = new char[bytes.length << 1];
      byte index = 0;
      for (int i = 0; i < array.length; i += 2) {
        int b = bytes[index++] & 0xFF;
        // Bytes below 16 get an explicit leading zero, e.g. 0x0A becomes "0A"; larger ones split
        // into high and low nibble, e.g. 0xAB becomes 'A' then 'B'.
        if (b < 16) {
          array[i] = '0';
          array[i + 1] = getHexchar(b);
          continue;
        }
        array[i] = getHexchar(b >> 4);
        array[i + 1] = getHexchar(b & 0x0F);
      }
      bar = array;
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
      bar = null;
    }
    return bar;
  }

  public static String getDownloadIp(String  url){
    if (TextUtils.isEmpty(url)) {
      return "";
    }

    String host = PingUtils.parseHostOfUrl(url);
    if (TextUtils.isEmpty(host)) {
      return "";
    }

    // Blocks the calling thread while ping runs, which can last up to the 10-second deadline for
    // the 5 echoes.
    String ping = PingUtils.ping(PingUtils.PINT_COUNT, PingUtils.PINT_TIMEOUT, host);
    return PingUtils.parseIpFromPing(ping);
  }

  public static String getPackageName(){
    if(TextUtils.isEmpty(packageName)){
      packageName = WsgSecInfo.packageName();
    }
    return packageName;
  }

  public static String getModel() {
     return WsgSecInfo.model();
  }

  public static String getBrand() {
    return WsgSecInfo.brand();
  }

  /**
   * Maps 0..9 to '0'..'9' and 10..15 to 'A'..'F', e.g. 11 gives 'B'.
   */
  private static char getHexchar(int b) {
    return b < 10 ? (char) ('0' + b) : (char) ('A' + b - 10);
  }
}
