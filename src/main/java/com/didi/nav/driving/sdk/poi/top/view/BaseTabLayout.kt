/*
 * Extends the Material TabLayout with one selection listener for subclasses, one scroll listener,
 * and helpers that tell which tabs' custom views are on screen. Touches drive a scroll-state
 * report: each move reports TOUCH_SCROLL and stops polling, and lifting the finger starts a
 * main-thread runnable that reports FLING every 50 ms while scrollX changes and IDLE once it stays
 * still. Raw offsets reach the same listener through onScrollChanged.
 */
package com.didi.nav.driving.sdk.poi.top.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.didi.nav.driving.sdk.base.MainHandler
import com.google.android.material.tabs.TabLayout

abstract class BaseTabLayout : TabLayout {

    /**
     * Each add method replaces the previous listener instead of adding one.
     */
    protected var onTabSelectedListener: OnCustomTabSelectedListener? = null
    protected var onTabScrollChangedListener: OnCustomTabScrollChangedListener? = null

    /**
     * Scratch rectangle shared by the visibility checks; only their boolean result is read.
     */
    private val mRect = Rect()

    /****** 支持tab以上属性的辅助变量 ****** */

    private val mScrollRunnable: Runnable = object : Runnable {
        override fun run() {
            // The first run ever compares with INVALID_SCROLL_X, so it reports FLING; e.g. scrollX
            // 0 gives FLING, then an unchanged 0 after 50 ms gives IDLE. mCurrentX is never reset,
            // so a later lift without movement reports IDLE at once.
            if (scrollX != mCurrentX) {
                onTabScrollChangedListener?.onScrollChange(ScrollState.FLING)
                mCurrentX = scrollX
                MainHandler.postDelayed(this,
                    CHECK_SCROLL_STATE_POLL_TIME
                )
            } else {
                onTabScrollChangedListener?.onScrollChange(ScrollState.IDLE)
                MainHandler.removeCallbacks(this)
            }
        }
    }

    /**
     * 当前tabLayout的scrollX
     */
    private var mCurrentX = INVALID_SCROLL_X

    companion object ScrollState {
        const val IDLE = 0
        const val FLING = 1
        const val TOUCH_SCROLL = 3

        /**  每50ms检测一次mScrollRunnable来处理停止滚动的情况 */
        const val CHECK_SCROLL_STATE_POLL_TIME = 50L

        /** tab的默认宽度 */
        const val DEFAULT_TAB_WIDTH = 100

        /** 无效scrollX **/
        const val INVALID_SCROLL_X = -9999999
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun addOnCustomTabSelectedListener(onTabSelectedListener: OnCustomTabSelectedListener?) {
        this.onTabSelectedListener = onTabSelectedListener
    }

    fun addOnCustomTabScrollChangedListener(onTabScrollChangedListener: OnCustomTabScrollChangedListener?) {
        this.onTabScrollChangedListener = onTabScrollChangedListener
    }


    /**
     * 获取全部可见tab的下标
     * 被遮挡，不可见，隐藏的tab都不可见
     */
    fun getVisibleTabIndexes(): List<Int> {
        val tabIndexes = mutableListOf<Int>()
        // Indexes come out ascending; tabs without a custom view are skipped.
        for (position in 0 until tabCount) {
            val tab = getTabAt(position)
            val customView = tab?.customView
            // getLocalVisibleRect is true when any part of the view is unclipped, so partly
            // visible tabs count.
            if (customView != null && customView.getLocalVisibleRect(mRect)) {
                // 当前tab可见
                tabIndexes.add(position)
            }
        }

        return tabIndexes
    }


    /**
     * 指定下标的tab是否可见
     */
    fun isVisibleTabIndex(index: Int): Boolean {
        getTabAt(index)?.customView?.let {
            return it.getLocalVisibleRect(mRect)
        }

        return false
    }

    /**
     * 计算tabItem宽度
     */
    fun getTabItemWidth(index: Int): Int {
        getTabAt(index)?.customView?.let {
            return it.width
        }

        // Used only when the tab or its custom view is missing; a custom view not yet laid out
        // gives 0.
        return DEFAULT_TAB_WIDTH
    }

    interface OnCustomTabSelectedListener {
        fun onTabSelected(pos: Int)
    }

    interface OnCustomTabScrollChangedListener {
        fun onScrollChange(v: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int)
        /**
         * @param state {@link [ BaseTabLayout.ScrollState FLING, IDLE, TOUCH_SCROLL]}
         */
        fun onScrollChange(state: Int)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Forwards every offset change, separately from the touch-based state reports.
        onTabScrollChangedListener?.onScrollChange(this, l, t, oldl, oldt)
    }


    /**
     * 需要判断起始位置和结束位置 都不一样 才为滚动
     */
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_MOVE -> {
                //滑动回调
                onTabScrollChangedListener?.onScrollChange(ScrollState.TOUCH_SCROLL)
                //结束fling中的定时器
                MainHandler.removeCallbacks(mScrollRunnable)
            }
            MotionEvent.ACTION_UP -> {
                //抬手后开始检测滚动是否停止
                MainHandler.post(mScrollRunnable)
            }

        }

        // The event always continues to TabLayout, so these reports never consume touches.
        return super.onTouchEvent(ev)
    }
}
