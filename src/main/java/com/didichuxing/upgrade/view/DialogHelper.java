/*
 * Process-wide helper that shows, updates and removes the upgrade prompt and a separate
 * "requesting" dialog. showUpgradeDialog first closes both, refuses a null response, a finishing
 * Activity or an Application context, then tries the caller-supplied IUpgradeDialog from
 * UpgradeConfig and falls back to the built-in UpgradeDialog if that throws. Whichever dialog was
 * shown is kept in one field, so later progress, install-button and hide calls reach it. Those
 * calls do nothing unless that dialog is currently showing. Nothing here synchronises access to
 * the shared fields.
 */
package com.didichuxing.upgrade.view;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.didichuxing.upgrade.R;
import com.didichuxing.upgrade.bean.UpdateResponse;
import com.didichuxing.upgrade.sdk.UpgradeConfig;
import com.didichuxing.upgrade.util.UpLogger;

public class DialogHelper {

    private static final String TAG = "UpgradeSDK_Dialog";
    /**
     * The upgrade dialog last shown, either the caller's implementation or the built-in one; null
     * once hidden through hideUpgradeDialog.
     */
    private IUpgradeDialog upgradeDialog = null;
    /**
     * Plain dialog created by showRequestingDialog; it stays referenced until hideRequestingDialog
     * finds it showing.
     */
    private Dialog          requestDialog  = null;

    /**
     * Holder class defers creating the single instance until getInstance first touches it.
     */
    private static class SingleHolder {
        private static DialogHelper instance = new DialogHelper();
    }

    public static DialogHelper getInstance() {
        return SingleHolder.instance;
    }

    /**
     * 升级对话框初始化，并显示
     */
    public void showUpgradeDialog(Context context, UpdateResponse updateResponse, UpgradeDialog.DialogListener listener) {

        // Closing both dialogs first keeps at most one upgrade prompt tracked, even when this is
        // called again before the user answers.
        hideRequestingDialog();
        hideUpgradeDialog();

        if (updateResponse == null) {
            return;
        }
        // Activity正在结束则不显示
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        if (context instanceof Application) {
            UpLogger.e(TAG, "context is application, can not show a upgradeDialog");
            return;
        }
        // If the custom dialog throws at any step, the built-in dialog replaces it in the field,
        // so updates go to the one the user actually sees.
        if (UpgradeConfig.iUpgradeDialog != null) {
            if (!showCustomDialog(updateResponse, listener)) {    // 调用方返回非空升级界面，则尝试调用方升级界面，如果失败则尝试显示默认界面
                showDefaultDialog(context, updateResponse, listener);
            }
        }
        else {  // 调用方返回空，则直接显示默认升级界面
            showDefaultDialog(context, updateResponse, listener);
        }
    }

    /**
     * 使用调用方界面显示
     */
    private boolean showCustomDialog(final UpdateResponse updateResponse, final UpgradeDialog.DialogListener dialogListener) {
        UpLogger.d(TAG, "showCustomDialog");
        try {
            // The same configured object is reused on every call, so its state from an earlier
            // prompt is overwritten by onInit.
            upgradeDialog = UpgradeConfig.iUpgradeDialog;
            upgradeDialog.onInit(updateResponse);
            upgradeDialog.onBindListener(dialogListener);
            upgradeDialog.onShow();
            // A non-null old APK means a package is already on disk, so the prompt switches
            // straight to the install button instead of offering a download.
            if (updateResponse.oldApk != null) {
                UpLogger.d(TAG, "old apk exists, show install btn.");
                upgradeDialog.showInstallBtn(updateResponse.isForce, updateResponse.oldApk.getAbsolutePath());
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            UpLogger.d(TAG, "showCustomDialog failed :" + e.getMessage());
            return false;
        }
    }

    /**
     * 使用默认界面显示
     */
    private void showDefaultDialog(Context context, UpdateResponse updateResponse, UpgradeDialog.DialogListener dialogListener) {
        UpLogger.d(TAG, "showDefaultDialog");
        // 如果调用方不实现升级界面，或者调用方界面创建失败，则显示默认升级界面
        try {
            upgradeDialog = new UpgradeDialog(context);
            upgradeDialog.onInit(updateResponse);
            upgradeDialog.onBindListener(dialogListener);
            upgradeDialog.onShow();
            if (updateResponse.oldApk != null) {
                UpLogger.d(TAG, "old apk exists, show install btn.");
                upgradeDialog.showInstallBtn(updateResponse.isForce, updateResponse.oldApk.getAbsolutePath());
            }
        } catch (Exception e) {
            UpLogger.d(TAG, "showDefaultDialog failed :" + e.getMessage());
        }
    }

    /**
     * 显示升级进度条
     */
    public void refreshUpdateDialog(int progress) {
        // Skipped when no dialog is tracked or it has been closed, for example after the user
        // pressed ignore.
        if (upgradeDialog != null && upgradeDialog.isDialogShowing()) {
            upgradeDialog.onProgress(progress);
        }
    }

    /**
     * 显示安装按钮
     */
    public void refreshUpdateDialogButton(boolean isForce, String apkFilePath) {
        if (upgradeDialog != null && upgradeDialog.isDialogShowing()) {
            upgradeDialog.showInstallBtn(isForce, apkFilePath);
        }
    }

    /**
     * 隐藏升级界面
     */
    public void hideUpgradeDialog() {
        // A tracked dialog that is no longer showing is left in the field; the next
        // showUpgradeDialog overwrites it anyway.
        if (upgradeDialog != null && upgradeDialog.isDialogShowing()) {
            try {
                upgradeDialog.onHide();
                upgradeDialog = null;
                UpLogger.e(TAG, "remove dialog");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示请求更新对话框
     */
    public void showRequestingDialog(Context context) {
        // Each call creates a new dialog and drops the reference to any earlier one without
        // dismissing it.
        requestDialog = new Dialog(context);
        requestDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestDialog.setContentView(R.layout.layout_mas_request_dialog);
        requestDialog.show();
    }

    /**
     * 隐藏请求更新对话框
     */
    public void hideRequestingDialog() {
        try {
            // The reference is cleared only after a successful dismiss, so a dialog that is not
            // showing stays referenced.
            if (requestDialog != null && requestDialog.isShowing()) {
                requestDialog.dismiss();
                requestDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return true 如果升级对话框正在显示
     */
    public boolean isUpgradeDialogShowing() {
        return upgradeDialog != null && upgradeDialog.isDialogShowing();
    }
}
