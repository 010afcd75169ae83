/*
 * Decides whether and where SDK event logs go, and forwards LogParam records to a LogReporter2.
 * Two switches live in the "diface_prefs" shared preferences: a per-bizCode digital-report flag
 * that defaults to false, and a global wsg-collection flag that defaults to true. Reads of either
 * switch also require the app to be one of two fixed packages. The constructor picks the reporter
 * URL from the stored flag. setReportDigital later rewrites the flag and repoints the reporter,
 * with isDigitalUrl tracking the active endpoint. report fills in session and package fields
 * before logging.
 */
package com.didichuxing.diface.core;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.dfbasesdk.logupload2.LogReporter2;
import com.didichuxing.dfbasesdk.utils.SPHelper;
import com.didichuxing.diface.logger.LogParam;
import com.didichuxing.diface.utils.HttpUtils;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 数据埋点、日志上报
 *
 */
public final class DfReportHelper {

    private static final String API_LOG_PATH = "dd_face_report_sdk_data";
    private static final String API_LOG_DIGITAL_PATH = "dd_face_report_sdk_digital";


    /**
     * getReportSpKey appends bizCode, so bizCode "abc" reads and writes "df_report_digitalabc" and
     * each business keeps its own flag.
     */
    private static final String DFKEY_REPORT_DIGITAL = "df_report_digital";//上报数据标识
    private static final String DFKEY_COLLECT_WSG = "df_collect_wsg";

    /**
     * Base64 public key handed to LogReporter2 together with the digital endpoint URL in the
     * constructor.
     */
    private static final String RSA_PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDiZdxEXDa2Fg9xwu16TL8jlr1l\n"
            + "REeLokkHMrRw0e3rysHYO4rXMpfDHI+dEhzvipXaBfU+XrMPM3oOlYO61svYuInc\n"
            + "platu04on1JgciH4TQ0IHHayQEyptZnhisDg2prCBKCUT5+3nthgmQVzdq3pyxHP\n"
            + "d7de9QT4vAm/xrDHZQIDAQAB";


    /**
     * 上传数据
     */
    private static ExecutorService executorService = Executors.newSingleThreadExecutor();
    private static String wsgData = null;
    private static long wsgTime = 0;
    private static long startCollectSensorDataTime = 0;//采集数据起始时间
    /**
     * True while mLogReporter2 points at the digital endpoint; set in createLogReporter and
     * setReportDigital, read by report.
     */
    private boolean isDigitalUrl = false;
    private Context context;
    private String bizCode; // 业务方标识
    private SPHelper spHelper;
    private LogReporter2 mLogReporter2;  // 发图log上报日志

    public DfReportHelper(Context context, Map<String, Object> commonParam, String bizCode) {
        // Fails early with an explicit message instead of failing inside getApplicationContext.
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        this.context = context.getApplicationContext();
        this.bizCode = bizCode;
        spHelper = new SPHelper(this.context, "diface_prefs");
        // Runs on every construction, whatever the stored flag says.
        LogReporter2.setRsaPublic(HttpUtils.getNewFinalUrl(API_LOG_DIGITAL_PATH), RSA_PUBLIC);
        // createLogReporter reads spHelper and context, so it must run after both are assigned.
        mLogReporter2 = createLogReporter(commonParam);
    }

    public boolean isReportDigital() {
        // Both the stored flag and the package check must hold; a true flag on any other package
        // still yields false.
        return (boolean) spHelper.get(getReportSpKey(), false) && isAvailablePackage(context);
    }

    private String getReportSpKey() {
        return DFKEY_REPORT_DIGITAL + bizCode;
    }

    public void setReportDigital(boolean reportDigital) {
        // On other packages the call is ignored and the preference is never written.
        if (!isAvailablePackage(context)) {
            return;
        }
        boolean preReportDigital = (boolean) spHelper.get(getReportSpKey(), false);
        // An unchanged value returns early, so the reporter URL is not reset.
        if (reportDigital == preReportDigital) {
            return;
        }
        spHelper.put(getReportSpKey(), reportDigital).apply();

        // 替换发图日志服务器
        if (mLogReporter2 == null) {
            return;
        }
        // Switches the live reporter's URL and isDigitalUrl together, so report sees matching
        // state.
        if (reportDigital) {
            isDigitalUrl = true;
            mLogReporter2.setFullUrl(HttpUtils.getNewFinalUrl(API_LOG_DIGITAL_PATH));
        } else {
            isDigitalUrl = false;
            mLogReporter2.setFullUrl(HttpUtils.getNewFinalUrl(API_LOG_PATH));
        }
    }

    public boolean isCollectWsg() {
        return (boolean) spHelper.get(DFKEY_COLLECT_WSG, true) && isAvailablePackage(context);
    }

    public void setCollectWsg(boolean collectWsg) {
        // Unlike setReportDigital there is no package check, so the write happens on any package,
        // though isCollectWsg still returns false off the two packages.
        boolean preCollectWsg = (boolean) spHelper.get(DFKEY_COLLECT_WSG, true);
        if (collectWsg == preCollectWsg) {
            return;
        }
        spHelper.put(DFKEY_COLLECT_WSG, collectWsg).apply();
    }

    public boolean isCollectSensorData() {
        // Sensor and touch collection both follow the digital-report switch.
        return isReportDigital();
    }

    public boolean isCollectTouchData() {
        return isReportDigital();
    }

    // 确定log上报服务器
    private LogReporter2 createLogReporter(Map<String, Object> commonParam) {
        if (isReportDigital()) {
            isDigitalUrl = true;
            return new LogReporter2(HttpUtils.getNewFinalUrl(API_LOG_DIGITAL_PATH), commonParam);
        } else {
            isDigitalUrl = false;
            return new LogReporter2(HttpUtils.getNewFinalUrl(API_LOG_PATH), commonParam);
        }
    }

    /**
     * 只针对内部包上报数据
     */
    private boolean isAvailablePackage(Context context) {
        // Case-insensitive match against two fixed package names.
        return "com.sdu.didi.gsui".equalsIgnoreCase(WsgSecInfo.packageName(context))
                || "com.didichuxing.difacedemo".equalsIgnoreCase(WsgSecInfo.packageName(context));
    }

    public static void onStartCollectSensorData() {
        // Uses the monotonic nanoTime clock and stores into a static, so the value is shared by
        // all instances.
        startCollectSensorDataTime = System.nanoTime();
    }

    /**
     * 上报数据处理
     *
     * @param param 组装好的参数,直接打到日志服务器
     */
    public void report(LogParam param) {
        if (param == null) {
            return;
        }
        // A null or empty sessionId is filled from DiFaceFacade.
        if (TextUtils.isEmpty(param.sessionId))
            param.sessionId = DiFaceFacade.getInstance().getSessionId();
        String pkgName = null;
        if (context != null) {
            pkgName = WsgSecInfo.packageName(context);
        }
        param.appPac = pkgName;
        param.pkgName = pkgName;
        // On the normal endpoint, events with eventId "100" are dropped; on the digital endpoint
        // every event is logged.
        if (!isDigitalUrl) {
            if (mLogReporter2 != null && !"100".equals(param.eventId)) {
                mLogReporter2.log(param);
            }
            return;
        }
        // mLogReporter2 is assigned a new reporter in the constructor and never reassigned.
        mLogReporter2.log(param);
    }
}
