/*
 * Hosts a bottom-sheet report panel that shows vote details, a comment list with barrage and a
 * quick-comment picker for one reported event, and serves as an IBottomPopupWindowDialog for its
 * caller. A fragment-scoped UserEXPViewModel holds the state and publishes LiveData events. An
 * activity-scoped UserEXPCommonViewModel supplies the shared vote parameters and extend data,
 * which are copied over in onViewCreated. Observers registered in onCreate pass each result to the
 * UserEXPContainer panel and the vote layout, while clicks and the back key send actions back to
 * the view model. The isFragmentOpen flag, true from onCreate until onDetach, gates pausing,
 * resuming and dismissing, and dismissal pops the fragment back stack.
 */
package com.didi.sdk.keyreport.userexp.view

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.airbnb.lottie.LottieAnimationView
import com.didi.sdk.keyreport.R
import com.didi.sdk.keyreport.reportparameter.input.EventVoteParams
import com.didi.sdk.keyreport.tools.CommonUtil
import com.didi.sdk.keyreport.tools.OmegaUtil
import com.didi.sdk.keyreport.ui.widge.UglyToast
import com.didi.sdk.keyreport.ui.widge.VoteViewLayout
import com.didi.sdk.keyreport.ui.widge.VoteViewPresenter
import com.didi.sdk.keyreport.ui.widge.popupdialog.EventDetailLSDialog
import com.didi.sdk.keyreport.ui.widge.popupdialog.IBottomPopupWindowDialog
import com.didi.sdk.keyreport.userexp.viewmodel.UserEXPCommonViewModel
import com.didi.sdk.keyreport.userexp.viewmodel.UserEXPViewModel
import com.didi.sdk.keyreport.userexp.widget.ExpQuickUpdateView
import com.didi.sdk.keyreport.userexp.widget.FlowLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.sdk.poibase.PoiBaseBamaiLog

class UserEXPFragment : Fragment(), IBottomPopupWindowDialog {
    /**
     * Panel container found in init. It stays null until onViewCreated, so observers and callbacks
     * reach it only through safe calls.
     */
    private var mPanelContainer: UserEXPContainer? = null
    /**
     * Quick-comment picker built in init from the host activity. Resume, destroy, back, closing
     * and item clicks all dismiss its dialog.
     */
    private var quickUpdateView: ExpQuickUpdateView? = null
    /**
     * Holds the last value published by expGroupIdEvent, and is an empty string until the first
     * event arrives.
     */
    var groupId: String? = ""
    /**
     * True from onCreate until onDetach. isEventVoteBottomViewOpen reports it, and dismiss acts
     * only while it is true.
     */
    private var isFragmentOpen: Boolean = false
    /**
     * Scoped to this fragment and created on first access, which happens in onCreate.
     */
    internal val mViewModel by lazy {
        ViewModelProviders.of(this).get(
            UserEXPViewModel::class.java
        )
    }
    /**
     * Scoped to the host activity, so it is shared with other users of that activity. The cast
     * runs on first access, which here is onViewCreated.
     */
    private val mCommonViewModel by lazy {
        ViewModelProviders.of(activity as FragmentActivity)
            .get(UserEXPCommonViewModel::class.java)
    }

