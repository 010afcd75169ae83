/*
 * Keeps at most one KeyReportProgressDialog and a loading flag. Each show dismisses any current
 * dialog, builds a new one and sets the flag. The flag is cleared either by the cancel listener or
 * by removeLoadingDialog. setOnKeyListener reaches only the dialog that exists at call time, so it
 * must come after a show.
 */
package com.didi.sdk.keyreport.ui.widge;

import android.content.Context;
import android.content.DialogInterface;

/**
 * 弹层类，供各种包括高峰页面的ui显示需要弹层需要使用
 *
 */
public class KeyReportLoadingDialog {

    /**
     * 不可取消时是否是在loading态
     */
    private boolean mIsLoading = false;

    private KeyReportProgressDialog waitDialog;
    private Context mContext;

    public KeyReportLoadingDialog(Context context) {
        mContext = context;
    }

    public void showLoadingDialog(boolean isCanceledOnTouchOutside) {
        try {

            // Dismissing first keeps the old dialog from being left on screen with no reference to
            // it. dismiss does not fire the cancel listener, so the flag is not cleared here.
            if (waitDialog != null) {
                waitDialog.dismiss();
                waitDialog = null;
            }
            waitDialog = new KeyReportProgressDialog(mContext);
            waitDialog.setOnCancelListener(mCancelListener);
            waitDialog.showDialog(isCanceledOnTouchOutside);
            // Back-key cancel follows the same flag as outside-touch cancel.
            waitDialog.setCancelable(isCanceledOnTouchOutside);
            mIsLoading = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnKeyListener(DialogInterface.OnKeyListener listener) {
        if (waitDialog != null) {
            waitDialog.setOnKeyListener(listener);
        }
    }


    public void showLoadingDialog(boolean isCanceledOnTouchOutside, String message) {
        showLoadingDialog(isCanceledOnTouchOutside);
        // Calls show again on the new dialog, this time setting the given text.
        waitDialog.showDialog(isCanceledOnTouchOutside, message);
    }

    private DialogInterface.OnCancelListener mCancelListener =
            new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    mIsLoading = false;
                }
            };

    public void removeLoadingDialog() {
        try {
            if (waitDialog != null) {
                waitDialog.dismiss();
                waitDialog = null;
            }
        } catch (Exception e) {
            // 暂不处理
        }
        waitDialog = null;
        // Cleared here because dismiss does not run the cancel listener. This happens even if
        // dismiss threw.
        mIsLoading = false;
    }

    public boolean isLoading() {
        return mIsLoading;
    }


}
