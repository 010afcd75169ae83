/*
 * Stand-in for the carriers' one-key login SDK: this phone's number is the SIM's line number,
 * the carrier comes from the SIM operator code, and the carrier's token service is the one at
 * the system property carrier.auth.server (the local server's CarrierApi in tests); the sign-in
 * service turns a token back into the number.
 */
package com.didi.thirdpartylogin.carrier;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.didi.thirdpartylogin.base.OneKey;
import com.didi.thirdpartylogin.base.ThirdPartyLoginListener;
import com.didi.thirdpartylogin.base.onekey.AbsOneKeyLogin;
import com.didi.thirdpartylogin.base.onekey.OnGetPhoneListener;
import com.didi.thirdpartylogin.base.onekey.OneKeyPhoneModel;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class SimOneKeyLogin extends AbsOneKeyLogin {

    public static final String CHANNEL = "onekey";

    private Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetPhoneListener registered;

    public SimOneKeyLogin() {
        super(CHANNEL);
    }

    /** The app this SDK runs in; a new app has no number fetched yet. */
    public void attach(Context context) {
        if (this.context != context.getApplicationContext()) {
            this.context = context.getApplicationContext();
            mOneKeyPhoneModel = null;
        }
    }

    private TelephonyManager telephony() {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    @Override
    public boolean isSupport() {
        return telephony().getSimState() == TelephonyManager.SIM_STATE_READY && getOneKeySupplier() != null;
    }

    @Override
    public OneKey getOneKeySupplier() {
        String op = telephony().getSimOperator();
        if (op == null) {
            return null;
        }
        switch (op) {
            case "46000": case "46002": case "46004": case "46007": case "46008":
                return OneKey.CMCC;
            case "46001": case "46006": case "46009":
                return OneKey.CUCC;
            case "46003": case "46005": case "46011":
                return OneKey.CTCC;
            default:
                return null;
        }
    }

    private String lineNumber() {
        try {
            String number = telephony().getLine1Number();
            if (number == null) {
                return "";
            }
            number = number.replaceAll("[^0-9]", "");
            return number.length() > 11 ? number.substring(number.length() - 11) : number;
        } catch (SecurityException e) {
            return "";
        }
    }

    @Override
    public void preGetPhoneInfo(OnGetPhoneListener listener) {
        getPhoneInfo(listener);
    }

    @Override
    public void getPhoneInfo(final OnGetPhoneListener listener) {
        isGettingPhone = true;
        new Thread(() -> {
            String number = isSupport() ? lineNumber() : "";
            main.post(() -> {
                isGettingPhone = false;
                if (number.length() == 11) {
                    OneKey supplier = getOneKeySupplier();
                    String vendor = supplier == OneKey.CMCC ? "中国移动" : supplier == OneKey.CUCC ? "中国联通" : "中国电信";
                    mOneKeyPhoneModel = new OneKeyPhoneModel(number.substring(0, 3) + "****" + number.substring(7),
                            vendor, vendor + "认证服务条款", null);
                    if (listener != null) {
                        listener.onGetPhoneSuccess(mOneKeyPhoneModel);
                    }
                } else if (listener != null) {
                    listener.onGetPhoneFail("no line number");
                }
                if (listener != null) {
                    listener.onGetPhoneFinish();
                }
                OnGetPhoneListener waiting = registered;
                if (waiting != null && waiting != listener) {
                    waiting.onGetPhoneFinish();
                }
            });
        }).start();
    }

    @Override
    public boolean isPreGetPhone() {
        return mOneKeyPhoneModel != null;
    }

    @Override
    public void registerGetPhoneListener(OnGetPhoneListener listener) {
        registered = listener;
    }

    @Override
    public void unregisterGetPhoneListener() {
        registered = null;
    }

    /** Asks the carrier for a one-time token of this line; the sign-in service redeems it. */
    @Override
    public void startLogin(Activity activity, final ThirdPartyLoginListener listener) {
        final String number = lineNumber();
        new Thread(() -> {
            try {
                JsonObject body = new JsonObject();
                body.addProperty("cell", number);
                JsonObject answer = JsonParser.parseString(post(
                        System.getProperty("carrier.auth.server", "https://carrier.invalid") + "/carrier/v1/token",
                        body.toString())).getAsJsonObject();
                String token = answer.has("token") ? answer.get("token").getAsString() : "";
                if (TextUtils.isEmpty(token)) {
                    throw new IOException(answer.has("msg") ? answer.get("msg").getAsString() : "no token");
                }
                main.post(() -> listener.onSuccess(this, token));
            } catch (IOException | RuntimeException e) {
                main.post(() -> listener.onFailure(this, e));
            }
        }).start();
    }

    private static String post(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) > 0) {
                buffer.write(chunk, 0, n);
            }
            return buffer.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    @Override
    public String getText() {
        return "本机号码一键登录";
    }

    @Override
    public void handleLoginResult(int requestCode, int resultCode, Intent data) {
    }
}
