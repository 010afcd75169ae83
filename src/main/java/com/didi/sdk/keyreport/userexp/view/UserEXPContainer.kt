/*
 * Drives the bottom sheet of the user-experience page from the host's calls. After inflation binds
 * the child views, init attaches a BottomSheetBehavior to the panel and shares it with the view
 * model, whose show and hide calls follow the sheet opening and collapsing. showDialog resets the
 * page to its loading state, and the host then feeds vote-detail and comment-list results into the
 * handle methods. A single autoClose runnable posted on this view asks the view model to close.
 * Resetting, resuming or liking restarts it, and pausing or releasing removes it.
 */
package com.didi.sdk.keyreport.userexp.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.didi.sdk.keyreport.R
import com.didi.sdk.keyreport.reportparameter.input.EventVoteParams
import com.didi.sdk.keyreport.ui.widge.VoteViewLayout
import com.didi.sdk.keyreport.ui.widge.popupdialog.IBottomPopupWindowDialog
import com.didi.sdk.keyreport.unity.fromserver.EventVoteDetail
import com.didi.sdk.keyreport.userexp.entry.ExpCommentItemEntry
import com.didi.sdk.keyreport.userexp.entry.ExpCommentResult
import com.didi.sdk.keyreport.userexp.viewmodel.UserEXPViewModel
import com.didi.sdk.keyreport.userexp.widget.BarrageView
import com.didi.sdk.keyreport.userexp.widget.ExpCommentView
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * The sheet of the user-experience page: the running comments, the vote row and the comment list
 * of a road event. Collapsed it shows the barrage and the vote row; opened, the title bar and the
 * whole list. It closes itself after the event's auto-close time unless the user touches it.
 */
class UserEXPContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    CoordinatorLayout(context, attrs) {

