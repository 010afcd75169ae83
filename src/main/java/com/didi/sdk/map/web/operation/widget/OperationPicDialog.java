/*
 * Builds and shows a picture pop-up inside the SelfDrivingBaseDialog held in mDialog, then tears
 * it down again. onInitDialog fills the dialog's content layout with an image and a close button.
 * It routes picture, close, back-key and background taps to mCallback along with the id from
 * mInfo, then shows the dialog. onReleaseDialog dismisses the dialog and drops every reference, so
 * it must be the last call on the instance.
 */
package com.didi.sdk.map.web.operation.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.didi.sdk.map.web.R;

public class OperationPicDialog extends OperationBaseDialog {

    private ImageView picIv;
    private ImageView closeIv;

    public OperationPicDialog(Context context){
        super(context);
    }

    @Override
    protected void onInitDialog() {
        mDialog.setBackgroundAlpha(0.85f);
        RelativeLayout contentLayout = mDialog.getContentLayout();
        // Clearing first keeps a repeated init from stacking a second copy of the view.
        contentLayout.removeAllViews();
        // attachToRoot is false so the view can be added below with explicit full-width,
        // wrap-height params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.selfdriving_operation_pic_dialog_view, contentLayout, false);
        picIv = view.findViewById(R.id.selfdriving_operation_pic_dialog_iv);
        closeIv = view.findViewById(R.id.selfdriving_operation_pic_dialog_close_iv);
        TextUtils.isEmpty(mInfo.data.icon_url);
        picIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(mCallback != null){
                    // Each callback gets the info id, or an empty string when mInfo is null.
                    mCallback.onOkBtnClick(mInfo != null ? mInfo.id : "");
                }
            }
        });
        closeIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(mCallback != null){
                    mCallback.onCloseClick(mInfo != null ? mInfo.id : "");
                }
            }
        });
        if(view != null){
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            mDialog.addContentView(view, params);
        }
        // Both cancel paths are off, so an outside tap or the back key only reports through
        // mCallback and never closes the dialog by itself.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the back key's ACTION_UP is consumed; its ACTION_DOWN and every other key
                // return false and keep default handling.
                if(mCallback != null && keyCode == KeyEvent.KEYCODE_BACK){
                    if(event != null && event.getAction() == KeyEvent.ACTION_UP){
                        mCallback.onBackClick(mInfo != null ? mInfo.id : "");
                        return true;
                    }
                }
                return false;
            }
        });
        // The base dialog calls this before its own cancel check, and that check fails here
        // because cancelable was turned off above.
        mDialog.setOnDialogBackgroundClickListener(new SelfDrivingBaseDialog.OnDialogBackgroundClickListener() {
            @Override
            public void onBgClick() {
                if(mCallback != null){
                    mCallback.onBgClick(mInfo != null ? mInfo.id : "");
                }
            }
        });
        mDialog.show();
    }

    @Override
    protected void onReleaseDialog() {
        if(mDialog != null){
            if(mDialog.isShowing()){
                mDialog.dismiss();
            }
            // With mDialog null, onInitDialog cannot run again on this instance.
            mDialog = null;
        }
        picIv = null;
        closeIv = null;
        mInfo = null;
        mContext = null;
        mCallback = null;
    }
}
