/*
 * Sends traffic-event reports and event-verification requests. tryReport is synchronized and skips
 * any ReportItem whose hashCode is already in a static set, so each distinct hash is reported once
 * until resetEnvironment clears the set. For a new item it builds network parameters, starts a
 * background thread that collects screenshot, gallery image and audio attachments and calls the
 * report RPC, then copies the reported coordinates into the item's mapParameter.
 * verificationEventRequest wraps a generated RPC service in a logging dynamic proxy. It passes the
 * result to the caller's callback, or records it through HttpOmega when no callback is given.
 */
package com.didi.sdk.keyreport.tools;

import android.app.Activity;
import android.content.Context;

import com.didi.sdk.keyreport.Constant;
import com.didi.sdk.keyreport.NetworkParameter;
import com.didi.sdk.keyreport.media.screenshot.ScreenshotHelper;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.reportparameter.input.RealTimeInfo;
import com.didi.sdk.keyreport.ui.MapParameter;
import com.didi.sdk.keyreport.unity.ReportItem;
import com.didi.sdk.keyreport.unity.VerificationEventParam;
import com.didi.sdk.keyreport.unity.VerificationEventResult;
import com.didi.sdk.keyreport.unity.fromserver.ReportResult;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.sdk.poibase.PoiBaseBamaiLog;
import com.sdk.poibase.PoiBaseLog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.HashSet;

public class ReportUtil {

    private static boolean sFinishFromMoreInfoActivity = false;
    /**
     * 已经上报的事件（按hashCode记录）
     */
    private static final HashSet<Integer> sReportedSet = new HashSet<Integer>();

    /**
     * 复原上报所需要的环境
     */
    public static void resetEnvironment() {
        // Clearing the set lets items that were already reported be sent again.
        sReportedSet.clear();
        sFinishFromMoreInfoActivity = false;
    }

    /**
     * 判断事件是否已上报
     *
     * @param report 事件
     * @return 该事件是否已经上报
     */
    private static boolean hasBeenReported(ReportItem report) {
        // report must be non-null. Deduplication relies only on ReportItem.hashCode, so two
        // distinct items with equal hash codes count as one report.
        return sReportedSet.contains(report.hashCode());
    }

    /**
     * 标记上报事件已上报
     *
     * @param report
     */
    private static void markAsReported(ReportItem report) {
        sReportedSet.add(report.hashCode());
    }

    /**
     * 上报事件，真正的上报实现函数
     * 上报发起后将位置参数写入事件的mapParameter
     *
     * @param activity
     * @param report
     */
    private static void reportImplement(Activity activity, ReportItem report, FixInfo fixInfo,
                                        RealTimeInfo realTimeInfo,
                                        RpcService.Callback<ReportResult> callback) {

        // Parameters are built on the calling thread, before the background send starts.
        HashMap<String, Object> params = NetworkParameter
                .getReportParameter(activity, report, fixInfo, realTimeInfo);
        // The location is copied only when a send was started, that is, when report and extraInfo
        // are non-null. It happens right after the thread starts, not after the RPC replies.
        if (reportImplement(activity.getApplication(), report, params, callback)) {
            putLocationForMapRouter(params, report);
            CommonUtil.isDriverClient(fixInfo);
        }
    }

    /**
     * 将上报参数中的位置写入事件的mapParameter
     *
     * @param params
     * @param report
     */
    private static void putLocationForMapRouter(HashMap<String, Object> params, ReportItem report) {
        if (params != null && report != null) {
            // Missing coordinates become the string "null" through String.valueOf, not a Java
            // null.
            Object locationx = params.get("locationx");
            Object locationy = params.get("locationy");
            if (report.mapParameter == null) {
                // locationx is treated as longitude and locationy as latitude, matching the
                // assignments in the else branch.
                report.mapParameter = new MapParameter(String.valueOf(locationx),
                        String.valueOf(locationy), null, null);
            } else {
                report.mapParameter.latitude = String.valueOf(locationy);
                report.mapParameter.longitude = String.valueOf(locationx);
            }
        }
    }

