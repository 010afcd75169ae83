/*
 * Builds an operation dialog with an icon, content text, an ok button with a hint, bottom text, an
 * award line and a close icon, laid full-width over the dimmed background of a
 * SelfDrivingBaseDialog. The base class's showDialog stores mInfo and creates mDialog, then
 * initDialogView runs onInitDialog. onInitDialog sets the visibility of each view from the data
 * fields, shields the passive views with ignoreClick, wires the close, back-key and background
 * listeners to the callback, and shows the dialog. Whether the button is shown decides whether the
 * award line can appear. onReleaseDialog dismisses the dialog and drops the references, after
 * which a null mContext makes a later showDialog return false.
 */
package com.didi.sdk.map.web.operation.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.sdk.map.web.R;

public class OperationClickDialog extends OperationBaseDialog {

    private View bgView;

    private ImageView iconIv;

    private ImageView iconFailedIv;

    private TextView contentTv;

    private TextView bottomTv;

    private TextView awardTv;

    private Button btnOkTv;

    private TextView btnHintTv;

    private ImageView closeIv;

    public OperationClickDialog(Context context) {
        super(context);
    }
    
    @Override
    protected void onInitDialog() {
        // 设置dialog背景
        mDialog.setBackgroundAlpha(0.85f);
        // 获取背景Layout容器，可进行背景布局编辑，一般用于设置背景
        RelativeLayout bgLayout = mDialog.getContentLayout();
        // Removes any earlier content so only this dialog's view sits in the container.
        bgLayout.removeAllViews();
        // 创建view
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated unattached so the root gets layout params from bgLayout; addContentView
        // attaches it later.
        View view = inflater.inflate(R.layout.selfdriving_operation_click_dialog_view, bgLayout, false);
        // 获取view
        bgView = view.findViewById(R.id.selfdriving_operation_click_dialog_bg_view);
        iconIv = view.findViewById(R.id.selfdriving_operation_click_dialog_icon_iv);
        iconFailedIv = view.findViewById(R.id.selfdriving_operation_click_dialog_icon_failed_iv);
        contentTv = view.findViewById(R.id.selfdriving_operation_click_dialog_content_tv);
        btnOkTv = view.findViewById(R.id.selfdriving_operation_click_dialog_btn_ok_tv);
        btnHintTv = view.findViewById(R.id.selfdriving_operation_click_dialog_btn_hint_tv);
        bottomTv = view.findViewById(R.id.selfdriving_operation_click_dialog_bottom_tv);
        awardTv = view.findViewById(R.id.selfdriving_operation_click_dialog_award_tv);
        closeIv = view.findViewById(R.id.selfdriving_operation_click_dialog_close_iv);
        // 初始化控件状态
        iconFailedIv.setVisibility(View.INVISIBLE);
        // 设置图标显示数据
        if (TextUtils.isEmpty(mInfo.data.icon_url)) {
            iconIv.setVisibility(View.INVISIBLE);
            iconFailedIv.setVisibility(View.VISIBLE);
        }
        // 设置文案显示数据
        if (!TextUtils.isEmpty(mInfo.data.content)) {
            contentTv.setText(mInfo.data.content);
        } else {
            contentTv.setVisibility(View.INVISIBLE);
        }
        // 设置按钮显示数据
        if (mInfo.data.btn_ok_visible && !TextUtils.isEmpty(mInfo.data.btn_ok_text)) {
            // 显示按钮
            btnOkTv.setVisibility(View.VISIBLE);
            // Explicitly marked clickable here, since the other branch sets it non-clickable.
            btnOkTv.setClickable(true);
            btnOkTv.setText(mInfo.data.btn_ok_text);
            btnOkTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallback != null) {
                        mCallback.onOkBtnClick(mInfo != null ? mInfo.id : "");
                    }
                }
            });
            if (!TextUtils.isEmpty(mInfo.data.btn_hint)) {
                // 显示按钮提示
                btnHintTv.setVisibility(View.VISIBLE);
                btnHintTv.setText(mInfo.data.btn_hint);
            } else {
                // 不显示按钮提示
                btnHintTv.setVisibility(View.INVISIBLE);
            }
            // 不显示奖励
            awardTv.setVisibility(View.INVISIBLE);
            // Bottom text is handled the same way in both branches: it is shown whenever it is
            // non-empty, with or without the button.
            if (!TextUtils.isEmpty(mInfo.data.bottom_text)) {
                // 显示底部文字
                bottomTv.setVisibility(View.VISIBLE);
                bottomTv.setText(mInfo.data.bottom_text);
            } else {
                // 不显示底部文字
                bottomTv.setVisibility(View.INVISIBLE);
            }
        } else {
            // 不显示按钮
            btnOkTv.setVisibility(View.INVISIBLE);
            // The hidden button is made non-clickable and gets no listener, so taps on its area do
            // nothing.
            btnOkTv.setClickable(false);
            btnHintTv.setVisibility(View.INVISIBLE);
            if (!TextUtils.isEmpty(mInfo.data.bottom_text)) {
                // 显示底部文字
                bottomTv.setVisibility(View.VISIBLE);
                bottomTv.setText(mInfo.data.bottom_text);
            } else {
                // 不显示底部文字
                bottomTv.setVisibility(View.INVISIBLE);
            }
            // 显示奖励
            if (!TextUtils.isEmpty(mInfo.data.award)) {
                awardTv.setVisibility(View.VISIBLE);
                awardTv.setText(mInfo.data.award);
            } else {
                awardTv.setVisibility(View.INVISIBLE);
            }
        }
        // 设置背景忽略点击
        ignoreClick(bgView);
        // These calls must come after the visibility settings above. For example, with no
        // icon_url, iconIv is INVISIBLE and gets its listener cleared, while iconFailedIv is
        // VISIBLE and gets the no-op listener that consumes taps.
        ignoreClick(iconIv);
        ignoreClick(iconFailedIv);
        // 设置关闭按钮事件
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    // Only reports to the callback; the dialog is not dismissed here.
                    mCallback.onCloseClick(mInfo != null ? mInfo.id : "");
                }
            }
        });
        // 将view添加到背景容器中
        if (view != null) {
            // Full width with no side margins, and height wrapped to the content.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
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
                // Reports only the key-up of BACK, so one press gives one onBackClick, and
                // returning true consumes it. The key-down, other keys, and any key when no
                // callback is set return false.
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
        // The null check lets release run even when showDialog never built a dialog; dismiss is
        // called only while it is showing.
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = null;
        }
        iconIv = null;
        iconFailedIv = null;
        contentTv = null;
        btnOkTv = null;
        btnHintTv = null;
        bottomTv = null;
        closeIv = null;
        // With mInfo and mCallback cleared, listeners still held by views call nothing, and a null
        // mContext makes a later showDialog return false.
        mInfo = null;
        mContext = null;
        mCallback = null;
    }
}
