/*
 * Singleton entry point of the upgrade SDK: it checks for a newer app version, shows the upgrade
 * dialog, drives the download and sends analytics events. AsyncInit and AsyncInitImmediately post
 * SyncInit to the main thread. SyncInit asks CubeRequester for a toggle and an interval, then
 * requestUpgradeInfo applies the ignore-interval rule and hands the UpgradeRequester result to
 * mCallback. DEFAULT_CALLBACK is used unless setUpgradeCallback installs another; it records task,
 * version and update type, shows the dialog through DialogHelper and handles download and patch
 * events, while the dialog listener starts the download with that same mCallback. The fields
 * context, entity, failedCount, the report ids and DEFAULT_MAP are shared by these callbacks. Most
 * setters copy values into static UpgradeConfig fields that later requests and callbacks read.
 */
package com.didichuxing.upgrade.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.didichuxing.download.engine.load.DownloadFileListener;
import com.didichuxing.download.engine.load.FileProvider;
import com.didichuxing.upgrade.R;
import com.didichuxing.upgrade.bean.DownloadEntity;
import com.didichuxing.upgrade.bean.UpdateResponse;
import com.didichuxing.upgrade.common.ParameterHelper;
import com.didichuxing.upgrade.common.UpgradeSpManager;
import com.didichuxing.upgrade.notify.NotificationHelper;
import com.didichuxing.upgrade.report.OmegaHelper;
import com.didichuxing.upgrade.report.ReportConstant;
import com.didichuxing.upgrade.request.CheckNewVersionRequester;
import com.didichuxing.upgrade.request.CubeRequester;
import com.didichuxing.upgrade.request.UpgradeRequester;
import com.didichuxing.upgrade.util.NetworkUtil;
import com.didichuxing.upgrade.util.SystemUtil;
import com.didichuxing.upgrade.util.ToastUtil;
import com.didichuxing.upgrade.util.UpLogger;
import com.didichuxing.upgrade.util.Utils;
import com.didichuxing.upgrade.view.DialogHelper;
import com.didichuxing.upgrade.view.IUpgradeDialog;
import com.didichuxing.upgrade.view.UpgradeDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * sdk入口类
 */
public class UpgradeSDK {

    private static final String TAG = "UpgradeSDK";

    /**
     * Single instance, created by getInstance on its first call and never replaced afterwards.
     */
    private static UpgradeSDK instance;

    /**
     * Context for dialogs, toasts, notifications and preferences. SyncInit or onCheckUpdate sets
     * it and onDestroy nulls it, which is why the callbacks check it for null before use.
     */
    private Context context;

    /**
     * Built from the response when the user confirms and kept so that a retry in onDownloadFailed
     * can resubmit the same download.
     */
    private DownloadEntity entity; //下载任务实例

    /**
     * Ids of the current upgrade task, copied from the response in onRequestSuccess, attached to
     * the analytics events and saved to preferences after a successful patch.
     */
    private int taskId;
    private int versionId;
    private int updateType;

    /**
     * Taken from the response in onRequestSuccess and cleared by onDestroy. When true, the dialog
     * stays visible during the download and receives progress and the install button.
     */
    private boolean isForceUpdate = false; //是否强制更新
    /**
     * Wall-clock start of the download, used to report the elapsed time on success or on final
     * failure.
     */
    private long timeStart; //下载开始时间
    /**
     * Set from response.apkUrl on confirm even when a patch URL exists; the success and failure
     * reports pass it to SystemUtil.getDownloadIp.
     */
    private String targetUrl; //下载的url

    //默认延迟更新时间
    private static final long DEFAULT_DELAY_TIME = 30 * 1000;

    //重试间隔时间
    private static final long RETRY_DOWNLOAD_INTERVAL = 3 * 1000;

    //最小内存
    private static final int MINIUM_SPACE_SIZE = 100 * 1024 * 1024;

    /**
     * Executor created by checkHasNewVersion for its single request; onDestroy shuts it down and
     * drops the reference.
     */
    private ExecutorService service;
    /**
     * Bound to the main looper, so init work and retry runnables run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Tag on the delayed AsyncInit posts, so that onDestroy removes exactly those pending inits
     * with removeCallbacksAndMessages.
     */
    private static final Object INIT_TOKEN = new Object();

