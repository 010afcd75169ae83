/*
 * Times how long a page stays visible and reports each span through DrivingOmega when the page
 * leaves. The host calls onStart and onStop, or onHiddenChanged for fragments that are shown or
 * hidden. Each enter stamps the start time, and each exit computes the elapsed time and tracks it.
 * manualPageEnter and manualPageExit let the host set these points itself. Page ids and extra
 * params come from the IPageTimeAbility passed in, which onDestroy drops.
 */
package com.didi.nav.driving.sdk.base

import com.didi.nav.driving.sdk.base.utils.DrivingOmega

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented

class PageTimePresenter(private var iAbility: IPageTimeAbility?) {

    companion object {
        const val TAG = "PageTimePresenter"

        //无效时间
        const val INVALID_TIME = -1L

        //页面最小上报时长
        const val MIN_PAGE_DURATION = 500

    }

    private var pageStartShowTime: Long = -1
    /**
     * While this is true, onStart and onStop do nothing, so a hidden fragment is neither started
     * nor reported by lifecycle calls.
     */
    private var isHidden = false //Fragment show/hide
    private var mCurState = State.NONE

    private fun onPageEnter() {
        pageStartShowTime = System.currentTimeMillis()
    }

    private fun onPageExit() {
        trackPageExit()
    }

    fun onStart() {
        if (!isHidden) {
            onPageEnter()
        }
    }

    fun onStop() {
        if (!isHidden) {
            onPageExit()
        }
    }

    fun onHiddenChanged(hidden: Boolean) {
        isHidden = hidden
        if (hidden) {
            onPageExit()
        } else {
            onPageEnter()
        }
    }

    //手动指定页面退出时间，用于更精确的计时
    public fun manualPageExit() {
        onPageExit()
        // The state is set after the exit is tracked, so this manual exit is still reported, but
        // later exits are skipped until manualPageEnter runs.
        mCurState = State.MANUAL_EXIT
    }

    public fun manualPageEnter() {
        onPageEnter()
        mCurState = State.MANUAL_ENTER
    }

    fun onDestroy() {
        iAbility = null
    }

    fun getPageShowTime(): Long {
        val curr = System.currentTimeMillis()
        // -1 means no enter has happened yet, and a clock earlier than the stamp also yields
        // INVALID_TIME. For example, start 1000 and now 1800 give 800.
        return if (curr < pageStartShowTime || pageStartShowTime == -1L) {
            INVALID_TIME
        } else {
            curr - pageStartShowTime
        }
    }

    private fun trackPageExit() {
        val duration: Long = getPageShowTime()
        if (mCurState == State.MANUAL_EXIT) {
            return
        }
        // INVALID_TIME (-1) is also below the minimum, so an exit without a prior enter is never
        // reported.
        if (duration < MIN_PAGE_DURATION) {
            return
        }
        // default true
        if (iAbility != null && iAbility?.isReportOmega() == false) {
            // Reporting stays on when no ability is set, for instance after onDestroy; only an
            // explicit false skips it.
            return
        }
        // The presenter's hash code tags the event for this page instance.
        val uniqueId = hashCode().toString()
        val pageId: String = iAbility?.getPageId() ?: ""
        val referPageId: String = iAbility?.getReferPageId() ?: ""
        DrivingOmega.trackPageEx(uniqueId, pageId, referPageId, duration, iAbility?.getPageExitOmegaParams())
    }

    @MustBeDocumented
    @Target(
        AnnotationTarget.VALUE_PARAMETER,
        AnnotationTarget.FIELD,
        AnnotationTarget.FUNCTION
    )
    @Retention(AnnotationRetention.SOURCE)
    annotation class State {
        companion object {
            const val NONE = 0
            //手动进入
            const val MANUAL_ENTER = 1

            //手动退出
            const val MANUAL_EXIT = 2
        }
    }
}
