/*
 * Builds the simplest operation dialog: a text body with cancel and ok buttons, laid over the
 * dimmed background of a SelfDrivingBaseDialog. Each user action is reported to the registered
 * callback with the info id. onInitDialog runs from the base class's initDialogView after
 * showDialog has stored mInfo and created mDialog. It inflates the layout, fills the texts, wires
 * the listeners, turns off outside-touch and back cancellation, then shows the dialog.
 * onReleaseDialog dismisses the dialog and drops every reference; after that mContext is null, so
 * a later showDialog on this instance returns false.
 */
package com.didi.sdk.map.web.operation.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.sdk.map.web.R;
import com.didi.sdk.map.web.utils.SelfDisplayUtils;

public class OperationAlertDialog extends OperationBaseDialog {

    private TextView contentTv;
    
    private TextView cancelTv;
    
    private TextView okTv;

    public OperationAlertDialog(Context context) {
        super(context);
    }
    
    /**
     * Relies on mInfo and mInfo.data being non-null, which showDialog checks before it calls
     * initDialogView. contentTv is passed to ignoreClick after its text is set, so when it is
     * visible, taps on it are consumed by a no-op listener instead of passing through.
     */
    @Override
    protected void onInitDialog() {
        // 设置dialog背景
        mDialog.setBackgroundAlpha(0.85f);
        // 获取背景Layout容器，可进行背景布局编辑，一般用于设置背景
        RelativeLayout bgLayout = mDialog.getContentLayout();
        // Removes any earlier content so the container holds only this dialog's view.
        bgLayout.removeAllViews();
        // 创建view
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // bgLayout is passed only so the root gets matching layout params (attachToRoot is false);
        // the view is attached later through addContentView.
        View view = inflater.inflate(R.layout.selfdriving_operation_alert_dialog_view, bgLayout, false);
        // 获取view
        contentTv = view.findViewById(R.id.selfdriving_operation_alert_dialog_content_tv);
        cancelTv = view.findViewById(R.id.selfdriving_operation_alert_dialog_cancel_tv);
        okTv = view.findViewById(R.id.selfdriving_operation_alert_dialog_ok_tv);
        // 设置文案
        if (!TextUtils.isEmpty(mInfo.data.content)) {
            contentTv.setText(mInfo.data.content);
        }
        if (!TextUtils.isEmpty(mInfo.data.btn_cancel_text)) {
            cancelTv.setText(mInfo.data.btn_cancel_text);
        }
        if (!TextUtils.isEmpty(mInfo.data.btn_ok_text)) {
            okTv.setText(mInfo.data.btn_ok_text);
        }
        // dialog设置忽略点击
        ignoreClick(contentTv);
        // 设置按钮点击事件
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Neither button dismisses the dialog in this class; it stays up until
                // onReleaseDialog dismisses it. The id falls back to "" if mInfo has been cleared.
                if (mCallback != null) {
                    mCallback.onCancelBtnClick(mInfo != null ? mInfo.id : "");
                }
            }
        });
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onOkBtnClick(mInfo != null ? mInfo.id : "");
                }
            }
        });
        // 将view添加到背景容器中
        if (view != null) {
            // Full width with a fixed 50dp inset on each side, and height wrapped to the content,
            // so the card is narrower than the screen.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            int leftMargin = SelfDisplayUtils.dip2px(mContext, 50);
            int rightMargin = SelfDisplayUtils.dip2px(mContext, 50);
            params.setMargins(leftMargin, 0, rightMargin, 0);
            mDialog.addContentView(view, params);
        }
        // 设置点击外部是否可取消
        mDialog.setCanceledOnTouchOutside(false);
        // 设置返回键是否可响应
        mDialog.setCancelable(false);
        // 设置返回键事件
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the key-up of BACK is reported, so one press gives one onBackClick, and
                // returning true consumes it. The key-down, other keys, and any key when no
                // callback is set return false and go to default handling.
                if (mCallback!=null && keyCode==KeyEvent.KEYCODE_BACK && event!=null && event.getAction()==KeyEvent.ACTION_UP) {
                    // 返回键被点击了
                    mCallback.onBackClick(mInfo != null ? mInfo.id : "");
                    return true;
                }
                return false;
            }
        });
        // 设置弹窗背景的点击事件
        mDialog.setOnDialogBackgroundClickListener(new SelfDrivingBaseDialog.OnDialogBackgroundClickListener() {
            @Override
            public void onBgClick() {
                if (mCallback != null) {
                    mCallback.onBgClick(mInfo != null ? mInfo.id : "");
                }
            }
        });
        // 显示弹窗
        mDialog.show();
    }

    @Override
    protected void onReleaseDialog() {
        // The null check lets release run even when no dialog was built, for example after
        // showDialog returned false; dismiss is called only while the dialog is showing.
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = null;
        }
        // With mCallback and mInfo cleared, any listener still held by a view calls nothing, and a
        // null mContext makes any later showDialog return false.
        contentTv = null;
        cancelTv = null;
        okTv = null;
        mInfo = null;
        mContext = null;
        mCallback = null;
    }
}