    /**
     * Passed to DialogHelper when the upgrade dialog is shown; it starts the download on confirm
     * and records the ignore time and show state.
     */
    private UpgradeDialog.DialogListener upgradeDialogListener = new UpgradeDialog.DialogListener() {
        @Override
        public void onClickConfirm(UpdateResponse response) {
            // A null response leaves entity alone and starts nothing.
            if (response == null) {
                return;
            }
            // entity is replaced before the download starts, so a later retry in onDownloadFailed
            // resubmits this same entity.
            entity = DownloadEntity.parseResponseToEntity(response);
            UpLogger.d(TAG, "click confirm : file url = " + entity.downloadUrl);

            Map<String, Object> clickParams = new HashMap<>();
            clickParams.put(ReportConstant.KEY_TASK_ID, taskId);
            clickParams.put(ReportConstant.KEY_VERSION_ID, versionId);
            clickParams.put(ReportConstant.KEY_UPDATE_TYPE, updateType);
            // The download type is reported as 1 for a full apk and 2 otherwise.
            clickParams.put(ReportConstant.KEY_DOWNLOAD_TYPE, entity.isApk ? 1 : 2);
            OmegaHelper.getInstance().trackEvent("appupdate_alert_update_ck", clickParams);

            targetUrl = response.apkUrl; //先暂定，以apk地址为准
            // The dialog is hidden only for an optional update with no in-dialog progress bar.
            // Otherwise it stays visible so onDownloadProgress can keep refreshing it.
            if ( !response.isForce && !UpgradeConfig.isShowUpgradeDialogBarProgress) {
                //如果是强制更新，则不隐藏Dialog，反正一定要下载；
                DialogHelper.getInstance().hideUpgradeDialog();
            }

            // This check comes after the click was reported and the dialog hidden, so a destroyed
            // SDK still logs the click but starts no download.
            if (context == null) {
                Log.e(TAG, "context is null  download failed");
                return;
            }

            //发送通知
            NotificationHelper.getInstance().sendDownloadingNotify(context);

            // Download events come back through mCallback, which is DEFAULT_CALLBACK unless
            // setUpgradeCallback replaced it.
            UpgradeDownloadManager.getInstance().downloadFile(context, entity, mCallback);

            ToastUtil.getInstance().showShort(context, context.getString(R.string.click_to_download));
        }

        @Override
        public void onClickIgnore() {
            DialogHelper.getInstance().hideUpgradeDialog();
            UpLogger.d(TAG, "click ignore");
            OmegaHelper.getInstance().trackEvent("appupdate_alert_ignore_ck", DEFAULT_MAP);
            // Only an optional update stores the ignore time. isEnoughIntervalTime later measures
            // from it to suppress automatic requests, so ignoring a forced update does not delay
            // the next automatic check.
            if (!isForceUpdate) { //非强制更新，忽略按钮才需要记录时间间隔
                long currentTime = System.currentTimeMillis();
                UpLogger.d(TAG, "set show dialog time = " + currentTime);
                UpgradeSpManager.getInstance(context).setLong("key_update_interval", currentTime);
            }
        }

        @Override
        public void onDismiss() {
            UpLogger.d(TAG, "dialog dismiss");
        }

        @Override
        public void onShow() {
            UpLogger.d(TAG, "dialog show");
            // DEFAULT_MAP already holds the ids here, because onRequestSuccess fills it before
            // asking DialogHelper to show the dialog.
            OmegaHelper.getInstance().trackEvent("appupdate_alert_sw", DEFAULT_MAP);

            //记录灰度升级的版本版本号，避免一个版本升级发送多次打扰用户
            if(updateType == 2){
                // For updateType 2, the running version name is stored so that
                // isVersionAllowInGrey refuses further automatic dialogs while the app stays on
                // this version.
                UpgradeSpManager.getInstance(context).setString("key_last_version", SystemUtil.getVersionName());
            }

        }
    };