    companion object {
        private const val TAG = "ONE_KEY_REPORT_BAMAI_DolphinBPWD_NEW"

        @JvmStatic
        fun newInstance(bundle: Bundle?): UserEXPFragment {
            val fragment = UserEXPFragment()
            bundle?.let {
                // Stored value is the simple name of this companion object
                it.putString(
                    "PARAM_KEY_FRAGMENT_NAME",
                    UserEXPFragment.javaClass.simpleName
                )
                fragment.arguments = it
            }
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before the view model and observers are set up, so any event delivered later sees
        // the panel as open.
        isFragmentOpen = true
        mViewModel.initArguments(arguments)
        // Observers use this fragment as lifecycle owner and are registered once per instance.
        // LiveData delivers to them only once the fragment is at least started, which is after
        // onViewCreated, so the requireView calls inside them find the inflated layout.
        bindEvent()
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View =
        inflater.inflate(R.layout.report_fragment_user_exp, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs first so the root view holds focus and catches the back key.
        setOnKeyListener()
        // Both shared values must be copied before init, because init reads eventVoteParams for
        // the quick-comment check and passes both values to showDialog.
        mViewModel.eventVoteParams = mCommonViewModel.eventVoteParams
        mViewModel.extendData = mCommonViewModel.extendData
        init(view)
    }

    override fun onResume() {
        // Panel lifecycle calls are passed on only while the fragment is open.
        if (isEventVoteBottomViewOpen) {
            mPanelContainer?.onResume()
        }
        quickUpdateView?.dismissDialog()
        // An expanded sheet shows the animation container. Otherwise the animation container is
        // hidden and the vote layout is made visible again, unless the panel is still loading or
        // absent; a null container yields null rather than false, so it also skips.
        if (mViewModel.bottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
            mViewModel.showAnimContainer()
            PoiBaseBamaiLog.i(TAG, "onResume BottomSheetBehavior.STATE_EXPANDED")
        } else {
            if (mPanelContainer?.isLoading == false) {
                requireView().findViewById<VoteViewLayout>(R.id.report_vote_layout).visibility =
                    View.VISIBLE
            }
            mViewModel.hideAnimContainer()
            PoiBaseBamaiLog.i(TAG, "onResume BottomSheetBehavior.STATE_COLLAPSED")
        }
        super.onResume()
    }

    override fun onPause() {
        if (isEventVoteBottomViewOpen) {
            mPanelContainer?.onPause()
        }
        super.onPause()
    }

    override fun onDestroy() {
        // The picker dialog is closed before teardown. Both view models, including the
        // activity-scoped one, are released after super.onDestroy.
        quickUpdateView?.dismissDialog()
        super.onDestroy()
        mViewModel.onDestroy()
        mCommonViewModel.onDestroy()
    }

    override fun onDetach() {
        super.onDetach()
        // From here on, dismiss no longer closes anything and the panel reports itself closed.
        isFragmentOpen = false
    }

    private fun bindEvent() {
        bindCloseEvent()
        bindVoteDetailResultEvent()
        bindCommentListEvent()
        bindCommentConfigEvent()
        bindGroupIdEvent()
        bindChangeViewVisibilityEvent()
    }

    private fun bindCommentListEvent() {
        mViewModel.expCommentResultEvent.observe(this, Observer {
            // A null result stands for a failed comment-list request.
            if (it == null) {
                mPanelContainer?.handleGetCommentListFailed()
            } else {
                mPanelContainer?.handleGetCommentListSuccess(it, it.getBarrage())
            }
        })
    }

    private fun bindCommentConfigEvent() {
        mViewModel.expCommentConfigEvent.observe(this, Observer {
            it?.apply {
                var eventReportType: String? = null
                // The report type comes from the picker's mapping of CommonUtil's type for the
                // params. If the params are null, the string "null" is what gets mapped. Without a
                // picker, eventReportType stays null, the default branch runs and its safe call
                // does nothing.
                if (quickUpdateView != null) {
                    eventReportType = quickUpdateView!!.getEventReportType(
                        CommonUtil.getReportType(
                            mViewModel.eventVoteParams?.type.toString()
                        )
                    )
                }
                // Fall back to the default config when no report type is known
                if (TextUtils.isEmpty(eventReportType)) {
                    quickUpdateView?.notifyQuickUpdateData(
                        mViewModel.DEFAULT_CONFIG.getData(),
                        eventReportType
                    )
                } else {
                    quickUpdateView?.notifyQuickUpdateData(it.getData(), eventReportType)
                }
            }
        })
    }

    private fun bindGroupIdEvent() {
        mViewModel.expGroupIdEvent.observe(this, Observer {
            groupId = it
        })
    }

    private fun bindChangeViewVisibilityEvent() {
        mViewModel.changeViewVisibilityEvent.observe(this, Observer {
            // The value is a View visibility constant. GONE makes the auto-close button INVISIBLE,
            // so it keeps its space, and hides the barrage.
            if (it == View.GONE) {
                mPanelContainer?.setAutoCloseBtnVisibility(View.INVISIBLE)
                mPanelContainer?.setBarrageViewVisibility(View.GONE)
            } else {
                // Posted so the scroll runs after the panel's pending layout pass.
                mPanelContainer?.post {
                    mPanelContainer?.scrollTop()
                }
                // The auto-close button returns only when the params ask for auto close.
                if (mViewModel.eventVoteParams != null && mViewModel.eventVoteParams!!.isAutoClose) {
                    mPanelContainer?.setAutoCloseBtnVisibility(View.VISIBLE)
                }
                // The barrage is shown only when the last comment result had a non-empty barrage.
                // A missing result keeps it hidden.
                val barrage = mViewModel.expCommentResultEvent.value?.getBarrage()
                if (barrage != null && barrage.isNotEmpty()) {
                    mPanelContainer?.setBarrageViewVisibility(View.VISIBLE)
                }
            }
            // The vote layout follows the requested visibility only after vote details have
            // loaded, so a failed or pending request leaves it as it is.
            if (mViewModel.voteDetailResultEvent.value != null) {
                requireView().findViewById<VoteViewLayout>(R.id.report_vote_layout).visibility = it
            }
        })
    }

    private fun bindVoteDetailResultEvent() {
        mViewModel.voteDetailResultEvent.observe(this, Observer {
            // A null result means the vote details failed, and the vote layout is then hidden.
            if (it == null) {
                mPanelContainer?.handleGetVoteDetailFailed()
                requireView().findViewById<VoteViewLayout>(R.id.report_vote_layout).visibility =
                    View.GONE
            } else {
                mPanelContainer?.handleGetVoteDetailSuccess(it)
                // The peek height is measured from the vote layout only after the panel has filled
                // it with the result.
                setPanelPeekHeight()
            }
        })
    }

    private fun bindCloseEvent() {
        mViewModel.closeEvent.observe(this, Observer {
            dismiss(it)
        })
    }

    private fun init(rootView: View) {
        // The panel gets the view model plus the title bar and commit layout views it works with.
        mPanelContainer = rootView.findViewById(R.id.user_participation_container)
        mPanelContainer?.run {
            init(mViewModel, requireView().findViewById(R.id.title_bar), requireView().findViewById(R.id.fl_commit_layout))
        }
        quickUpdateView = ExpQuickUpdateView(activity)
        quickUpdateView?.run {
            setOnItemClickListener(object : FlowLayout.OnItemClickListener {
                override fun onItemClick(view: View, index: Int) {
                    // Items that are not a TextView post an empty comment.
                    var content = ""
                    if (view is TextView) {
                        content = view.text.toString()
                    }
                    mViewModel.postExpComment(content)
                    quickUpdateView?.dismissDialog()
                    // The tag holds the item type. Both animations are hidden before one is
                    // chosen, so at most one plays. For example, "boast" plays the boast
                    // animation, "help" plays none, and any other type plays the update animation.
                    val type = view.getTag(R.id.fl_item_type) as String
                    requireView().findViewById<LottieAnimationView>(R.id.fl_commit_update_lav).visibility =
                        View.INVISIBLE
                    requireView().findViewById<LottieAnimationView>(R.id.fl_commit_boast_lav).visibility =
                        View.INVISIBLE
                    // "help" items play no animation
                    if ("help" == type) {
                        return
                    } else if ("boast" == type) {
                        requireView().findViewById<LottieAnimationView>(R.id.fl_commit_boast_lav).visibility =
                            View.VISIBLE
                        requireView().findViewById<LottieAnimationView>(
                            R.id.fl_commit_boast_lav
                        ).playAnimation()
                    } else {
                        requireView().findViewById<LottieAnimationView>(R.id.fl_commit_update_lav).visibility =
                            View.VISIBLE
                        requireView().findViewById<LottieAnimationView>(
                            R.id.fl_commit_update_lav
                        ).playAnimation()
                    }
                }
            })
        }
        // The presenter must be set before mViewModel.init, which runs right after it.
        mViewModel.setVoteViewPresenter(
            VoteViewPresenter(
                rootView,
                requireView().findViewById(R.id.report_vote_layout),
                requireView().findViewById(R.id.report_vote_lottie_layout)
            )
        )
        mViewModel.init()
        // The night flag is applied to the vote layout, this fragment's views, the panel and the
        // global CommonUtil setting. Without fixInfo none of this runs, and the views keep their
        // inflated look.
        mViewModel.fixInfo?.run {
            requireView().findViewById<VoteViewLayout>(R.id.report_vote_layout).setNightMode(this.isNightMode)
            setDayNightMode(this.isNightMode)
            mPanelContainer?.handleViewForDayNightMode()
            CommonUtil.setIsNightMode(this.isNightMode)
        }
        mViewModel.run {
            PoiBaseBamaiLog.i(
                TAG,
                "params of BottomPopupWindowDialog : eventVoteParams: %s, realTimeInfo: %s,fixInfo:%s",
                eventVoteParams.toString(),
                fixInfo.toString()
            )
            // Opens the panel with values held by the view model, including those copied from the
            // shared view model.
            showDialog(
                eventVoteParams,
                fullscreen,
                isHideNavigation,
                showType,
                extendData
            )
        }
        // The click listener is attached only when the params allow quick comments.
        if (isSupportQuickComment()) {
            requireView().findViewById<FrameLayout>(R.id.fl_commit_layout)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // The current speed comes from the extend data's speed listener. A missing
                        // extend data or listener gives null, which does not block.
                        val curSpeed = mViewModel.extendData?.let {
                            val speedListener = it.updateSpeedListener
                            var intData: Int? = null
                            speedListener?.run {
                                intData = this.onSpeedChange()
                            }
                            intData
                        }
                        // Block quick comments while driving fast
                        if (curSpeed != null && curSpeed > 20) {
                            // The check is strict. At speed 21 the error toast shows and nothing
                            // opens; at 20 or null the picker opens and the click is reported with
                            // function_type 3.
                            UglyToast.showShortError(context, "当前车速较快，请勿分心驾驶", true)
                            return
                        }
                        quickUpdateView?.showDialog()
                        // The basic report map is extended with function_type before it is
                        // published.
                        val map = mViewModel.basicOmega()
                        map["function_type"] = "3"
                        OmegaUtil.pub_map_eology_comment_ck(map)
                    }
                })
        }
        requireView().findViewById<ImageView>(R.id.iv_user_exp_back)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Posted so the collapse runs after the click finishes. The picker is closed
                    // and the list is scrolled to the top before the sheet collapses.
                    v.post {
                        quickUpdateView?.dismissDialog()
                        mPanelContainer?.scrollTop()
                        mViewModel.updateStatue(BottomSheetBehavior.STATE_COLLAPSED)
                    }
                }
            })
    }

    override fun resetCountDownTime() {
        mPanelContainer?.resetCountDownTime()
    }

    override fun isEventVoteBottomViewOpen(): Boolean {
        return isFragmentOpen
    }

    override fun getEventVoteBottomViewEventInfo(): IBottomPopupWindowDialog.EventInfo? {
        return mViewModel.eventInfo
    }

    override fun isAutoShow(): Boolean {
        // False when there are no params.
        return mViewModel.eventVoteParams?.isAutoShow ?: false
    }

    override fun showDialog(
        eventVoteParams: EventVoteParams?,
        fullscreen: Boolean,
        isHideNavigation: Boolean,
        showType: Int,
        extendData: IBottomPopupWindowDialog.ExtendData?
    ) {
        mPanelContainer?.showDialog(
            eventVoteParams,
            fullscreen,
            isHideNavigation,
            showType,
            extendData,
            requireView().findViewById(R.id.report_vote_layout)
        )
    }

    override fun dismiss(isAnimate: Boolean) {
        // The static flag and the detail container are released on every call, even when the
        // fragment is already closed.
        EventDetailLSDialog.sEventDialogShow = false
        mPanelContainer?.releaseEventDetailViewContainer()
        if (isFragmentOpen) {
            mViewModel.eventVoteParams?.run {
                // The fragment is closed only for a live activity, and the close is reported only
                // when the event is not a risk icon. The change listener is told the eventId
                // whether or not the activity is live.
                if (!CommonUtil.invalidActivity(activity)) {
                    closeFragment()
                    if (!mViewModel.isRiskIcon) {
                        OmegaUtil.map_report_window_close_ck(this.omageAttrs)
                    }
                }
                mViewModel.changeListener?.run {
                    this.onHideAll(eventId)
                }
            }
        }
    }


    /**
     * The source is only logged, and the call is then handled like an animated dismiss.
     */
    fun dismiss(source: String) {
        PoiBaseBamaiLog.i("ONE_KEY_REPORT_BAMAI", "close dialog by $source")
        dismiss(true)
    }

    private fun closeFragment() {
        requireView().findViewById<VoteViewLayout>(R.id.report_vote_layout).visibility = View.GONE
        // popBackStack after state has been saved throws IllegalStateException, so in that case
        // the pop is skipped and the fragment stays. Otherwise the top entry of the activity's
        // back stack is popped.
        if (!isStateSaved) {
            activity?.apply {
                this.supportFragmentManager.let {
                    if (null != it) {
                        it.popBackStack()
                    }
                }
            }
        }
        quickUpdateView?.dismissDialog()
    }

    private fun setDayNightMode(isNightMode: Boolean) {
        // The title is bolded in both modes.
        requireView().findViewById<TextView>(R.id.tv_user_exp_title).paint.setFakeBoldText(true)
        if (isNightMode) {
            // Night mode uses one background color for both the commit layout and the vote layout;
            // day mode uses white for both.
            setCommitBackgroundColor(Color.parseColor("#091421"))
            requireView().findViewById<View>(R.id.line_user_exp_line).setBackgroundColor(
                Color.parseColor("#0D1C2E")
            )
            requireView().findViewById<TextView>(R.id.tv_commit_tv)
                .setBackgroundResource(R.drawable.report_exp_quick_update_btn_shape_night)
            requireView().findViewById<VoteViewLayout>(R.id.report_vote_layout)
                .setBackgroundColor(Color.parseColor("#091421"))
            requireView().findViewById<RelativeLayout>(R.id.title_bar)?.setBackgroundResource(R.drawable.driver_report_use_exp_title_bar_bg_night)
            requireView().findViewById<TextView>(R.id.tv_user_exp_title)?.setTextColor(Color.parseColor("#AEB6BE"))
            requireView().findViewById<ImageView>(R.id.iv_user_exp_back)?.setImageResource(R.drawable.report_user_exp_back_night)
        } else {
            setCommitBackgroundColor(Color.WHITE)
            requireView().findViewById<View>(R.id.line_user_exp_line).setBackgroundColor(
                Color.parseColor("#EBEBEB")
            )
            requireView().findViewById<TextView>(R.id.tv_commit_tv)
                .setBackgroundResource(R.drawable.report_exp_quick_update_btn_shape)
            requireView().findViewById<VoteViewLayout>(R.id.report_vote_layout)
                .setBackgroundColor(Color.WHITE)
            requireView().findViewById<RelativeLayout>(R.id.title_bar)?.setBackgroundResource(R.drawable.driver_report_use_exp_title_bar_bg)
            requireView().findViewById<TextView>(R.id.tv_user_exp_title)?.setTextColor(Color.parseColor("#333333"))
            requireView().findViewById<ImageView>(R.id.iv_user_exp_back)?.setImageResource(R.drawable.report_user_exp_back)
        }
        mPanelContainer?.setDayNightMode(isNightMode)
    }

    /**
     * False when there are no params.
     */
    private fun isSupportQuickComment() =
        mViewModel.eventVoteParams?.isSupportQuickComment ?: false

    private fun setQuickCommentVisibility(visibility: Int) {
        if (isSupportQuickComment()) {
            requireView().findViewById<FrameLayout>(R.id.fl_commit_layout).visibility = visibility
        }
    }

    private fun setCommitBackgroundColor(color: Int) {
        if (isSupportQuickComment()) {
            requireView().findViewById<FrameLayout>(R.id.fl_commit_layout).setBackgroundColor(color)
        }
    }

    private fun setPanelPeekHeight() {
        // The panel derives its peek height from the vote layout view.
        mPanelContainer?.setPanelPeekHeight(requireView().findViewById(R.id.report_vote_layout))
    }

    private fun setOnKeyListener() {
        // The root view needs focus in touch mode to receive key events.
        view?.isFocusableInTouchMode = true
        view?.requestFocus()
        view?.setOnKeyListener(onKeyListener)
    }

    /**
     * The getter builds a new listener on each read, and it is read only in setOnKeyListener.
     */
    private val onKeyListener: View.OnKeyListener
        get() = object : View.OnKeyListener {
            override fun onKey(v: View, keyCode: Int, event: KeyEvent?): Boolean {
                PoiBaseBamaiLog.i(
                    TAG,
                    "getOnKeyListener onKey() keyCode=" + keyCode + ",event=" + event
                )
                // Back collapses an expanded panel first, otherwise closes it
                if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.action == KeyEvent.ACTION_UP) {
                    // Only the ACTION_UP of back acts. An expanded sheet is collapsed, scrolled to
                    // the top and its picker closed, and the key is consumed. Otherwise the panel
                    // is dismissed and false is returned, so the back event stays unconsumed.
                    if (mViewModel.bottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
                        PoiBaseBamaiLog.i(TAG, "resetStatue BottomSheetBehavior.STATE_COLLAPSED")
                        mViewModel.updateStatue(BottomSheetBehavior.STATE_COLLAPSED)
                        mPanelContainer?.scrollTop()
                        quickUpdateView?.dismissDialog()
                        return true
                    } else {
                        dismiss(true)
                    }
                }
                return false
            }
        }
}