    /**
     * 上报
     *
     * @param context
     * @param report  上报事件
     * @param params
     * @param callback
     * @return 上报是否正常，true表示上报
     */
    private static boolean reportImplement(final Context context, final ReportItem report,
                                           final HashMap<String, Object> params,
                                           final RpcService.Callback<ReportResult> callback) {

        boolean reportNormal = false;
        // Without extraInfo, nothing is sent and false is returned. The caller still marks the
        // item as reported.
        if (report != null && report.extraInfo != null) {
            final RpcServiceReport rpcService = NetworkParameter.getRpcService(context,
                    "https://poi.map.example/trafficevent");
            // A new thread is started for each report, so file checks, compression and the RPC
            // call stay off the caller's thread.
            Thread t = new Thread(new Runnable() {

                @Override
                public void run() {
                    String screenShotImagePath = report.extraInfo.mScreenShotImagePath;
                    boolean hasScreenShotImage = ScreenshotHelper.hasScreenShot(report, screenShotImagePath);
                    boolean hasRecordAudio = CommonUtil.fileExists(report.extraInfo.mRecordAudioPath);
                    LogUtils.w("ReportJoey", "Report attachment, hasScreenShot:%b, hasAudio:%b",
                            hasScreenShotImage, hasRecordAudio);
                    File screenShotFile = null;
                    File audioFile = null;
                    if (hasScreenShotImage) {
                        // The screenshot is compressed only when ScreenshotHelper confirms the
                        // item has one; otherwise null is passed as that attachment.
                        screenShotFile = CommonUtil.getCompressScreenShotFile(screenShotImagePath, 2);
                    }
                    if (hasRecordAudio) {
                        audioFile = new File(report.extraInfo.mRecordAudioPath);
                    }
                    File imageFile = CommonUtil.getFile(report.extraInfo.mGalleryImagePath);
                    // Any attachment that is absent is passed as null alongside the text
                    // parameters and the speech content.
                    rpcService.reportImplement(params, "", screenShotFile, imageFile, audioFile, report.showInfo.speechContent, callback);
                    PoiBaseBamaiLog.i("ONE_KEY_REPORT_BAMAI", "prams of reportImplement: %s",
                            CommonUtil.getCurrentParam(params));
                }
            });
            t.start();
            // true means only that the send thread was started, not that the server accepted the
            // report.
            reportNormal = true;
        } else {
            LogUtils.e("ReportJoey", "reportImplement with empty parameters.");
        }
        return reportNormal;
    }

    /**
     * 上报事件， 若已上报则不再上报
     *
     * @param activity
     * @param report
     */
    public static synchronized void tryReport(Activity activity, ReportItem report,
                                              FixInfo fixInfo, RealTimeInfo realTimeInfo,
                                              RpcService.Callback<ReportResult> callback) {
        // The class-level lock makes the check, the send start and the marking one atomic step, so
        // two threads cannot both report the same item.
        if (!hasBeenReported(report)) {
            if (Constant.DEBUG_MODE) {
                LogUtils.e("ReportJoey", "Begin report:%s", report);
            } else {
                LogUtils.d("ReportJoey", "Begin report.");
            }
            reportImplement(activity, report, fixInfo, realTimeInfo, callback);
            // The item is marked whether or not reportImplement started a send, so a rejected item
            // is also blocked until resetEnvironment.
            markAsReported(report);
        } else {
            LogUtils.e("ReportJoey", "Report abandon.");
        }
    }

    /**
     * 封装请求网络类
     */
    public static void verificationEventRequest(final Context context,
                                                final VerificationEventParam verificationEventParam,
                                                final RpcService.Callback<VerificationEventResult> callback) {
        // A new factory, service and proxy are created for every request.
        RpcServiceFactory factory = new RpcServiceFactory(context);
        RpcService rpcServiceSource = factory.newRpcService(RpcServiceVerificationEvent.class,
                "https://poi.map.example");
        NetworkParameter.ProxyLogService proxyLogService = new NetworkParameter.ProxyLogService(rpcServiceSource);
        // The proxy implements every interface of the generated service, with ProxyLogService
        // handling each call; the cast works only if one of them is RpcServiceVerificationEvent.
        RpcServiceVerificationEvent rpcServiceAuthExit = (RpcServiceVerificationEvent) Proxy.newProxyInstance(
                rpcServiceSource.getClass().getClassLoader(),
                rpcServiceSource.getClass().getInterfaces(),
                proxyLogService);
        // verificationEventParam must be non-null, since toString is called on it here.
        PoiBaseLog.i("MapVerifyDialog", "param--" + verificationEventParam.toString());
        rpcServiceAuthExit.setVerificationEvent(
                NetworkParameter.getVerificationEventParam(verificationEventParam),
                null, new RpcService.Callback<VerificationEventResult>() {
                    @Override
                    public void onSuccess(VerificationEventResult value) {
                        PoiBaseBamaiLog.e("ONE_KEY_REPORT_BAMAI", "verificationEventRequest success",
                                CommonUtil.getVerificationEventResult(value));
                        // When no callback is given, the outcome is recorded through HttpOmega
                        // under "/mapapi/eventapi" instead of being delivered.
                        if (callback != null) {
                            callback.onSuccess(value);
                        } else {
                            HttpOmega.trackMapHttpResRetFail("/mapapi/eventapi");
                        }
                    }

                    @Override
                    public void onFailure(final IOException e) {
                        PoiBaseBamaiLog.e("ONE_KEY_REPORT_BAMAI", "verificationEventRequest failure",
                                e == null ? "exception is empty" : e.getMessage());
                        if (callback != null) {
                            callback.onFailure(e);
                        } else {
                            HttpOmega.trackMapHttpResException("/mapapi/eventapi", e);
                        }
                    }
                });
    }
}
