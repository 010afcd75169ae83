/*
 * A TextSwitcher that shows one line of text at a time from a list, sliding the new line up from
 * below while the old one leaves upward. The style values set with setText(size, padding, color)
 * are read by makeView when the switcher builds its two children, and setAnimTime is where the
 * factory is installed, so style must be set before it. setTextList loads the texts and their
 * keys, and startAutoScroll starts a Handler loop that shows the next text every stillTime ms and
 * reports the text and key to the listener. stopAutoScroll or detaching from the window ends the
 * loop.
 */
package com.garmetro.charge.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;

public class VerticalTextview extends TextSwitcher implements ViewSwitcher.ViewFactory {

    public interface OnVerticalTextviewListener {
        void onAll(String text, String key);
    }

    public static final long DEFAULT_STILL_TIME = 5 * 1000; //多久切换一次。默认5秒
    private static final int FLAG_START_AUTO_SCROLL = 0;
    private static final int FLAG_STOP_AUTO_SCROLL = 1;
    private ArrayList<String> textList;
    private ArrayList<String> keyList;
    private float mTextSize = 14;  //字体大小
    private int mPadding = 2;
    private Context mContext;
    private int textColor = Color.BLACK; //字体颜色
    private static final int STATE_PAUSE = 2;
    private static final int STATE_SCROLL = 3;
    private int mScrollState = STATE_PAUSE;
    private OnVerticalTextviewListener mOnVerticalTextviewListener;
    /**
     * Index of the last shown entry, -1 before the first; each tick adds one and takes it modulo
     * the list size, so with 3 texts the ticks show entries 0, 1, 2, 0, 1 and so on.
     */
    private int currentId = -1;
    private long stillTime = DEFAULT_STILL_TIME;
    /**
     * Each start message shows one entry and queues the next one stillTime later, so a single
     * pending message keeps the loop running; the stop message removes that pending one.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FLAG_START_AUTO_SCROLL:
                    if (textList.size() > 0) {
                        currentId++;
                        setText(textList.get(currentId % textList.size()));
                        if (mOnVerticalTextviewListener != null) {
                            // The key is picked with its own modulo, so a key list shorter than
                            // the text list repeats keys; an empty key list gives an empty key.
                            mOnVerticalTextviewListener.onAll(textList.get(currentId % textList.size()), keyList.isEmpty() ? "" : keyList.get(currentId % keyList.size()));
                        }
                    }
                    // The next tick is queued even when the list is empty, so the loop keeps
                    // checking and picks up a list set later.
                    handler.sendEmptyMessageDelayed(FLAG_START_AUTO_SCROLL, stillTime);
                    break;
                case FLAG_STOP_AUTO_SCROLL:
                    handler.removeMessages(FLAG_START_AUTO_SCROLL);
                    break;
            }
        }
    };


    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        textList = new ArrayList<>();
        keyList = new ArrayList<>();
    }

    public VerticalTextview(Context context) {
        this(context, null);
        this.mContext = context;
    }


    /**
     * Only stores the values, which makeView reads; once setAnimTime has built the children, later
     * calls do not change the lines already created.
     */
    public void setText(float size, int padding, int color) {
        mTextSize = size;
        mPadding = padding;
        textColor = color;
    }


    public void setAnimTime(long animDuration) {
        // Once the factory has built the switcher's two children, further calls return here, so
        // the factory and the animations are set only by the first call.
        if (getChildCount() >= 2) {
            return;
        }
        setFactory(this);
        // The duration also serves as the slide distance in pixels: with 300 the new line enters
        // from 300 px below over 300 ms and the old one moves 300 px up.
        Animation in = new TranslateAnimation(0.0f, 0.0f, animDuration, 0.0f);
        in.setDuration(animDuration);
        in.setInterpolator(new AccelerateInterpolator());
        Animation out = new TranslateAnimation(0.0f, 0.0f, 0.0f, -animDuration);
        out.setDuration(animDuration);
        out.setInterpolator(new AccelerateInterpolator());
        setInAnimation(in);
        setOutAnimation(out);
    }


    /**
     * The value is read each time the next tick is queued, so a change takes effect from the
     * following tick.
     */
    public void setTextStillTime(long time) {
        stillTime = time;
    }


    public void setTextList(ArrayList<String> list, ArrayList<String> keylist) {
        textList.clear();
        textList.addAll(list);
        keyList.clear();
        keyList.addAll(keylist);
        // Resetting to -1 makes the next tick start again from the first entry.
        currentId = -1;
    }


    public void startAutoScroll() {
        mScrollState = STATE_SCROLL;
        // Clearing both message kinds first keeps repeated calls from running two loops at once,
        // and the immediate message shows the first text without waiting stillTime.
        handler.removeMessages(FLAG_STOP_AUTO_SCROLL);
        handler.removeMessages(FLAG_START_AUTO_SCROLL);
        handler.sendEmptyMessage(FLAG_START_AUTO_SCROLL);
    }


    public void stopAutoScroll() {
        mScrollState = STATE_PAUSE;
        // The pending tick is removed when the handler processes this message, not during this
        // call.
        handler.sendEmptyMessage(FLAG_STOP_AUTO_SCROLL);
    }


    @Override
    public View makeView() {
        // Called for each of the switcher's two children, each taking the style values current at
        // that moment.
        TextView textView = new TextView(mContext);
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        textView.setMaxLines(1);
        textView.setPadding(mPadding, mPadding, mPadding, mPadding);
        textView.setTextColor(textColor);
        textView.setTextSize(mTextSize);
        return textView;
    }


    /**
     * Holds a single listener; a new call replaces the previous one.
     */
    public void OnVerticalTextviewListener(OnVerticalTextviewListener onVerticalTextviewListener) {
        this.mOnVerticalTextviewListener = onVerticalTextviewListener;
    }


    public boolean isScroll() {
        return mScrollState == STATE_SCROLL;
    }


    public boolean isPause() {
        return mScrollState == STATE_PAUSE;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            // Dropping every pending message stops the loop once the view leaves the window;
            // mScrollState is left unchanged, so isScroll may still return true.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
