/*
 * Creates, tracks and closes operation dialogs requested by the page, and reports their button and
 * gesture events back through the bridge module. Each shown dialog is stored in a map under the id
 * from its show request, so a later close request with that id can release it. Every dialog shares
 * one callback, which forwards each event as a business message carrying the dialog id. After
 * release clears the map and drops the context and bridge, show requests return null and events
 * are only logged.
 */
package com.didi.sdk.map.web.operation;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.map.web.base.BaseMapWebModule;
import com.didi.sdk.map.web.operation.model.OperationDialogCloseInfo;
import com.didi.sdk.map.web.operation.model.OperationDialogShowInfo;
import com.didi.sdk.map.web.operation.widget.OperationAlertDialog;
import com.didi.sdk.map.web.operation.widget.OperationAutoDialog;
import com.didi.sdk.map.web.operation.widget.OperationBaseDialog;
import com.didi.sdk.map.web.operation.widget.OperationClickDialog;
import com.didi.sdk.map.web.operation.widget.OperationPicDialog;
import com.didi.sdk.map.web.utils.MapWebLog;

import java.util.HashMap;
import java.util.Map;

public class OperationDialogManager {

    private static final String TAG = "OperationDialogManager";

    /**
     * Both are cleared by release; afterwards showOperationDialog returns early on the null
     * mContext, and sendBusinessMessageToH5 logs instead of sending on the null mBridge.
     */
    private Context mContext;
    private BaseMapWebModule mBridge;

    /**
     * A dialog shown with an id already in the map replaces that entry, and the older dialog is
     * released.
     */
    private Map<String, OperationBaseDialog> dialogMap = new HashMap<>();

    public OperationDialogManager(Context context, BaseMapWebModule bridge) {
        this.mContext = context;
        this.mBridge = bridge;
    }

    /**
     * Releases every tracked dialog, then empties the map so a later close finds nothing. A second
     * call finds an empty map and null references and does nothing harmful.
     */
    public void release() {
        if (dialogMap != null && !dialogMap.isEmpty()) {
            for (HashMap.Entry<String, OperationBaseDialog> entry : dialogMap.entrySet()) {
                OperationBaseDialog dialog = entry.getValue();
                if (null != dialog) {
                    dialog.release();
                }
            }

            dialogMap.clear();
        }

        mBridge = null;
        mContext = null;

    }

    /**
     * Accepts null because it receives the return value of Map.put, which is null when the id was
     * not yet mapped.
     */
    private void releaseDialog(OperationBaseDialog dialog) {
        if (null != dialog) {
            dialog.release();
        }
    }

    /**
     * 展示运营页面
     */
    public Object showOperationDialog(OperationDialogShowInfo operationDialogShowInfo) {

        if (operationDialogShowInfo == null) {
            return null;
        }

        Object result = null;
        boolean isSuccess = false;

        // Checked after the null request, so a released manager returns null without creating any
        // dialog.
        if (mContext == null) {
            return null;
        }

        // 1: alert, 2: auto, 3: click, 4: picture
        switch (operationDialogShowInfo.type) {
            case 1:

                OperationBaseDialog operationAlertDialog = new OperationAlertDialog(mContext);
                operationAlertDialog.setDialogClickCallback(dialogCallback);
                // put returns any dialog already mapped to this id, and that dialog is released
                // here; showing type 1 and then type 3 with the same id leaves only the newer
                // click dialog.
                releaseDialog(dialogMap.put(operationDialogShowInfo.id, operationAlertDialog));
                boolean alertResult = operationAlertDialog.showDialog(operationDialogShowInfo);
                isSuccess = alertResult;
                break;
            case 2:

                OperationBaseDialog operationAutoDialog = new OperationAutoDialog(mContext);
                operationAutoDialog.setDialogClickCallback(dialogCallback);
                releaseDialog(dialogMap.put(operationDialogShowInfo.id, operationAutoDialog));
                boolean autoResult = operationAutoDialog.showDialog(operationDialogShowInfo);
                isSuccess  = autoResult;
                break;
            case 3:

                OperationBaseDialog operationClickDialog = new OperationClickDialog(mContext);
                operationClickDialog.setDialogClickCallback(dialogCallback);
                releaseDialog(dialogMap.put(operationDialogShowInfo.id, operationClickDialog));
                boolean clickResult = operationClickDialog.showDialog(operationDialogShowInfo);
                isSuccess = clickResult;
                break;
            case 4:

                OperationBaseDialog operationPicDialog = new OperationPicDialog(mContext);
                operationPicDialog.setDialogClickCallback(dialogCallback);
                releaseDialog(dialogMap.put(operationDialogShowInfo.id, operationPicDialog));
                boolean picResult = operationPicDialog.showDialog(operationDialogShowInfo);
                isSuccess = picResult;
                break;
            default:
                break;
        }

        // A fresh Object acts as a non-null success marker. null means the request was null, the
        // manager was released, the type was unknown or the show failed.
        if (isSuccess) {
            result = new Object();
        }

        return result;
    }

