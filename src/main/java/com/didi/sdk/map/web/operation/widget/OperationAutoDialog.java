/*
 * Builds a fuller operation dialog that fills the whole dimmed background of a
 * SelfDrivingBaseDialog. It has an icon area, title, content and award texts, an optional ok
 * button with a hint line, and a close icon. The base class's showDialog stores mInfo and creates
 * mDialog, then initDialogView runs onInitDialog. onInitDialog sets each view's visibility from
 * the data fields, wires the click, back-key and background listeners to the callback with the
 * info id, and shows the dialog. onReleaseDialog cancels the rotation animation if one is set,
 * dismisses the dialog and drops references; after that a null mContext makes showDialog return
 * false.
 */
package com.didi.sdk.map.web.operation.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.sdk.map.web.R;

public class OperationAutoDialog extends OperationBaseDialog {

    private ImageView iconBgIv;

    /**
     * Cancelled and cleared in onReleaseDialog whenever it is non-null.
     */
    private Animation bgRotateAnim;

    private ImageView iconIv;

    private ImageView iconFailedIv;

    private View textIntervalView;

    private TextView titleTv;

    private TextView contentTv;

    private TextView awardTv;

    private Button btnOkTv;

    private TextView btnHintTv;

    private View intervalView;

    private ImageView closeIv;

    public OperationAutoDialog(Context context) {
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
        // Inflated without attaching, so the root gets layout params from bgLayout; addContentView
        // attaches it later.
        View view = inflater.inflate(R.layout.selfdriving_operation_auto_dialog_view, bgLayout, false);
        // 获取view
        iconBgIv = view.findViewById(R.id.selfdriving_operation_auto_dialog_icon_bg_iv);
        iconIv = view.findViewById(R.id.selfdriving_operation_auto_dialog_icon_iv);
        iconFailedIv = view.findViewById(R.id.selfdriving_operation_auto_dialog_icon_failed_iv);
        textIntervalView = view.findViewById(R.id.selfdriving_operation_auto_dialog_text_interval_view);
        titleTv = view.findViewById(R.id.selfdriving_operation_auto_dialog_title_tv);
        contentTv = view.findViewById(R.id.selfdriving_operation_auto_dialog_content_tv);
        awardTv = view.findViewById(R.id.selfdriving_operation_auto_dialog_award_tv);
        btnOkTv = view.findViewById(R.id.selfdriving_operation_auto_dialog_btn_ok_tv);
        btnHintTv = view.findViewById(R.id.selfdriving_operation_auto_dialog_btn_hint_tv);
        intervalView = view.findViewById(R.id.selfdriving_operation_auto_dialog_interval_view);
        closeIv = view.findViewById(R.id.selfdriving_operation_auto_dialog_close_iv);
        // 初始化控件状态
        iconBgIv.setVisibility(View.INVISIBLE);
        iconFailedIv.setVisibility(View.INVISIBLE);

        // True collapses intervalView with GONE so it takes no space; false keeps it visible, so
        // the gap it fills stays in the layout.
        if (mInfo.data.icon_background_visible) {
            intervalView.setVisibility(View.GONE);
        } else {
            intervalView.setVisibility(View.VISIBLE);
        }

        // With no icon_url, the failed-icon placeholder replaces the icon. With a URL, the icon
        // views keep the states set above and in the layout.
        if (TextUtils.isEmpty(mInfo.data.icon_url)) {
            iconIv.setVisibility(View.INVISIBLE);
            iconFailedIv.setVisibility(View.VISIBLE);
            iconBgIv.setVisibility(View.INVISIBLE);
        }

        // 设置文案显示数据
        if (!TextUtils.isEmpty(mInfo.data.title)) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(mInfo.data.title);
        } else {
            titleTv.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(mInfo.data.content)) {
            contentTv.setVisibility(View.VISIBLE);
            contentTv.setText(mInfo.data.content);
        } else {
            contentTv.setVisibility(View.INVISIBLE);
        }

        // textIntervalView follows the award: it is shown with it and is GONE without it. For
        // example, an empty award hides the award text and also removes the gap above it.
        if (!TextUtils.isEmpty(mInfo.data.award)) {
            awardTv.setVisibility(View.VISIBLE);
            awardTv.setText(mInfo.data.award);
            textIntervalView.setVisibility(View.VISIBLE);
        } else {
            awardTv.setVisibility(View.INVISIBLE);
            textIntervalView.setVisibility(View.GONE);
        }

        // 设置按钮显示数据
        if (mInfo.data.btn_ok_visible && !TextUtils.isEmpty(mInfo.data.btn_ok_text)) {
            // 显示按钮,并设置文字和点击事件
            btnOkTv.setVisibility(View.VISIBLE);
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
                // 显示提示文字
                btnHintTv.setVisibility(View.VISIBLE);
                btnHintTv.setText(mInfo.data.btn_hint);
            } else {
                // 隐藏提示文字控件
                btnHintTv.setVisibility(View.INVISIBLE);
            }
        } else {
            // 隐藏按钮，并移除点击事件
            btnOkTv.setVisibility(View.INVISIBLE);
            // The hidden button gets no listener and is made non-clickable, so taps on its area do
            // nothing.
            btnOkTv.setClickable(false);
            // 隐藏其他文字
            btnHintTv.setVisibility(View.INVISIBLE);
        }

        // 设置关闭按钮事件
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onCloseClick(mInfo != null ? mInfo.id : "");
                }
            }
        });
        // 将view添加到背景容器中
        if (view != null) {
            // Fills the container in both directions, unlike the alert and click dialogs, which
            // wrap their height.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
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
                // returning true consumes it. Other keys, the key-down, and any key when no
                // callback is set fall through with false.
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
        // The animation is cancelled before the dialog is dismissed, so it does not keep running
        // on a view that is going away.
        if (bgRotateAnim != null) {
            bgRotateAnim.cancel();
            bgRotateAnim = null;
        }
        // The null check lets release run even if showDialog never built a dialog.
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = null;
        }
        iconBgIv = null;
        iconIv = null;
        iconFailedIv = null;
        titleTv = null;
        contentTv = null;
        btnOkTv = null;
        btnHintTv = null;
        closeIv = null;
        // Clearing these leaves any lingering click listener a no-op, and a null mContext makes a
        // later showDialog return false.
        mInfo = null;
        mContext = null;
        mCallback = null;
    }
}