    //默认的回调
    private IUpgradeCallback DEFAULT_CALLBACK = new IUpgradeCallback() {
        @Override
        public void onRequestSuccess(boolean isManual, UpdateResponse updateResponse) {
            // A response that fails needUpgrade only logs, so isForceUpdate and the ids keep their
            // values from the previous request.
            UpLogger.d(TAG, "onRequestSuccess ");
            if (needUpgrade(updateResponse, isManual)) {
                isForceUpdate = updateResponse.isForce;

                //记录埋点所需参数
                taskId = updateResponse.taskId;
                versionId = updateResponse.versionId;
                updateType = updateResponse.updateType;
                // DEFAULT_MAP is updated in place, not rebuilt, so the later show, success and
                // retry events all carry these three ids.
                DEFAULT_MAP.put(ReportConstant.KEY_TASK_ID, taskId);
                DEFAULT_MAP.put(ReportConstant.KEY_VERSION_ID, versionId);
                DEFAULT_MAP.put(ReportConstant.KEY_UPDATE_TYPE, updateType);

                OmegaHelper.getInstance().trackEvent("appupdate_request_need_update", DEFAULT_MAP);
                // Without a context the need-update event is still sent, but no dialog is shown.
                if (context == null) {
                    return;
                }
                DialogHelper.getInstance().showUpgradeDialog(UpgradeSDK.this.context, updateResponse, upgradeDialogListener);
            } else {
                UpLogger.d(TAG, "当前已是最新版本，无需升级");
            }
        }

        @Override
        public void onRequestFailed(int errorCode) {
            UpLogger.d(TAG, "onRequestFailed errorCode = " + errorCode);

            // The failure event gets a fresh map holding only the error code, not the ids in
            // DEFAULT_MAP.
            Map<String, Object> map = new HashMap<>();
            map.put(ReportConstant.KEY_ERROR_CODE, errorCode);
            OmegaHelper.getInstance().trackEvent("appupdate_request_fail", map);

        }

        @Override
        public void onDownloadStart() {
            UpLogger.d(TAG, "onDownloadStart ");
            // Reporting progress 0 resets the dialog bar and the notification before the first
            // real progress value arrives.
            onDownloadProgress(0);

            timeStart = System.currentTimeMillis();

        }

        @Override
        public void onDownloadProgress(int progress) {
            // Same rule as in onClickConfirm: the dialog is still on screen only for a forced
            // update or when the progress-bar option is on.
            if (isForceUpdate || UpgradeConfig.isShowUpgradeDialogBarProgress) {
                //非强制更新且不显示进度时 dialog 已隐藏，不需要刷新
                DialogHelper.getInstance().refreshUpdateDialog(progress);
            }

            if (context == null) {
                return;
            }
            // The notification is refreshed on every progress event whether or not the dialog is
            // visible.
            NotificationHelper.getInstance().refreshLoadingNotify(context, progress);
        }

        @Override
        public void onDownloadSuccess() {
            UpLogger.d(TAG, "onDownloadSuccess ");
            // The report is built and sent on a separate thread, so the network queries and
            // SystemUtil.getDownloadIp run off the calling thread.
            new Thread("UpgradeSDK-report"){
                @Override
                public void run(){
                    Map<String, Object> successParams = new HashMap<>();
                    successParams.putAll(DEFAULT_MAP);
                    // The elapsed time is measured from timeStart, which onDownloadStart sets.
                    successParams.put(ReportConstant.KEY_TIME_LONG, System.currentTimeMillis() - timeStart);
                    if(context!= null){
                        successParams.put(ReportConstant.KEY_NETWORK, NetworkUtil.getNetworkTypeName());
                        successParams.put(ReportConstant.KEY_OPERATOR, NetworkUtil.getNetworkOperatorType(context.getApplicationContext()));
                    }

                    successParams.put(ReportConstant.KEY_IP, SystemUtil.getDownloadIp(targetUrl));

                    OmegaHelper.getInstance().trackEvent("appupdate_download_success", successParams);
                }
            }.start();

        }

        @Override
        public void onDownloadFailed(final int errorCode, final String errorReason) {

            // failedCount is incremented before the comparison. With RETRY_TIMES = 3, counts 1, 2
            // and 3 retry, and count 4 is greater than 3 and ends the download. Error code 4 skips
            // the retries at once and also shows the space_not_enough toast.
            if(++failedCount > UpgradeConfig.RETRY_TIMES || errorCode == 4){
                //失败次数超过指定次数或为磁盘空间不足
                UpLogger.d(TAG, "onDownloadFailed errorCode = " + errorCode + "  error reason = " + errorReason);
                if (context != null) {
                    if(errorCode == 4){
                        ToastUtil.getInstance().showShort(context, context.getString(R.string.space_not_enough));
                    }
                    NotificationHelper.getInstance().removeLoadingNotify(context); //移除通知
                }
                DialogHelper.getInstance().hideUpgradeDialog();

                // Reset so that the next download starts with a full retry budget.
                failedCount = 0;

                Map<String, Object> failParams = new HashMap<>();
                failParams.put(ReportConstant.KEY_ERROR_CODE, errorCode);
                failParams.put(ReportConstant.KEY_VERSION_ID, versionId);
                failParams.put(ReportConstant.KEY_TASK_ID, taskId);
                failParams.put(ReportConstant.KEY_UPDATE_TYPE, updateType);
                failParams.put(ReportConstant.KEY_ERROR_REASON, errorReason);
                // The uid is added only when a provider was registered through setUid.
                if(UpgradeConfig.iGetUid != null){
                    failParams.put("uid", UpgradeConfig.iGetUid.getDidiPassengerUid());
                }
                failParams.put(ReportConstant.KEY_TIME_LONG, System.currentTimeMillis() - timeStart);

                if(context!= null){
                    failParams.put(ReportConstant.KEY_NETWORK, NetworkUtil.getNetworkTypeName());
                    failParams.put(ReportConstant.KEY_OPERATOR, NetworkUtil.getNetworkOperatorType(context.getApplicationContext()));
                }
                failParams.put(ReportConstant.KEY_IP, SystemUtil.getDownloadIp(targetUrl));
                OmegaHelper.getInstance().trackEvent("appupdate_download_fail", failParams);

            } else {

                UpLogger.d(TAG, "onRetry ---  retry times = " + failedCount);

                // entity is set only in onClickConfirm, so a download started any other way falls
                // to the else branch.
                if (entity != null) {
                    UpLogger.d(TAG, "start retry . errorCode = " + errorCode + "  error reason = " + errorReason);

                    // The retry waits RETRY_DOWNLOAD_INTERVAL (3000 ms) on the main handler. It is
                    // not tagged with INIT_TOKEN, so onDestroy leaves it queued, but the null
                    // context then skips the download and only the event is sent.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if(context != null){
                                UpgradeDownloadManager.getInstance().downloadFile(context, entity, mCallback);
                            }

                            Map<String, Object> retryParams = new HashMap<>();
                            retryParams.putAll(DEFAULT_MAP);
                            retryParams.put(ReportConstant.KEY_RETRY_REASON, errorReason);
                            // failedCount is read when the runnable runs, after the increment
                            // above, so the first retry reports 1.
                            retryParams.put(ReportConstant.KEY_RETRY_TIMES, failedCount);
                            if(UpgradeConfig.iGetUid != null){
                                retryParams.put("uid", UpgradeConfig.iGetUid.getDidiPassengerUid());
                            }
                            OmegaHelper.getInstance().trackEvent("appupdate_download_retry", retryParams);
                        }
                    }, RETRY_DOWNLOAD_INTERVAL);
                } else {
                    // The recursive call increments failedCount again, so with a null entity the
                    // count climbs until it passes RETRY_TIMES, and the final-failure branch then
                    // reports error code 1.
                    onDownloadFailed(1, "retry but the entity is null.");
                }
            }
        }

        /*************** ---------------以下为补丁回调处理-------------************/

        @Override
        public void onPatchStart() {
            UpLogger.d(TAG, "onPatchStart ");
        }

        @Override
        public void onPatchFailed(int errorCode) {
            UpLogger.d(TAG, "onPatchFailed errorCode = " + errorCode);
            // A patch failure ends the flow with no retry: the notification is removed, the dialog
            // is hidden and a patch-fail event is sent.
            if (context != null) {
                NotificationHelper.getInstance().removeLoadingNotify(context); //移除通知
            }
            DialogHelper.getInstance().hideUpgradeDialog();

            Map<String, Object> patchFailParams = new HashMap<>();
            patchFailParams.put(ReportConstant.KEY_ERROR_CODE, errorCode);
            String reason;
            // Known codes map to a readable reason; unknown codes fall back to a message that
            // contains the raw code.
            switch (errorCode) {
                case DownloadFileListener.PATCH_CREATE_FILE_FAIL:
                    reason = "文件目录创建失败" ;
                    break;

                case DownloadFileListener.PATCH_MD5_CHECK_FAIL:
                case DownloadFileListener.MD5_CHECK_FAIL:
                    reason = "md5校验失败！" ;
                    break;

                case 4://apk 重命名失败
                    reason = "apk 重新命名失败" ;
                    break;

                case DownloadFileListener.NO_SPACE_FAIL:
                    reason = "没有足够的存储空间" ;
                    break;

                default:
                    reason = "onPatchFailed errorCode = " + errorCode;
                    break;
            }
            patchFailParams.put(ReportConstant.KEY_ERROR_REASON, reason);
            patchFailParams.put(ReportConstant.KEY_VERSION_ID, versionId);
            patchFailParams.put(ReportConstant.KEY_TASK_ID, taskId);
            patchFailParams.put(ReportConstant.KEY_UPDATE_TYPE, updateType);
            OmegaHelper.getInstance().trackEvent("appupdate_patch_fail", patchFailParams);

        }

        @Override
        public void onPatchSuccess(File apkFile) {
            // The absolute path of apkFile feeds both the install notification and the dialog's
            // install button.
            String filePath = apkFile.getAbsolutePath();
            UpLogger.d(TAG, "onPatchSuccess file = " + filePath);
            if (context != null) {
                NotificationHelper.getInstance().removeLoadingNotify(context); //移除通知
                NotificationHelper.getInstance().sendInstallNotify(context, filePath);
            }

            // Same visibility rule as during the download: a dialog still on screen switches its
            // button to install, and otherwise it is closed.
            if (isForceUpdate || UpgradeConfig.isShowUpgradeDialogBarProgress) {
                DialogHelper.getInstance().refreshUpdateDialogButton(isForceUpdate, filePath);
            } else { //非强制更新、不显示进度的情况，关闭 Dialog
                DialogHelper.getInstance().hideUpgradeDialog();
            }

            if (context != null) {
                //记录最后一次升级信息，提供给初始化使用，方便跟踪升级安装情况
                UpgradeSpManager spManager = UpgradeSpManager.getInstance(context);
                // reportUpgradeState reads these four values on the next automatic init.
                // getVersionCode returns the version running now, before the install, so a higher
                // code at a later start shows that the update was installed.
                spManager.setInt("key_task_id", taskId);
                spManager.setInt("key_version_id", versionId);
                spManager.setInt("key_update_type", updateType);
                spManager.setInt("key_app_version", SystemUtil.getVersionCode());//升级的版本
            }
        }

    };

    /**
     * Receives request and download events. It is never null, because setUpgradeCallback falls
     * back to DEFAULT_CALLBACK.
     */
    private IUpgradeCallback mCallback = DEFAULT_CALLBACK;

    private UpgradeSDK() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static UpgradeSDK getInstance() {
        if (instance == null) {
            instance = new UpgradeSDK();
        }
        return instance;
    }

    /**
     * Set from the start of SyncInit until the cube or upgrade request finishes; AsyncInit and
     * AsyncInitImmediately return early while it is true.
     */
    private boolean isProcessing = false;

    /**
     * Download failures counted since the last final failure and compared with
     * UpgradeConfig.RETRY_TIMES.
     */
    private int failedCount = 0;

    /**
     * Shared event parameters: empty until onRequestSuccess adds task id, version id and update
     * type.
     */
    private Map<String, Object> DEFAULT_MAP = new HashMap<>();


    /**
     * 同步初始化
     *
     * @param context 上下文
     * @param isManual 是否手动请求
     */
    private void SyncInit(final Context context, final boolean isManual) {
        // The context is stored first, because reportUpgradeState and the callbacks read the
        // field, not the parameter.
        this.context = context;

        initUtils(context);

        //非手动请求时上报上次升级的安装情况
        if(!isManual) {
            // Only automatic checks report how the previous upgrade's install turned out.
            reportUpgradeState();
        }

        // Set before the asynchronous cube request so that overlapping init calls are rejected.
        // Each path that ends the flow resets it.
        isProcessing = true;
        CubeRequester.requestCubeToggle(context, new CubeRequester.CubeCallback() {
            @Override
            public void onSuccess(int status, int intervalTime) {
                // intervalTime from the cube response drives the ignore-interval check in
                // requestUpgradeInfo.
                requestUpgradeInfo(context, intervalTime, isManual);
            }

            @Override
            public void onFailed(int errorCode) {
                UpLogger.d(TAG, "request cube failed. errorCode = " + errorCode);
                isProcessing = false;

                // A manual check closes the loading dialog shown by AsyncInitImmediately and shows
                // a no-upgrade toast; an automatic check only logs.
                if(isManual) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            DialogHelper.getInstance().hideRequestingDialog();
                            ToastUtil.getInstance().showShort(context, context.getString(R.string.no_need_upgrade_tips));
                        }
                    });
                }
            }
        });
    }

    /**
     * sdk 异步初始化
     */
    public void AsyncInit(final Context context, long delayTime) {
        // Rejects the call while a request is in flight. initUtils runs at once, so SystemUtil and
        // FileProvider are ready before the delayed SyncInit.
        if (isProcessing) {
            UpLogger.d(TAG, "initializing --- ");
            return;
        }

        initUtils(context);

        // Runs SyncInit delayTime milliseconds from now on the uptime clock; INIT_TOKEN lets
        // onDestroy cancel it if it has not run yet.
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                SyncInit(context, false);
            }
        }, INIT_TOKEN, SystemClock.uptimeMillis() + delayTime);
    }

    /**
     * sdk 异步初始化，使用默认延迟时间
     */
    public void AsyncInit(final Context context) {
        // Same as the delayed variant, using DEFAULT_DELAY_TIME of 30 000 ms.
        if (isProcessing) {
            UpLogger.d(TAG, "initializing --- ");
            return;
        }

        initUtils(context);

        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                SyncInit(context, false);
            }
        }, INIT_TOKEN, SystemClock.uptimeMillis() + DEFAULT_DELAY_TIME);
    }

    /**
     * sdk 异步初始化 手动立即请求检测
     */
    public void AsyncInitImmediately(final Context context, boolean resident) {
        // While a download is running, a manual check only shows a toast and clears isProcessing
        // instead of requesting again.
        if(UpgradeDownloadManager.getInstance().isDownloading()){
            ToastUtil.getInstance().showShort(context, context.getString(R.string.downloading_tips));
            isProcessing = false;
            return;
        }

        if (isProcessing) {
            return;
        }

        // resident shows a blocking loading dialog, which requestUpgradeInfo or the cube failure
        // path hides when the request ends.
        if(resident){
            //添加loading图，阻止用户操作
            DialogHelper.getInstance().showRequestingDialog(context);
        }

        initUtils(context);

        // Posted with no delay and no INIT_TOKEN. SyncInit runs with isManual true, which skips
        // the install report and the interval check.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                SyncInit(context, true);
            }
        });
    }

    public void onDestroy() {
        // Only init posts tagged with INIT_TOKEN are removed. isProcessing is cleared so that a
        // new init can start afterwards.
        handler.removeCallbacksAndMessages(INIT_TOKEN);
        context = null;
        isProcessing = false;
        isForceUpdate = false;
        DialogHelper.getInstance().hideRequestingDialog();
        DialogHelper.getInstance().hideUpgradeDialog();

        if (service != null) {
            service.shutdownNow();
            service = null;
        }
    }

    private void reportUpgradeState(){
        // Reads the record written by onPatchSuccess. For example, a stored app version of 100 and
        // a current version of 101, with both ids set, send one first-start event; the ids are
        // then zeroed and the version set to 101, so later launches skip it. A zero task id or
        // version id means nothing is pending.
        UpgradeSpManager spManager = UpgradeSpManager.getInstance(context);
        int sTaskId = spManager.getInt("key_task_id", 0);
        int sVersionId = spManager.getInt("key_version_id", 0);
        int sUpdateType = spManager.getInt("key_update_type", 0);
        int appVersion = spManager.getInt("key_app_version", 0);
        int current = SystemUtil.getVersionCode();//当前的版本

        if(sTaskId != 0  && sVersionId != 0 && appVersion < current) {//升级后首次启动，埋点上报
            Map<String, Object> map = new HashMap<>();
            map.put(ReportConstant.KEY_VERSION_ID, sVersionId);
            map.put(ReportConstant.KEY_TASK_ID, sTaskId);
            map.put(ReportConstant.KEY_UPDATE_TYPE, sUpdateType);
            OmegaHelper.getInstance().trackEvent("appupdate_init_first_start", map);

            spManager.setInt("key_task_id", 0);
            spManager.setInt("key_version_id", 0);
            spManager.setInt("key_update_type", 0);
            spManager.setInt("key_app_version", current);
        }

    }

    /**
     * 开启Log日志，正式版本请关闭
     * @param enableLog true or false
     */
    public void enableLog(boolean enableLog){
        UpLogger.setCanLogger(enableLog);
    }

    /**
     * 启动下载，供外部调用使用
     * @param response 请求回来的参数
     * @param callback 下载的callback 回调
     */
    public void startDownloadFile(Context context, UpdateResponse response, IUpgradeCallback callback){
        // The entity stays local and is not stored in the entity field, so DEFAULT_CALLBACK
        // retries cannot reuse it.
        DownloadEntity entity = DownloadEntity.parseResponseToEntity(response);

        UpgradeDownloadManager.getInstance().downloadFile(context, entity, callback);
    }

    /* ************************* sdk 配置化 **************************/

    /*----------------------- 必传参数----------------------------*/
    public void setNotifyParams(UpgradeConfig.IGetNotifyParams iGetNotifyParams){
        // The setters in this section overwrite the previous static value in UpgradeConfig and do
        // no checks.
        UpgradeConfig.iGetNotifyParams = iGetNotifyParams;
    }

    public void setCustomUpgradeDialog(IUpgradeDialog iUpgradeDialog){
        UpgradeConfig.iUpgradeDialog = iUpgradeDialog;
    }

    public void setChannel(String packageChannel){
        UpgradeConfig.channel = packageChannel;
    }

    public void setLatitude(UpgradeConfig.IGetLatitude iGetLatitude){
        UpgradeConfig.iGetLatitude = iGetLatitude;
    }

    public void setLongitude(UpgradeConfig.IGetLongitude iGetLongitude){
        UpgradeConfig.iGetLongitude = iGetLongitude;
    }

    public void setCityCode(UpgradeConfig.IGetCityId iGetCityId){
        UpgradeConfig.iGetCityId = iGetCityId;
    }

    public void setAppLanguage(UpgradeConfig.IGetLanguage iGetLanguage){
        UpgradeConfig.iGetLanguage = iGetLanguage;
    }

    public void setPhoneNumber(UpgradeConfig.IGetPhone iGetPhone){
        UpgradeConfig.iGetPhone = iGetPhone;
    }

    public void setDiDiToken(UpgradeConfig.IGetDidiToken iGetDidiToken){
        UpgradeConfig.iGetDidiToken = iGetDidiToken;
    }

    public void setUid(UpgradeConfig.IGetUid iGetUid){
        UpgradeConfig.iGetUid = iGetUid;
    }

    /*------------------------可选参数-------------------------------*/
    public void setBusinessName(UpgradeConfig.IGetBusinessName iGetBusinessName){
        UpgradeConfig.iGetBusinessName = iGetBusinessName;
    }

    public void setBusinessId(UpgradeConfig.IGetBusinessId iGetBusinessId){
        UpgradeConfig.iGetBusinessId = iGetBusinessId;
    }

    public void setCustomParams(Map<String, String> paramsMap){
        UpgradeConfig.customParam = paramsMap;
    }

    public void setHost(String customHost){
        UpgradeConfig.host = customHost;
    }

    public void setUpgradeCallback(IUpgradeCallback upgradeCallback){
        // Null restores DEFAULT_CALLBACK, so mCallback is never null.
        this.mCallback = upgradeCallback == null ? DEFAULT_CALLBACK  : upgradeCallback;
    }

    public void setDownloadRetryTimes(int retry){
        // Values outside 0 to 5 are ignored and the previous setting stays. With 0, the first
        // failure is final, since a count of 1 is already greater than 0.
        if(retry < 0 || retry > 5){
            return;
        }
        UpgradeConfig.RETRY_TIMES = retry;
    }


    /**
     * 设置升级弹窗宽度相对屏幕宽度比列
     * @param defaultDialogWidthRate 宽度比例
     */
    public void setDefaultWidthRate(double defaultDialogWidthRate) {
        UpgradeConfig.defaultDialogWidthRate = defaultDialogWidthRate;
    }

    public void setIsShowUpgradeDialogBarProgress(boolean isShowUpgradeDialogBarProgress){
        // Read by the dialog listener and DEFAULT_CALLBACK to decide whether an optional-update
        // dialog stays visible with progress.
        UpgradeConfig.isShowUpgradeDialogBarProgress = isShowUpgradeDialogBarProgress;
    }

    /**
     * ------------------- 初始化工具类 --------------------
     */
    private boolean hasInit = false;
    private void initUtils(Context context){
        // Guarded by hasInit, so SystemUtil and FileProvider are set up once with the first
        // context passed, and later contexts are ignored here.
        if(hasInit){
            return;
        }
        hasInit = true;

        initSystemUtil(context);
        initFileProvider(context);
    }

    private void initSystemUtil(Context context){
        SystemUtil.init(context.getApplicationContext());
    }

    private void initFileProvider(Context context){
        FileProvider.getInstance().intDownloadFileStorage(context);
    }

    /**
     * 使用外部传入的升级信息进行版本更新检测，结果交给
     * {@link UpgradeSDK#setUpgradeCallback(IUpgradeCallback )} 设置的回调
     *
     * @param activity 上下文
     * @param updateResponse 升级信息
     * @param isSilent 为 true 时先判断是否需要升级，不需要则提示
     */
    public void onCheckUpdate(Activity activity, UpdateResponse updateResponse, boolean isSilent) {
        // Uses a response supplied by the caller instead of a request. A local file matching
        // apkMD5 is attached as oldApk first, which also lets the low-space check below pass.
        initUtils(activity);
        if(updateResponse!=null){
            File patchOldFile = FileProvider.getInstance().exist(updateResponse.apkMD5); //先设置老的本地的patch文件（如果存在）
            if(patchOldFile!=null){
                updateResponse.oldApk = patchOldFile;
            }
        }
        this.context = activity;
        // If free space is below MINIUM_SPACE_SIZE (100 * 1024 * 1024) and no old apk is
        // available, only a toast is shown. Otherwise a non-silent call forwards the response
        // unchecked, while a silent call must pass needUpgrade, where the grey filter is skipped.
        // DEFAULT_CALLBACK still applies needUpgrade itself.
        if(!Utils.checkFreeSpace(MINIUM_SPACE_SIZE) && (updateResponse == null || updateResponse.oldApk ==null)){ //内存不足
            ToastUtil.getInstance().showShort(this.context, this.context.getString(R.string.space_not_enough));
        }else if(!isSilent || needUpgrade(updateResponse, isSilent)){
            mCallback.onRequestSuccess(isSilent, updateResponse);
        }else{
            ToastUtil.getInstance().showShort(this.context, this.context.getString(R.string.no_need_upgrade_tips));
        }
    }

    /**
     * 请求升级信息，非手动请求需满足时间间隔
     * @param isManual 是否手动请求
     */
    private void requestUpgradeInfo(final Context context, int intervalTime, final boolean isManual) {

        //手动请求不需要校验时间间隔
        if(!isManual){
            // Automatic requests stop here, clearing isProcessing, until intervalTime has passed
            // since the last ignore.
            boolean isEnoughInterval = isEnoughIntervalTime(intervalTime);
            if (!isEnoughInterval) {
                isProcessing = false;
                return;
            }
        }

        //在请求时初始化，获取最新的定位数据（如果有变更），后台升级策略时间得到最新时间
        ParameterHelper.getInstance().initParameter(context);
        // initParameter runs before every request, so location and the other parameters are
        // current.
        Map<String, String> params = ParameterHelper.getInstance().getParam();
        UpgradeRequester requester = new UpgradeRequester(params, new UpgradeRequester.RequestCallback() {
            @Override
            public void requestSucceed(UpdateResponse response) {
                // The in-flight flag and the loading dialog are cleared before the result is
                // examined, so every outcome ends the request state.
                isProcessing = false;
                DialogHelper.getInstance().hideRequestingDialog();

                //空间不足且本地没有旧包时提示
                if(!Utils.checkFreeSpace(MINIUM_SPACE_SIZE) && (response == null || response.oldApk ==null)){ //内存不足
                    ToastUtil.getInstance().showShort(context, context.getString(R.string.space_not_enough));
                }else if(!isManual || needUpgrade(response, isManual)){
                    // An automatic request goes straight to the callback, which applies
                    // needUpgrade with the grey filter. A manual request is checked first, so a
                    // no-update result shows a toast instead of nothing.
                    mCallback.onRequestSuccess(isManual, response);
                }else{
                    ToastUtil.getInstance().showShort(context, context.getString(R.string.no_need_upgrade_tips));
                }
            }

            @Override
            public void requestFailed(int errorCode) {
                // The callback gets the error before the in-flight flag and the loading dialog are
                // cleared.
                mCallback.onRequestFailed(errorCode);
                isProcessing = false;
                DialogHelper.getInstance().hideRequestingDialog();

                if(isManual){
                    ToastUtil.getInstance().showShort(context, context.getString(R.string.no_need_upgrade_tips));
                }
            }
        });
        requester.requestUpgradeInfo();

        // The start event is sent after requestUpgradeInfo returns and does not depend on its
        // result.
        OmegaHelper.getInstance().trackEvent("appupdate_request_start");
    }

    /**
     * 轻量级升级接口
     *
     * @param context 上下文
     * @param checkCallback 检测升级回调
     */
    public void checkHasNewVersion(Context context, CheckNewVersionRequester.RequestCallback checkCallback){
        // Lighter check that skips the cube toggle, the interval rule, isProcessing and the
        // dialogs; results go straight to checkCallback.
        if(context == null){
            UpLogger.e(TAG, "context can not be null, please init context ");
            return;
        }

        if(checkCallback == null){
            UpLogger.e(TAG, "callback can not be null, please init callback");
            return;
        }

        SystemUtil.init(context.getApplicationContext());
        ParameterHelper.getInstance().initParameter(context);
        Map<String, String> params = ParameterHelper.getInstance().getParam();
        final CheckNewVersionRequester checkNewVersionRequester = new CheckNewVersionRequester(params, checkCallback);

        // Each call replaces the field with a new single-thread executor. shutdown after submit
        // lets the queued request finish and then frees the thread, while onDestroy's shutdownNow
        // can interrupt it.
        service = Executors.newSingleThreadExecutor();

        service.submit(new Runnable() {
            @Override
            public void run() {

                checkNewVersionRequester.request();
            }
        });
        service.shutdown();

    }

    /**
     * 检测距上次忽略是否已超过间隔时间
     * @param intervalTime 间隔时间
     * @return 是否已超过间隔时间
     */
    private boolean isEnoughIntervalTime(int intervalTime) {
        // intervalTime is in seconds; zero or negative falls back to 21 600 s, which is 6 hours.
        // For example, 3600 gives 3 600 000 ms.
        long serverInterval = (intervalTime <= 0 ? 60 * 60 * 6 : intervalTime) * 1000;//未设置默认6小时

        long currentTime = System.currentTimeMillis();
        // With no ignore recorded the stored time is 0, so the elapsed time equals the current
        // epoch milliseconds and the check passes.
        long lastIntervalTime = UpgradeSpManager.getInstance(context).getLong("key_update_interval", 0); //默认是0

        UpLogger.d(TAG, "last show dialog time = " + lastIntervalTime);

        long localInterval = currentTime - lastIntervalTime; //本地时间间隔

        // For example, an ignore 2 hours ago with a 6-hour interval gives 7 200 000 < 21 600 000,
        // so the automatic request is skipped.
        boolean isEnough = localInterval >= serverInterval;

        if (!isEnough) {
            UpLogger.d(TAG, "not enough interval time. local interval = " + localInterval + "  server interval = " + serverInterval);
        }

        return isEnough;

    }

    /**
     * 根据接口状态和手动检测，判断是否需要更新
     *
     * @param response :请求返回的实例
     * @param isManual  手动检测忽略灰度版本过滤
     * @return 是否更新 true需要更新 false不需要更新
     */
    private boolean needUpgrade(UpdateResponse response, boolean isManual) {
        // needUpdate, an apk or patch URL, button text, title, description and apkMD5 must all be
        // present; if any is missing or empty, no dialog is shown.
        return response != null && response.needUpdate
                && (!TextUtils.isEmpty(response.apkUrl) || !TextUtils.isEmpty(response.patchUrl))
                && !TextUtils.isEmpty(response.updateBtn)
                && !TextUtils.isEmpty(response.updateTitle)
                && !TextUtils.isEmpty(response.updateDesc)
                && !TextUtils.isEmpty(response.apkMD5) &&
                isVersionAllowInGrey(isManual, response.updateType);
    }

    private boolean isVersionAllowInGrey(boolean isManual, int type) {

        // Manual checks bypass the filter. For type 2 with a context, an automatic check is
        // refused once onShow has stored the running version name, so that version shows the
        // dialog automatically at most once; every other case passes.
        if(isManual){
            //手动触发
            return true;
        }

        //只有在灰度升级中才进行最近版本的过滤
        if(type == 2 && context != null) {
            UpgradeSpManager spManager = UpgradeSpManager.getInstance(context);
            String lastVersion = spManager.getString("key_last_version", "");

            if(lastVersion.equals(SystemUtil.getVersionName())){//已经启动过升级了，下次就不提示了
                UpLogger.d(TAG, "The current version has show upgrade dialog in grey-upgrade mode.");
                return false;
            }
        }
        return true;
    }
}
