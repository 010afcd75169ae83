/*
 * One cell of a digit entry row, shown as a blinking cursor, a dot or a plain empty box depending
 * on the state passed to updateState. Messages drive the blink: entering input sends a delayed
 * SHOW_LINE message, and the static handler, which reaches the view only through a weak reference,
 * toggles the cursor and sends the next message 500 ms later. Leaving the input state clears every
 * queued message, which ends the loop. The digit itself is only kept for getValue.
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

public class DidipayNumberBoxView2 extends LinearLayout {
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
     * Message code the handler reacts to; it ignores any other code.
     */
    private static final int SHOW_LINE = 100;
    /**
     * 光标闪烁
     */
    public static final int TIME_LINE_FLAG = 500;
    private View mRootView;
    private ImageView mValueIV;
    private TextView mLineTV;
    private String mValue;
    public int mCurrentState = STATE_NORMAL;
    /**
     * Static handler holding only a weak reference, so queued blink messages do not keep this view
     * reachable.
     */
    private MyHandler handler = new MyHandler(this);

    public DidipayNumberBoxView2(Context context) {
        super(context);
        init();
    }

    public DidipayNumberBoxView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DidipayNumberBoxView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public DidipayNumberBoxView2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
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
        // Returns early if the children were never looked up; in that case the state is not
        // recorded either.
        if(mRootView == null) return;
        mCurrentState = state;
        switch (state) {
            case STATE_INPUT:
                //闪烁
                mLineTV.setVisibility(View.VISIBLE);
                mValueIV.setVisibility(View.GONE);
                mRootView.setBackgroundResource(R.drawable.didipay_numberbox_focus);
                // Starts the loop; the first toggle lands 500 ms later, with the cursor visible
                // until then.
                handler.sendLineMessage();
                break;
            case STATE_COMPLETE:
                // 点
                mLineTV.setVisibility(View.GONE);
                removeAllHandlerMessage();
                mValueIV.setVisibility(View.VISIBLE);
                mRootView.setBackgroundResource(R.drawable.didipay_numberbox_focus);
                break;
            case STATE_NORMAL:
                //正常显示
                mLineTV.setVisibility(View.GONE);
                removeAllHandlerMessage();
                mValueIV.setVisibility(View.GONE);
                mRootView.setBackgroundResource(R.drawable.didipay_numberbox_normal);
                break;
        }
    }

    private void removeAllHandlerMessage(){
        if(handler != null) {
            // A null token removes every pending callback and message on this handler, so any
            // queued SHOW_LINE goes too and the blink stops.
            handler.removeCallbacksAndMessages(null);
        }
    }

    //值
    public void setValue(String value) {
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    private static class MyHandler extends Handler {

        private WeakReference<DidipayNumberBoxView2> host;
        public MyHandler(DidipayNumberBoxView2 parent) {
            host = new WeakReference<>(parent);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SHOW_LINE) {
                // Once the view has been collected the message is dropped without sending another,
                // which ends the loop.
                if(host != null && host.get() != null) {
                    // VISIBLE becomes GONE and GONE becomes VISIBLE, so with 500 ms between
                    // messages the cursor completes one on-off cycle per second.
                    if(host.get().mLineTV.getVisibility() == View.VISIBLE) {
                        host.get().mLineTV.setVisibility(View.GONE);
                    } else {
                        host.get().mLineTV.setVisibility(View.VISIBLE);
                    }
                    // Reschedules itself, which keeps the blink going until
                    // removeAllHandlerMessage clears the queue.
                    sendLineMessage();
                }
            }
        }

        public void sendLineMessage(){
            // Message.obtain takes a pooled Message instead of allocating a new one.
            Message msg2 = Message.obtain();
            msg2.what = SHOW_LINE;
            sendMessageDelayed(msg2, 500);
        }
    }
}
