/*
 * Provides two helpers: one turns a throwable and its cause chain into one text report, the other
 * builds an '@'-separated string of app and device details from WsgSecInfo values and screen
 * density.
 */
package com.didi.payment.hummer.utils;

import android.content.Context;

import com.didichuxing.security.safecollector.WsgSecInfo;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 提供通用功能
 */
public class CommonUtil {

    public static String reportException(Throwable e) {
        // A null throwable gives an empty report, not null.
        if (e == null) {
            return "";
        }
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            // Each trace goes both into the report buffer and to standard error.
            e.printStackTrace(pw);
            e.printStackTrace();

            Throwable cause = e.getCause();
            // Follows getCause until it returns null, adding each cause's trace in turn.
            while (cause != null) {
                cause.printStackTrace(pw);
                cause.printStackTrace();
                cause = cause.getCause();
            }

            pw.close();
            // Ends the report with a footer holding the current time at minute resolution.
            sw.append("=============END  " + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()) + "=============\n\n\n");
            return sw.toString();
        } catch (Exception reportError) {
            reportError.printStackTrace();
        }
        // An empty string is returned if building the report fails.
        return "";
    }

    public static String getUserAgent(Context context) {
        String mUserAgent;
        try {

            // Yields the form "@package@version@model@osVersion@density", where density is the
            // float display density, for example 2.75.
            mUserAgent = String.format("@%s@%s@%s@%s@%s",
                    WsgSecInfo.packageName(context),
                    WsgSecInfo.appVersionName(context),
                    WsgSecInfo.model(context),
                    WsgSecInfo.osVersion(context),
                    context.getResources().getDisplayMetrics().density);
        } catch (Exception e) {
            // Any failure reading these values makes the result null.
            mUserAgent = null;
            e.printStackTrace();
        }

        return mUserAgent;
    }


}
