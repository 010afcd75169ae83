/*
 * Static helpers used across the app: fonts created once and cached, dp-to-pixel conversion,
 * device and build identity strings, app-version gates read from remote config, local broadcast of
 * component events, and the call state. The channel id comes from DidiChannelReader, with "10000"
 * as the fallback, and is cached. checkLocalChannelID, run through ScheduleHelper, reads a copy
 * saved in the app's external files directory and writes it there if it is missing.
 * getLocalChannelID returns that saved copy, which keeps the channel value recorded when it was
 * first written.
 */
package com.garmetro.charge.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.didi.payment.base.utils.ApolloUtil;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.util.TextUtil;
import com.didi.thanos.core_sdk.map.ScheduleHelper;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.garmetro.charge.application.ChargeApplication;
import com.garmetro.charge.channel.DidiChannelReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class StaticUtils {
    /**
     * Also used as the type name for getExternalFilesDir, so the channel file ends up under the
     * app's external "log" directory.
     */
    public static final String LOG = "log";

    public static long sStartTime;

    /**
     * volatile so that the double-checked locking in getChannelID publishes the value safely.
     */
    private static volatile String sChannelId;
    private static volatile String sLocalChannelId;

    /**
     * Full path: <external files>/log/.LC/LOCALCHANNEL.
     */
    private static final String LOCAL_CHANNLE_FILE_NAME = "LOCALCHANNEL";
    private static final String LOCALCHANNEL = ".LC";
    /**
     * Only the first 20 bytes of the channel file are read; anything longer is cut off.
     */
    private static final int BUFFER_SIZE = 20;

    /**
     * Each typeface is created from assets on first use and reused after that.
     */
    private static Typeface tf;
    private static Typeface tfb;
    public static boolean hasUnCompletedOrder;


    public static Typeface getDINTypefaceBold(Context context) {
        if (tfb == null) {
            tfb = Typeface.createFromAsset(context.getAssets(),
                    "fonts/BarlowSemiCondensed-Bold.ttf");
        }
        return tfb;
    }

    public static Typeface getDINTypeface(Context context) {
        if (tf == null)
            tf = Typeface.createFromAsset(context.getAssets(),
                    "fonts/BarlowSemiCondensed-Medium.ttf");
        return tf;
    }

    public static int dip2px(Context context, float dipValue) {
        if (context != null) {
            // Density is refreshed whenever a context is given. With a null context the last
            // cached density is used, which is 0 before any call, giving 0. Example: 16dp at
            // density 2.75 is 44.0, plus 0.5 is 44.5, truncated to 44.
            density = context.getResources().getDisplayMetrics().density;
        }
        return (int) (dipValue * density + 0.5f);
    }

    private static float density;

    /**
     * 判断Activity是否Destroy
     */
    public static boolean isActivityDestroy(Context context) {
        // A null context counts as destroyed. A context that is not an Activity is never treated
        // as destroyed.
        if (context == null) {
            return true;
        }
        try {
            if (context instanceof Activity) {
                if (((Activity) context).isDestroyed()) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns "brand-model@release@width", for example "Brand-Model@13@1080", where width is the
     * default display width in pixels.
     */
    public static String getDInfo(Context context) {
        String brand = Build.BRAND;
        String manu = Build.MODEL;
        String ch = Build.VERSION.RELEASE;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = wm.getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        int width = point.x;
        return brand + "-" + manu + "@" + ch + "@" + width;
    }

    public static String getTTID() {
        String channel = SystemUtil.getChannelId();
        String appVersionName = WsgSecInfo.appVersionName();
        String appVersionCode = String.valueOf(WsgSecInfo.appVersionCode());
        // Example result: "<channel>@xjcd_android_1.2.0_120".
        return channel + "@xjcd_android_" + appVersionName + "_" + appVersionCode;
    }

    /**
     * True on every device that is not Huawei. On a Huawei device it is true only when the current
     * version name is in the comma-separated audit_app_version list, so an empty or failing config
     * gives false.
     */
    public static boolean needApplyPermission() {
        String appVersion = WsgSecInfo.appVersionName();
        boolean isAudit = false;
        if (isHuaweiPhone()) {
            try {
                String conditionVs = ApolloUtil.getApolloExperimentValue("market_audit_config", "audit_app_version", "");
                if (!TextUtils.isEmpty(conditionVs)) {
                    // Each entry is compared to the version name ignoring case but without
                    // trimming, so " 1.3.0" after a comma-space does not match "1.3.0".
                    String[] words = conditionVs.split(",");
                    for (String word : words) {
                        if (!TextUtils.isEmpty(appVersion) && appVersion.equalsIgnoreCase(word)) {
                            isAudit = true;
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            isAudit = true;
        }
        return isAudit;
    }

    /**
     * No device check is made here: the result is true whenever the current version is listed in
     * oppo_map_audit_version.
     */
    public static boolean needHideMapLogo() {
        boolean isOppoPhone = false;
        try {
            String appVersion = WsgSecInfo.appVersionName();
            String conditionVs = ApolloUtil.getApolloExperimentValue("market_audit_config", "oppo_map_audit_version", "");
            if (!TextUtils.isEmpty(conditionVs)) {
                String[] words = conditionVs.split(",");
                for (String word : words) {
                    if (!TextUtils.isEmpty(appVersion) && appVersion.equalsIgnoreCase(word)) {
                        isOppoPhone = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOppoPhone;
    }

    public static boolean isHuaweiPhone() {
        boolean isHuawei = false;
        try {
            // Substring tests on the lowercased brand. Any failure, such as a null brand, leaves
            // the result false.
            String dfpBrand = WsgSecInfo.brand().toLowerCase();
            if (dfpBrand.contains("huawei") || dfpBrand.contains("honor") || dfpBrand.contains("nova")) {
                isHuawei = true;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return isHuawei;
    }

    public static boolean isFrom3DTouch(Activity activity) {
        // getCallingActivity is null unless the activity was started for a result, so any ordinary
        // launch returns true here.
        return activity != null && activity.getCallingActivity() == null;
    }

    //组件发送事件
    public static void commonFireEvent(Context context, String eventName, Object data) {
        // The event name is used as the intent action, so receivers must register for that exact
        // name. The payload arrives as a fastjson object under "event_data", with the data placed
        // under "data_detail".
        Intent intent = new Intent(eventName);
        JSONObject eventParams = new JSONObject();
        eventParams.put("data_detail", data);
        intent.putExtra("event_data", eventParams);
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(intent);
    }

    public static String getChannelID() {
        // Double-checked locking means the reader runs once. The value "10000" is passed in as the
        // fallback channel.
        if (TextUtil.isEmpty(sChannelId)) {
            synchronized (StaticUtils.class) {
                if (TextUtil.isEmpty(sChannelId)) {
                    sChannelId = DidiChannelReader.getChannel(ChargeApplication.getAppContext(), "10000");
                }
            }
        }
        return sChannelId;
    }

    /**
     * Only a successful read is cached. A failure, such as a missing file, returns null, and the
     * next call tries again.
     */
    public static String getLocalChannelID() {
        if (!TextUtil.isEmpty(sLocalChannelId)) {
            return sLocalChannelId;
        }
        String rootPath = getLCRootPath().getAbsolutePath();
        InputStream in = null;
        try {
            File localFile = new File(rootPath, LOCAL_CHANNLE_FILE_NAME);
            in = new FileInputStream(localFile);
            byte[] buffer = new byte[BUFFER_SIZE];
            // An empty file gives n = -1, which makes the String constructor throw; the exception
            // is caught and null is returned.
            int n = in.read(buffer);
            sLocalChannelId = new String(buffer, 0, n, "utf-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ex) {
                }
            }
        }
        return sLocalChannelId;
    }

    public static void checkLocalChannelID() {
        // The read, and the write when needed, are handed to ScheduleHelper instead of being done
        // in this call.
        ScheduleHelper.getInstance().schedule(() -> {
            String localChannel = getLocalChannelID();
            if (TextUtil.isEmpty(localChannel)) {
                writeLocalChannelID();
            }
        });
    }

    private static File getLCRootPath() {
        File root = null;
        try {
            // The .LC directory is created if it does not exist, so both reading and writing can
            // use it directly.
            root = new File(ChargeApplication.getAppContext().getExternalFilesDir(LOG), LOCALCHANNEL);
            if (!root.exists()) {
                root.mkdirs();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return root;
    }

    private static void writeLocalChannelID() {
        OutputStream out = null;
        try {
            String channel = getChannelID();
            String rootPath = getLCRootPath().getAbsolutePath();
            File localF = new File(rootPath, LOCAL_CHANNLE_FILE_NAME);
            // FileOutputStream truncates any existing file, so the new channel replaces the whole
            // old content.
            out = new FileOutputStream(localF);
            OutputStreamWriter write = new OutputStreamWriter(out, "utf-8");
            write.write(channel);
            write.flush();
            write.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ex) {
                }
            }
        }
    }

    public static boolean isCalling(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int callState = tm.getCallState();
        // Any state other than idle, whether ringing or off-hook, counts as a call in progress.
        if (callState == TelephonyManager.CALL_STATE_IDLE) {
            return false;
        } else {
            return true;
        }
    }
}
