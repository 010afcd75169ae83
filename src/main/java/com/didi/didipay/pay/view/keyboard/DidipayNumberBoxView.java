/*
 * One cell of a digit entry row, shown as a blinking cursor while waiting for input, a dot once
 * filled, or a plain empty box. updateState switches the look and starts or cancels a runnable
 * that reposts itself to toggle the cursor every 500 ms. The digit is only stored through setValue
 * and read back with getValue; the cell itself shows a dot, not the digit.
 */
package com.didi.didipay.pay.view.keyboard;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.didipay.R;

import java.lang.ref.WeakReference;

public class DidipayNumberBoxView extends LinearLayout {
    /**
     * 正常状态
     */
    public static final int STATE_NORMAL = 1;
    /**
     * 输入状态
     */
    public static final int STATE_INPUT = 2;
    /**
     * 完成状态
     */
    public static final int STATE_COMPLETE = 3;
    /**
     * 光标闪烁
     */
    public static final int TIME_LINE_FLAG = 500;
    private View mRootView;
    private ImageView mValueIV;
    private TextView mLineTV;
    private String mValue;
    /**
     * Public and written by updateState before it acts, so callers can read which state the cell
     * was last given.
     */
    public int mCurrentState = STATE_NORMAL;
    private MyHandler mHandler = new MyHandler(this);

    //光标闪烁任务
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (mLineTV.getVisibility() == View.VISIBLE) {
                mLineTV.setVisibility(View.GONE);
            } else {
                mLineTV.setVisibility(View.VISIBLE);
            }
            mHandler.postDelayed(mRunnable, 500);
        }
    };

    public DidipayNumberBoxView(Context context) {
        super(context);
        init();
    }

    public DidipayNumberBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.didipay_numberbox_item,
                this);
        mRootView = findViewById(R.id.didipay_numberbox_root);
        mValueIV = findViewById(R.id.didipay_numberbox_item_text);
        mLineTV = findViewById(R.id.didipay_numberbox_item_line);
    }

    public void updateState(int state) {
        mCurrentState = state;
        // A value other than the three constants is still stored in mCurrentState but changes
        // nothing on screen.
        switch (state) {
            case STATE_INPUT:
                //闪烁
                mLineTV.setVisibility(View.VISIBLE);
                mValueIV.setVisibility(View.GONE);
                mRootView.setBackgroundResource(R.drawable.didipay_numberbox_focus);
                // The first toggle comes 500 ms after entering input; until then the cursor stays
                // visible.
                mHandler.postDelayed(mRunnable, TIME_LINE_FLAG);
                break;
            case STATE_COMPLETE:
                // 点
                mLineTV.setVisibility(View.GONE);
                // Stops the blink before showing the dot so the cursor cannot come back.
                removeCallBack();
                mValueIV.setVisibility(View.VISIBLE);
                mRootView.setBackgroundResource(R.drawable.didipay_numberbox_focus);
                break;
            case STATE_NORMAL:
                //正常显示
                mLineTV.setVisibility(View.GONE);
                removeCallBack();
                mValueIV.setVisibility(View.GONE);
                mRootView.setBackgroundResource(R.drawable.didipay_numberbox_normal);
                break;
        }
    }

    //值
    public void setValue(String value) {
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }

    /**
     * Unlike removeCallBack, this also drops the handler and runnable references.
     */
    private void stop() {
        if (mHandler != null && mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
            mHandler = null;
            mRunnable = null;
        }
    }

    /**
     * Cancels pending blinks but keeps both objects, so a later input state can start the blink
     * again.
     */
    private void removeCallBack() {
        if (mHandler != null && mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending blinks once detached so the posted runnable no longer holds this view. The
        // handler and runnable stay, so a reattached box can blink again.
        removeCallBack();
    }


    /**
     * Holds the view only weakly, and handleMessage adds nothing, so it only runs the posted
     * runnable.
     */
    private static class MyHandler extends Handler {

        private WeakReference<DidipayNumberBoxView> host;

        public MyHandler(DidipayNumberBoxView parent) {
            host = new WeakReference<>(parent);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }
}
