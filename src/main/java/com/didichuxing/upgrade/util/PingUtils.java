/*
 * Runs the system ping command against a host and pulls an IP address out of its text output. ping
 * builds the command line, runs it through Runtime.exec and collects every output line, then
 * appends the milliseconds until the last reply line. parseIpFromPing scans that text for the
 * address after "From" or "from", or else inside the parentheses of the PING header.
 * SystemUtil.getDownloadIp chains parseHostOfUrl, ping and parseIpFromPing.
 */
package com.didichuxing.upgrade.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

public class PingUtils {
  private static final String PING = "PING";
  private static final String PARENTHESE_OPEN_PING = "(";
  private static final String PARENTHESE_CLOSE_PING = ")";
  private static final String FROM_PING = "From";
  private static final String SMALL_FROM_PING = "from";

  private static final String ELAPSED_TIME = "elapsedTime";//拿ping记录当时的时间
  private static final String TAG = "UpgradeSDK_Ping";

  /**
   * Default deadline in seconds (ping -w) and echo count (ping -c) used by
   * SystemUtil.getDownloadIp.
   */
  public static final int PINT_TIMEOUT = 10;
  public static final int PINT_COUNT = 5;

  public PingUtils() {
  }

  public static String ping(int count, int timeout, String ip) {
    // A ttl of -1 makes the private overload leave out the -t option.
    return ping(count, timeout, -1, ip);
  }

  private static String ping(int count, int timeout, int ttl, String ip) {
    String temp = "";
    String cm;
    if (ttl < 0) {
      // With count 5, timeout 10 and host example.com this builds "ping -c 5 -w 10 example.com".
      cm = String.format("ping -c %d -w %d %s", new Object[]{Integer.valueOf(count), Integer.valueOf(timeout), ip});
    } else {
      cm = String.format("ping -c %d -w %d -t %d %s", new Object[]{Integer.valueOf(count), Integer.valueOf(timeout), Integer.valueOf(ttl), ip});
    }

    float intervalTime = 0.0F;
    Process process = null;
    BufferedReader reader = null;
    long startTime = System.nanoTime();

    String result;
    try {
      Runtime run = Runtime.getRuntime();
      process = run != null ? run.exec(cm) : null;
      if (process == null) {
        result = temp;
        return result;
      }

      reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

      String line;
      while ((line = reader.readLine()) != null) {
        temp = temp + line + "\n";
        // Lines containing "from" or "From" move intervalTime forward, so it ends as the time to
        // the last such line; 250,000,000 ns becomes 250.0 ms, and it stays 0.0 if no such line
        // arrives.
        if (line.contains(FROM_PING) || line.contains(SMALL_FROM_PING)) {
          long curTime = System.nanoTime();
          intervalTime = (float) (curTime - startTime) / 1000000.0F;
        }
      }

      // Appended after a completed read even when no line came, so that run never returns an empty
      // string.
      temp = temp + " elapsedTime: " + intervalTime;
    } catch (Throwable e) {
      temp = temp + e.getMessage();
    } finally {
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }

      if (process != null) {
        try {
          process.destroy();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

    }

    return temp;
  }

  public static String parseHostOfUrl(String url) {
    String host = "";

    try {
      URL url1 = new URL(url);
      host = url1.getHost();
    } catch (Exception e) {
      UpLogger.e(TAG, "getUrlHost Error");
    }

    return host;
  }

  /**
   * Uppercase "From" is checked before "from", so an uppercase match wins even when a lowercase
   * one appears earlier.
   */
  public static String parseIpFromPing(String traceRt) {
    String path = "";

    try {
      if (traceRt != null && traceRt.length() >= 1) {
        int indexE;
        if (traceRt.contains(FROM_PING)) {
          indexE = traceRt.indexOf(FROM_PING);
          // The offset 5 skips the keyword and the space after it; if a "(" appears anywhere
          // later, the text between it and the next ")" is taken.
          path = traceRt.substring(indexE + 5);
          if (path.contains(PARENTHESE_OPEN_PING)) {
            indexE = path.indexOf(PARENTHESE_OPEN_PING);
            int subfix = path.indexOf(PARENTHESE_CLOSE_PING);
            path = path.substring(indexE + 1, subfix);
          } else {
            indexE = path.indexOf("\n");
            path = path.substring(0, indexE);
            indexE = path.indexOf(" ");
            if (path.contains(":")) {
              indexE = path.indexOf(":");
            }

            path = path.substring(0, indexE);
          }
        } else if (traceRt.contains(SMALL_FROM_PING)) {
          indexE = traceRt.indexOf(SMALL_FROM_PING);
          path = traceRt.substring(indexE + 5);
          if (path.contains(PARENTHESE_OPEN_PING)) {
            indexE = path.indexOf(PARENTHESE_OPEN_PING);
            int subfix = path.indexOf(PARENTHESE_CLOSE_PING);
            path = path.substring(indexE + 1, subfix);
          } else {
            indexE = path.indexOf("\n");
            path = path.substring(0, indexE);
            indexE = path.indexOf(" ");
            if (path.contains(":")) {
              indexE = path.indexOf(":");
            }

            path = path.substring(0, indexE);
          }
        } else {
          // Text with none of "From", "from" or "PING" yields "*"; null or empty input yields "".
          if (!traceRt.contains(PING)) {
            return "*";
          }

          path = parseIpToPingFromPing(traceRt);
        }
      } else {
        path = "";
      }
    } catch (Exception e) {
      UpLogger.e(TAG, "parseIpFromPing error");
    }

    return path;
  }

  private static String parseIpToPingFromPing(String traceRt) {
    String path = "";
    if (traceRt != null && traceRt.contains(PING)) {
      int indexE = traceRt.indexOf(PARENTHESE_OPEN_PING);
      int indexS = traceRt.indexOf(PARENTHESE_CLOSE_PING);
      if (indexE > -1 && indexS > indexE && indexS <= traceRt.length()) {
        path = traceRt.substring(indexE + 1, indexS);
      }
    }

    return path;
  }
}