    /**
     * 关闭运营页面
     * */
    public Object closeOperationDialog(OperationDialogCloseInfo operationDialogCloseInfo) {
        if (dialogMap != null && !dialogMap.isEmpty()) {
            // An empty id, or one not in the map, leaves the map unchanged and returns null, the
            // same result as an empty map.
            if (!TextUtils.isEmpty(operationDialogCloseInfo.id) && dialogMap.containsKey(operationDialogCloseInfo.id)) {
                OperationBaseDialog dialog = dialogMap.get(operationDialogCloseInfo.id);
                if (null != dialog) {
                    dialog.release();
                }

                dialogMap.remove(operationDialogCloseInfo.id);

                return new Object();
            }
        }

        return null;
    }

    /**
     * Shared by every dialog this manager creates. Each handler maps one button or gesture to its
     * MESSAGE_TO_H5 code and wraps the dialog id; for example, an OK click on dialog a1 sends 1102
     * with id a1.
     */
    private OperationBaseDialog.OperationDialogCallback dialogCallback = new OperationBaseDialog.OperationDialogCallback() {
        @Override
        public void onOkBtnClick(String id) {
            sendBusinessMessageToH5(OperationJsConstants.MESSAGE_TO_H5_DIALOG_OK_CLICK, new MsgToH5DialogData(id));
        }

        @Override
        public void onCancelBtnClick(String id) {
            sendBusinessMessageToH5(OperationJsConstants.MESSAGE_TO_H5_DIALOG_CANCLE_CLICK, new MsgToH5DialogData(id));
        }

        @Override
        public void onDenyBtnClick(String id) {
            sendBusinessMessageToH5(OperationJsConstants.MESSAGE_TO_H5_DIALOG_DENY_CLICK, new MsgToH5DialogData(id));
        }

        @Override
        public void onCloseClick(String id) {
            sendBusinessMessageToH5(OperationJsConstants.MESSAGE_TO_H5_DIALOG_CLOSE_CLICK, new MsgToH5DialogData(id));
        }

        @Override
        public void onBackClick(String id) {
            sendBusinessMessageToH5(OperationJsConstants.MESSAGE_TO_H5_DIALOG_BACK_CLICK, new MsgToH5DialogData(id));
        }

        @Override
        public void onBgClick(String id) {
            sendBusinessMessageToH5(OperationJsConstants.MESSAGE_TO_H5_DIALOG_BG_CLICK, new MsgToH5DialogData(id));
        }
    };

    /**
     * 通知H5端
     * */
    public void sendBusinessMessageToH5(int actionType, Object gsonObj) {
        // Without a bridge, for instance after release, the message is dropped and only an error
        // is logged.
        if (mBridge != null) {
            mBridge.sendMessageToH5(actionType, gsonObj);
        } else {
            MapWebLog.e(TAG, "sendBusinessMessageToH5 fail type=" + actionType + " gsonObj=" + gsonObj);
        }
    }
}
