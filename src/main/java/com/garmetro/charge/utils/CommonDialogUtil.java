/*
 * Manages one loading Dialog, built lazily for the Context given at construction. Every show
 * variant builds the dialog only on first use and sets up its text and close button at that
 * moment. Later calls reuse that first setup and ignore any new tips or listener. Every method
 * does nothing, or returns false, when the context is null, is not an Activity, or belongs to a
 * finishing Activity.
 */
package com.garmetro.charge.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetro.charge.R;

public class CommonDialogUtil {
    private ImageView mIvLoadingClose;
    private TextView mTvLoading;

    private Context mContext;
    /**
     * Created once and reused by every show variant; it is never set back to null.
     */
    private Dialog mLoadingDialog;

    public CommonDialogUtil(Context context) {
        mContext = context;
    }

    /**
     * 显示加载 loading 弹窗
     */
    public void showLoadingDialog() {

        if (mContext == null) {
            return;
        }

        // Contexts that are not an Activity never get a dialog.
        if (mContext instanceof Activity
                && !((Activity) mContext).isFinishing()) {

            if (mLoadingDialog == null) {
                mLoadingDialog = new Dialog(mContext, R.style.page_loading_dialog);
                mLoadingDialog.setCanceledOnTouchOutside(false);
                mLoadingDialog.setContentView(R.layout.business_dialog_page_loading);
            }
            mLoadingDialog.show();

        }
    }

    /**
     * 显示加载 loading 弹窗
     * @param tips 文案
     */
    public void showLoadingDialog(String tips) {

        if (mContext == null) {
            return;
        }

        if (mContext instanceof Activity
                && !((Activity) mContext).isFinishing()) {

            if (mLoadingDialog == null) {
                mLoadingDialog = new Dialog(mContext, R.style.page_loading_dialog);
                mLoadingDialog.setCanceledOnTouchOutside(false);
                mLoadingDialog.setContentView(R.layout.business_dialog_page_loading);

                mTvLoading = (TextView) mLoadingDialog.findViewById(R.id.progressText);
                // The text is applied only when the dialog is created; a later call with other
                // tips keeps this first text.
                mTvLoading.setText(tips);
            }
            mLoadingDialog.show();

        }
        }

    /**
     * 显示加载 loading 弹窗
     * @param tips 文案
     */
    public void showLoadingDialog(String tips, View.OnClickListener listener) {

        if (mContext == null) {
            return;
        }

        if (mContext instanceof Activity
                && !((Activity) mContext).isFinishing()) {

            if (mLoadingDialog == null) {
                mLoadingDialog = new Dialog(mContext, R.style.page_loading_dialog);
                mLoadingDialog.setCanceledOnTouchOutside(false);
                mLoadingDialog.setContentView(R.layout.business_dialog_page_loading);

                // With null or empty tips the text view keeps the visibility set in the layout.
                if (!TextUtils.isEmpty(tips)) {
                    mTvLoading = ((TextView) mLoadingDialog.findViewById(R.id.progressText));
                    mTvLoading.setVisibility(View.VISIBLE);
                    mTvLoading.setText(tips);
                }

                // The close icon appears only when a listener is given. Tapping it only forwards
                // the click; the dialog is not dismissed here.
                if (listener != null) {
                    mIvLoadingClose = ((ImageView) mLoadingDialog.findViewById(R.id.iv_loading_close));
                    mIvLoadingClose.setVisibility(View.VISIBLE);
                    mIvLoadingClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onClick(v);
                        }
                    });

                }
            }
            mLoadingDialog.show();

        }
    }


    /**
     * 隐藏弹窗
     */
    public void hideLoadingDialog() {

        if (mContext == null) {
            return;
        }

        if (mContext instanceof Activity
                && !((Activity) mContext).isFinishing()) {
            // Dismisses only a dialog that is actually showing; this whole step is skipped while
            // the Activity is finishing.
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        }

    }

    /**
     * 判断是否有弹窗
     */
    public boolean isShowing() {
        if (mContext == null) {
            return false;
        }

        if (mContext instanceof Activity
                && !((Activity) mContext).isFinishing()) {
            // Reports false while the Activity is finishing, even if the dialog is still open.
            return mLoadingDialog != null && mLoadingDialog.isShowing();

        }
        return false;
    }
}
