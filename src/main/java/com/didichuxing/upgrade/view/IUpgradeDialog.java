/*
 * Operations DialogHelper calls on any upgrade dialog, in order: initialise with the response,
 * bind a listener, show, then report progress, install or hide.
 */
package com.didichuxing.upgrade.view;

import com.didichuxing.upgrade.bean.UpdateResponse;

/**
 * 定义升级对话框的调用接口
 */
public interface IUpgradeDialog {

    void onInit(UpdateResponse updateResponse);

    void onShow();

    boolean isDialogShowing();

    void onBindListener(UpgradeDialog.DialogListener listener);

    void onHide();

    void onProgress(int progress);

    void showInstallBtn(boolean isForce,String apkFilePath);

}
