/*
 * Static helpers for the download engine. They close streams without throwing, produce a
 * zero-padded MD5 hex string, check whether an active network is available, and format a byte
 * count as B, KB, MB or GB text.
 */
package com.didichuxing.download.engine;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.Closeable;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;

public class Utils {

    /**
     * Ignores null and only prints close failures, so callers can use it in finally blocks without
     * extra checks.
     */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String md5(String text) {
        String res = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(text.getBytes("UTF-8"));
            // BigInteger drops leading zero nibbles, so a digest starting with 0x0f gives 31 hex
            // digits until the loop below pads it to 32.
            res = new BigInteger(1, messageDigest.digest()).toString(16);
            while (res.length() < 32) {
                res = "0" + res;
            }
            return res;
        } catch (Exception e) {
            // Any failure, including a null text, is caught and returns null, because res has not
            // been assigned yet.
            return res;
        }
    }

    /**
     * 判断是否有网络
     */
    public static boolean isNetworkAvailable(Context context) {
        // Returns false when the context, the connectivity service or the active network is
        // missing.
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                  .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo active = cm.getActiveNetworkInfo();
        return active != null && active.isAvailable();
    }

    public static String getPrintSize(long size) {
        //如果字节数少于1024，则直接以B为单位，否则先除于1024
        if (size < 1024) {
            return String.valueOf(size) + "B";
        } else {
            size = size / 1024;
        }
        //如果原字节数除于1024之后，少于1024，则可以直接以KB作为单位
        //接下去以此类推
        if (size < 1024) {
            return String.valueOf(size) + "KB";
        } else {
            size = size / 1024;
        }
        if (size < 1024) {
            //以MB为单位：把此数乘以100之后再取整和取余
            size = size * 100;
            return String.valueOf((size / 100)) + "." + String.valueOf((size % 100)) + "MB";
        } else {
            //否则如果要以GB为单位的，先除于1024再作同样的处理
            size = size * 100 / 1024;
            return String.valueOf((size / 100)) + "." + String.valueOf((size % 100)) + "GB";
        }
    }
}
