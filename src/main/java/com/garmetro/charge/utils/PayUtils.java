/*
 * Entry points for H5 payments. The WeChat and Alipay calls each hand their JSON parameters and
 * the bridge callback to a new service object. The class also checks whether the Alipay app is
 * installed and builds the SHA-1 sign of WeChat parameters. One shared instance is reached through
 * getInstance, and it holds no state of its own.
 */
package com.garmetro.charge.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.garmetro.charge.pay.AlipayService;
import com.garmetro.charge.pay.NameValuePair;
import com.garmetro.charge.pay.WechatPayService;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.json.JSONObject;

/**
 * The H5 pages' WeChat and Alipay payments (FusionModule.payByWX / payByAli).
 */
public class PayUtils {

    /**
     * Package name looked up by checkAlipayAppInstalled.
     */
    private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    private static final PayUtils INSTANCE = new PayUtils();

    public static PayUtils getInstance() {
        return INSTANCE;
    }

    public void payByWechat(Context context, JSONObject param, CallbackFunction callback) {
        new WechatPayService().payByWechat(context, param, callback);
    }

    public void payByAlipay(Activity activity, JSONObject param, CallbackFunction callback) {
        new AlipayService().payByAlipay(activity, param, callback);
    }

    public boolean checkAlipayAppInstalled(Context context) {
        try {
            // getPackageInfo throws NameNotFoundException for a package it cannot find, and that
            // exception is the only path to false.
            context.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The app-side WeChat sign: SHA-1 (hex) of "k1=v1&k2=v2..." in the order given. */
    public String genSign(List<NameValuePair> params) {
        // Pairs are joined in list order, with no sorting or escaping: (appid, a) then (noncestr,
        // b) gives "appid=a&noncestr=b"; an empty list hashes an empty string.
        StringBuilder sb = new StringBuilder();
        for (NameValuePair pair : params) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(pair.getName()).append('=').append(pair.getValue());
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(sb.toString().getBytes(StandardCharsets.UTF_8))) {
                // The format %02x keeps each byte's leading zero, so the 20-byte digest always
                // becomes 40 lowercase hex characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-1, so this is not expected; it is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }
}
