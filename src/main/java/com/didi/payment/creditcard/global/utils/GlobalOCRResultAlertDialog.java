/*
 * A dialog fragment that shows a scan-result message with up to three buttons, each reporting its
 * own index when tapped. Callers set the message, button texts and listeners before the view is
 * created, because onViewCreated reads them once in initData. Button i gets text i and listener i
 * from the two lists. Buttons past the number of texts have their parent view hidden, so the
 * caller's list of texts sets how many buttons appear.
 */
package com.didi.payment.creditcard.global.utils;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.didi.sdk.base.privatelib.R;
import com.didi.sdk.view.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描结果提示弹窗
 */
public class GlobalOCRResultAlertDialog extends BaseDialogFragment {
    private ImageView mIconView;
    private TextView mTitleView;
    private View     mCloseBtn;
    private TextView mContentMsgView;
    private String   mMsg;

    /**
     * Three fixed slots, so any texts or listeners past the third are ignored.
     */
    private Button[] mButtons              = new Button[3];
    private List<String> mBtnTextList      = new ArrayList<>();
    /**
     * Matched to buttons by index; a null entry leaves that button's tap doing nothing.
     */
    private List<OnBtnClickListener> mListeners = new ArrayList<>();

    public interface OnBtnClickListener {
        public void onBtnClick(DialogFragment dialog, int index);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window styling is applied only when a dialog exists.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A transparent window background lets the inflated layout's own background show
            // without the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x0));
            dialog.getWindow().getAttributes().windowAnimations = R.style.common_dialog_anim_style;
        }

        return inflater.inflate(com.didi.payment.creditcard.R.layout.one_payment_creditcard_global_dialog_ocr_result_alert, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views must be looked up before initData writes into them.
        findViews(view);
        initData();
    }

    private void findViews(View view) {
        mCloseBtn = view.findViewById(com.didi.payment.creditcard.R.id.image_close);
        mIconView = (ImageView) view.findViewById(com.didi.payment.creditcard.R.id.image_icon);
        mContentMsgView = (TextView) view.findViewById(com.didi.payment.creditcard.R.id.text_message);

        mButtons[0] = (Button) view.findViewById(com.didi.payment.creditcard.R.id.button_top_bottom_1);
        mButtons[1] = (Button) view.findViewById(com.didi.payment.creditcard.R.id.button_top_bottom_2);
        mButtons[2] = (Button) view.findViewById(com.didi.payment.creditcard.R.id.button_top_bottom_3);
    }

    private void initData() {
        // Texts are applied up to the smaller of three and the list size.
        for (int i = 0; i < mButtons.length && i < mBtnTextList.size(); i++) {
            Button btn = mButtons[i];
            if (btn != null) {
                btn.setText(mBtnTextList.get(i));
            }
        }

        for (int i = 0; i < mButtons.length && i < mListeners.size(); i++) {
            Button btn = mButtons[i];
            if (btn != null) {
                final int finalI = i;
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is read from the list at tap time, so a later setListeners
                        // changes what an already wired button calls.
                        OnBtnClickListener listener = mListeners.get(finalI);
                        if (null != listener) {
                            listener.onBtnClick(GlobalOCRResultAlertDialog.this, finalI);
                        }
                    }
                });
            }
        }

        //隐藏无用按钮
        for (int i = mBtnTextList.size(); i < mButtons.length; i++) {
            ((View)mButtons[i].getParent()).setVisibility(View.GONE);
        }

        // Shows an empty message if setMsg was never called.
        mContentMsgView.setText(mMsg);
    }

    public void setMsg(String msg) {
        this.mMsg = msg;
    }

    /**
     * 设置按钮
     * @param btns 按钮文本的列表
     */
    public void setButtons(List<String> btns) {
        // A null list keeps the previous texts. An empty list clears them, which hides all three
        // buttons; with two texts only the third button's parent is hidden.
        if (null == btns) {
            return;
        }
        mBtnTextList.clear();
        mBtnTextList.addAll(btns);
    }

    /**
     * 设置按钮的监听器
     * @param listeners 按钮的点击监听器与按钮一一对应
     */
    public void setListeners(List<OnBtnClickListener> listeners) {
        // A null list keeps the previous listeners.
        if (listeners == null) {
            return;
        }
        mListeners.clear();
        mListeners.addAll(listeners);
    }
}
