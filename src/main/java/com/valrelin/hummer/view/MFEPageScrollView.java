/*
 * Horizontal scroller that moves one card per fling and reports the new card index to JS. Touch
 * events go only to a GestureDetector, whose onFling shifts the content by cardWidth or by
 * difW-based offsets and updates currentIndex. scrollToSpecifiedView jumps to a given index the
 * same way. The card count, card width, difW and callback come from the setters and must be set
 * before flings arrive, since onFling reads them and calls jsCallback with no null check.
 */
package com.valrelin.hummer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.didi.hummer.component.scroller.HScrollView;
import com.didi.hummer.core.engine.JSCallback;
import com.valrelin.function.util.MFEUnitUtil;

/**
 * Scroll view that pages card by card on fling events
 */
public class MFEPageScrollView extends HScrollView {

    /**
     * Extra distance in dp, converted to px, added to difW when flinging back from the last card.
     */
    private static final int SCROLL_LENGTH=20;
    /**
     * Distance used instead of cardWidth for moves back from the final card or to index childCnt -
     * 2.
     */
    private int difW;
    private int currentIndex;//current index on scroll view.
    private int childCnt;
    /**
     * Platform minimum fling speed in px per second, scaled for the device.
     */
    private float minFlingVelocity;
    private int cardWidth;
    private JSCallback jsCallback;
    private GestureDetector gestureDetector;

    public MFEPageScrollView(Context context) {
        super(context);
        // 最小滑动速度
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();

        GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener(){

            @Override public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A positive velocityX is a rightward fling, which scrolls toward earlier cards.
                if (velocityX > 0) { // 快速向前滑
                    if (currentIndex == 0) { // 已经是第一个，不可再滑了
                        return super.onFling(e1, e2, velocityX, velocityY);
                    } else if (velocityX > minFlingVelocity) { // 触发滑动，向前
                        if (currentIndex == childCnt - 1) { // 当前是最后一张卡片
                            // For example, difW 100px with 20dp at density 2 (40px) scrolls by
                            // -140px.
                            smoothScrollBy(-difW  - MFEUnitUtil.dip2pxInt(getContext(),SCROLL_LENGTH),0);
                        }else {
                            smoothScrollBy(-cardWidth, 0);
                        }
                        currentIndex--;
                    }
                    jsCallback.call(currentIndex);
                } else { // 快速向后滑
                    if (currentIndex == childCnt - 1) { // 滚到了最后
                        return super.onFling(e1, e2, velocityX, velocityY);
                    } else if (Math.abs(velocityX) > minFlingVelocity) { // 触发滑动，向后
                        smoothScrollBy(cardWidth, 0);
                        currentIndex++;
                    }
                    jsCallback.call(currentIndex);
                }

                return super.onFling(e1, e2, velocityX, velocityY);
            }
        };
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    public MFEPageScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MFEPageScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MFEPageScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super.onTouchEvent is not called, so the content moves only through the smoothScrollBy
        // calls made from this class.
        return gestureDetector.onTouchEvent(event);
    }

    public void scrollToSpecifiedView(int position){
        // Positions at or beyond childCnt, or equal to the current index, are ignored.
        if (position < childCnt && position != currentIndex) {
            if (position > currentIndex) {
                // For example, moving from index 1 to 3 with cardWidth 300 scrolls by 600px.
                smoothScrollBy((position - currentIndex) * cardWidth, 0);

            } else if (position == childCnt - 2) { // 滚到最后一屏
                // This move is -difW whatever the current index is, for example from index 4 to 3
                // when childCnt is 5.
                smoothScrollBy(-difW, 0);
            } else {
                smoothScrollBy(-(currentIndex - position) * cardWidth, 0);
            }
            // The index updates at once, before the smooth scroll finishes.
            currentIndex = position;
        }
    }

    public void setJSCallback(JSCallback cb) {
        jsCallback = cb;
    }

    public void setSubChildCnt(int cnt) {
        // Sets the upper bound for the edge checks; it stays 0 until this is called.
        childCnt = cnt;
    }

    public void setCardWidth(int width) {
        cardWidth = width;
    }

    public void setDiffW(int w) {
        this.difW = w;
    }
}