    /**
     * True from showDialog until the vote detail either arrives or fails; comment results do not
     * change it.
     */
    var isLoading = true
        private set
    private var viewModel: UserEXPViewModel? = null
    private var titleBar: RelativeLayout? = null
    private var commitLayout: FrameLayout? = null
    private var eventVoteParams: EventVoteParams? = null
    private var behavior: BottomSheetBehavior<View>? = null
    private lateinit var panel: View
    private lateinit var barrageView: BarrageView
    private lateinit var autoCloseBtn: TextView
    private lateinit var hintView: TextView
    private lateinit var commentView: ExpCommentView
    /**
     * Posted on this view by resetCountDownTime; it only signals the view model, which emits its
     * close event with this source.
     */
    private val autoClose = Runnable { viewModel?.close("auto close") }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Views are bound here, once the XML children exist. init and every other method read
        // these lateinit fields, so calling them before inflation finishes throws.
        panel = findViewById(R.id.user_exp_panel)
        barrageView = findViewById(R.id.user_exp_barrage)
        autoCloseBtn = findViewById(R.id.user_exp_auto_close)
        hintView = findViewById(R.id.user_exp_comment_hint)
        commentView = findViewById(R.id.user_exp_comment_list)
    }

    fun init(viewModel: UserEXPViewModel, titleBar: RelativeLayout, commitLayout: FrameLayout) {
        this.viewModel = viewModel
        this.titleBar = titleBar
        this.commitLayout = commitLayout
        // The panel's params are cast to CoordinatorLayout params, so the panel must be a direct
        // child of this view. setPanelPeekHeight and the state check in
        // handleGetCommentListSuccess use the behavior installed here.
        val behavior = BottomSheetBehavior<View>()
        (panel.layoutParams as LayoutParams).behavior = behavior
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Only the two settled states act; dragging, settling and hidden leave the title
                // bar and the other views as they were.
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    titleBar.visibility = View.VISIBLE
                    viewModel.showAnimContainer()
                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    titleBar.visibility = View.GONE
                    viewModel.hideAnimContainer()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })
        this.behavior = behavior
        viewModel.bottomSheetBehavior = behavior
        autoCloseBtn.setOnClickListener { viewModel.close("close button") }
        commentView.setOnItemGreatClickListener(object : ExpCommentView.OnItemGreatClickListener {
            override fun onItemGreatClick(entry: ExpCommentItemEntry) {
                // A like counts as interaction, so the close timer starts over before the like is
                // sent.
                resetCountDownTime()
                viewModel.onItemGreatClick(entry)
            }
        })
    }

    fun showDialog(
        eventVoteParams: EventVoteParams?,
        fullscreen: Boolean,
        isHideNavigation: Boolean,
        showType: Int,
        extendData: IBottomPopupWindowDialog.ExtendData?,
        voteLayout: VoteViewLayout
    ) {
        // Stored first because resetCountDownTime below reads it; with null params no timer is
        // armed.
        this.eventVoteParams = eventVoteParams
        isLoading = true
        // Each show starts in the loading state, with the vote row hidden and the loading hint
        // visible.
        voteLayout.visibility = View.GONE
        hintView.setText(R.string.report_user_exp_loading)
        hintView.visibility = View.VISIBLE
        // The quick-comment bar shows only when the params say so; null params hide it.
        commitLayout?.visibility =
            if (eventVoteParams?.isSupportQuickComment == true) View.VISIBLE else View.GONE
        resetCountDownTime()
        eventVoteParams?.listener?.onShowNew(eventVoteParams.eventId, eventVoteParams.subId)
    }

    fun handleGetVoteDetailSuccess(detail: EventVoteDetail) {
        isLoading = false
        viewModel?.showVoteDetail(detail)
    }

    fun handleGetVoteDetailFailed() {
        isLoading = false
    }

    fun handleGetCommentListSuccess(result: ExpCommentResult, barrage: ArrayList<String>) {
        commentView.setComments(result.data)
        // A null or empty list puts the no-comment text in the hint; any entries hide the hint.
        if (result.data.isNullOrEmpty()) {
            hintView.setText(R.string.report_user_exp_no_comment)
            hintView.visibility = View.VISIBLE
        } else {
            hintView.visibility = View.GONE
        }
        barrageView.addBarrages(barrage)
        // The barrage turns visible only if there are entries and the sheet is not open, so an
        // open sheet keeps it hidden.
        if (barrage.isNotEmpty() && behavior?.state != BottomSheetBehavior.STATE_EXPANDED) {
            barrageView.visibility = View.VISIBLE
        }
    }

    fun handleGetCommentListFailed() {
        hintView.setText(R.string.report_user_exp_comment_failed)
        hintView.visibility = View.VISIBLE
    }

    /** The sheet peeks down to the vote row, above the quick-comment bar. */
    fun setPanelPeekHeight(voteLayout: VoteViewLayout) {
        // Posted so heights are read after layout. With the vote row ending at 300 px and a
        // visible 120 px comment bar, the peek is 420; a hidden bar counts as 0.
        post {
            val commitHeight = commitLayout?.takeIf { it.visibility == View.VISIBLE }?.height ?: 0
            behavior?.peekHeight = voteLayout.bottom + commitHeight
        }
    }

    fun setAutoCloseBtnVisibility(visibility: Int) {
        autoCloseBtn.visibility = visibility
    }

    fun setBarrageViewVisibility(visibility: Int) {
        barrageView.visibility = visibility
    }

    fun scrollTop() {
        commentView.scrollToPosition(0)
    }

    fun resetCountDownTime() {
        removeCallbacks(autoClose)
        val params = eventVoteParams ?: return
        if (params.isAutoClose) {
            // Time in seconds, or 8 when the params give 0 or less; a value of 5 posts the close
            // after 5000 ms. Removing first keeps at most one close pending.
            val seconds = if (params.window_autoclose_time > 0) params.window_autoclose_time else 8
            postDelayed(autoClose, seconds * 1000L)
        }
    }

    /**
     * Restarts the full time, not the part left when paused.
     */
    fun onResume() {
        resetCountDownTime()
    }

    fun onPause() {
        removeCallbacks(autoClose)
    }

    fun releaseEventDetailViewContainer() {
        removeCallbacks(autoClose)
    }

    fun handleViewForDayNightMode() {
        // Missing fix info counts as day.
        val night = viewModel?.fixInfo?.isNightMode == true
        val color = Color.parseColor(if (night) "#AEB6BE" else "#333333")
        hintView.setTextColor(color)
        autoCloseBtn.setTextColor(color)
    }

    fun setDayNightMode(isNightMode: Boolean) {
        panel.setBackgroundColor(if (isNightMode) Color.parseColor("#091421") else Color.WHITE)
    }
}
