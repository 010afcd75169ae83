/*
 * Holds the page state and runs its network calls. initArguments reads the fragment bundle, the
 * host sets eventVoteParams and the presenter, and init starts the vote-detail, comment-list and
 * comment-config requests side by side. Each answer is published through a LiveData for the page
 * to observe, as are close requests and the visibility changes that follow the bottom sheet.
 * Posting a comment and liking or unliking one share a callback that reloads the list on success.
 */
package com.didi.sdk.keyreport.userexp.viewmodel

import android.app.Application
import android.os.Bundle
import android.view.View

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.didi.sdk.keyreport.NetworkParameter
import com.didi.sdk.keyreport.reportparameter.input.EventVoteParams
import com.didi.sdk.keyreport.reportparameter.input.FixInfo
import com.didi.sdk.keyreport.ui.widge.UglyToast
import com.didi.sdk.keyreport.ui.widge.VoteViewPresenter
import com.didi.sdk.keyreport.ui.widge.popupdialog.IBottomPopupWindowDialog
import com.didi.sdk.keyreport.unity.EventDetail
import com.didi.sdk.keyreport.unity.fromserver.EventVoteDetail
import com.didi.sdk.keyreport.userexp.UserExpCarCircleServiceLocator
import com.didi.sdk.keyreport.userexp.UserExpCommentServiceLocator
import com.didi.sdk.keyreport.userexp.UserParticipationServiceLocator
import com.didi.sdk.keyreport.userexp.entry.ExpCommentConfig
import com.didi.sdk.keyreport.userexp.entry.ExpCommentItemEntry
import com.didi.sdk.keyreport.userexp.entry.ExpCommentResult
import com.didi.sdk.keyreport.userexp.entry.ExpPostCommentEntry
import com.didi.sdk.keyreport.userexp.widget.ExpQuickUpdateView
import com.didichuxing.foundation.rpc.RpcService
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson

import java.io.IOException

/**
 * The user-experience page of a road event: its vote detail, its comments and the quick-comment
 * configuration, the comments and likes a user posts, and the state of the bottom sheet.
 */
class UserEXPViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        /** Arguments of the page (UserEXPFragment.newInstance). */
        const val KEY_FIX_INFO = "fix_info"
        const val KEY_FULLSCREEN = "fullscreen"
        const val KEY_HIDE_NAVIGATION = "is_hide_navigation"
        const val KEY_SHOW_TYPE = "show_type"
        /**
         * Business type sent with every comment-list, post and like request made here.
         */
        private const val BIZ_TYPE = 1
    }

    /** Quick comments offered when the server's configuration has none for the event. */
    val DEFAULT_CONFIG: ExpCommentConfig =
        Gson().fromJson(ExpQuickUpdateView.DEFAULT_DATA, ExpCommentConfig::class.java)

    var eventVoteParams: EventVoteParams? = null
    var extendData: IBottomPopupWindowDialog.ExtendData? = null
    var fixInfo: FixInfo? = null
    var fullscreen = false
    var isHideNavigation = false
    var showType = IBottomPopupWindowDialog.SHOW_TYPE_LOAD_EVENT_DATA
    /**
     * Set by the container's init; until then updateStatue does nothing.
     */
    var bottomSheetBehavior: BottomSheetBehavior<View>? = null

    /**
     * Carries the source of a close, such as the strings the container passes for its button and
     * its timer.
     */
    val closeEvent = MutableLiveData<String>()
    /**
     * Null means the detail request failed or the server answered with a nonzero errno.
     */
    val voteDetailResultEvent = MutableLiveData<EventVoteDetail?>()
    val expCommentResultEvent = MutableLiveData<ExpCommentResult?>()
    val expCommentConfigEvent = MutableLiveData<ExpCommentConfig?>()
    /** Nothing in the tree answers the group id (no service for NetworkParameter.getFetchGroupIdParameter). */
    val expGroupIdEvent = MutableLiveData<String>()
    /**
     * GONE while the sheet is open, VISIBLE once it collapses again.
     */
    val changeViewVisibilityEvent = MutableLiveData<Int>()

    private var voteViewPresenter: VoteViewPresenter? = null

    val eventInfo: IBottomPopupWindowDialog.EventInfo?
        get() = eventVoteParams?.let { IBottomPopupWindowDialog.EventInfo(it.eventId, it.subId, false) }

    val isRiskIcon: Boolean
        get() = showType == IBottomPopupWindowDialog.SHOW_TYPE_SDK_DATA_RISK_EVENT

    val changeListener: IBottomPopupWindowDialog.OnEventVoteViewChangedListener?
        get() = eventVoteParams?.listener

    /**
     * A missing or non-numeric id string becomes 0, and the comment, post and like requests then
     * send that 0.
     */
    private val eventId: Long
        get() = eventVoteParams?.eventId?.toLongOrNull() ?: 0L

    fun initArguments(arguments: Bundle?) {
        // A null bundle leaves every field at its default. A missing fix info stays null and later
        // stops init and fetchCommentList.
        arguments ?: return
        fixInfo = arguments.getSerializable(KEY_FIX_INFO) as FixInfo?
        fullscreen = arguments.getBoolean(KEY_FULLSCREEN)
        isHideNavigation = arguments.getBoolean(KEY_HIDE_NAVIGATION)
        showType = arguments.getInt(KEY_SHOW_TYPE, IBottomPopupWindowDialog.SHOW_TYPE_LOAD_EVENT_DATA)
    }

    fun setVoteViewPresenter(presenter: VoteViewPresenter) {
        voteViewPresenter = presenter
    }

    /** Loads the event's vote detail, its comments and the quick-comment configuration. */
    fun init() {
        // Both fix info and params must be set before this runs, or nothing is requested.
        val fixInfo = fixInfo ?: return
        val params = eventVoteParams ?: return
        UserParticipationServiceLocator.instance().getUserParticipationServiceLocator(getApplication())
            .fetchEventVoteDetail(
                NetworkParameter.getEventDetailParameter(fixInfo, params.eventId, getApplication()),
                object : RpcService.Callback<EventVoteDetail> {
                    override fun onSuccess(result: EventVoteDetail?) {
                        // Setting a LiveData value needs the main thread, so these callbacks must
                        // be delivered on it.
                        voteDetailResultEvent.value = if (result != null && result.errno == 0) result else null
                    }

                    override fun onFailure(e: IOException?) {
                        voteDetailResultEvent.value = null
                    }
                })
        fetchCommentList()
        UserExpCommentServiceLocator.instance().getCommentServiceLocator(getApplication())
            .fetchCommentConfig(
                NetworkParameter.getFetchCommentConfigParameter(fixInfo.token),
                object : RpcService.Callback<ExpCommentConfig> {
                    override fun onSuccess(result: ExpCommentConfig?) {
                        // Unlike the other two requests, a failure or nonzero errno publishes
                        // DEFAULT_CONFIG, parsed with Gson when the view model was built, so
                        // observers always get a usable configuration.
                        expCommentConfigEvent.value = if (result != null && result.errno == 0) result else DEFAULT_CONFIG
                    }

                    override fun onFailure(e: IOException?) {
                        expCommentConfigEvent.value = DEFAULT_CONFIG
                    }
                })
    }

    fun fetchCommentList() {
        val fixInfo = fixInfo ?: return
        UserExpCommentServiceLocator.instance().getCommentServiceLocator(getApplication())
            .fetchCommentList(
                NetworkParameter.getFetchCommentParameter(fixInfo, eventId, BIZ_TYPE),
                object : RpcService.Callback<ExpCommentResult> {
                    override fun onSuccess(result: ExpCommentResult?) {
                        expCommentResultEvent.value = if (result != null && result.errno == 0) result else null
                    }

                    override fun onFailure(e: IOException?) {
                        expCommentResultEvent.value = null
                    }
                })
    }

    /** Posts a comment on the event; once stored, the list is loaded again and shows it. */
    fun postExpComment(content: String) {
        UserExpCarCircleServiceLocator.instance().getCarCircleServiceLocator(getApplication())
            .postExpComment(NetworkParameter.getPostCommentRequest(content, eventId, BIZ_TYPE), reloadCallback)
    }

    /** A like on a comment, or taking it back when the user had liked it. */
    fun onItemGreatClick(entry: ExpCommentItemEntry) {
        val uid = fixInfo?.userid ?: return
        val repository = UserExpCarCircleServiceLocator.instance().getCarCircleServiceLocator(getApplication())
        // The entry's current state picks the call: if it is liked, the like is deleted; otherwise
        // one is added. Without a user id nothing is sent.
        if (entry.isIs_great) {
            repository.delExpGreat(NetworkParameter.getDelGreatRequest(entry.entry_id, BIZ_TYPE, uid), reloadCallback)
        } else {
            repository.addExpGreat(NetworkParameter.getAddGreatRequest(entry.entry_id, BIZ_TYPE, uid), reloadCallback)
        }
    }

    /**
     * Shared by posting, liking and unliking. Errno 0 reloads the comment list so the change
     * shows. A null result, a nonzero errno or an I/O failure shows a short error toast, since
     * false selects the short length.
     */
    private val reloadCallback = object : RpcService.Callback<ExpPostCommentEntry> {
        override fun onSuccess(result: ExpPostCommentEntry?) {
            if (result != null && result.errno == 0) {
                fetchCommentList()
            } else {
                UglyToast.showLongError(getApplication(), "评论失败，请稍候重试", false)
            }
        }

        override fun onFailure(e: IOException?) {
            UglyToast.showLongError(getApplication(), "评论失败，请稍候重试", false)
        }
    }

    /** Shows the vote row of the loaded detail; returns its height (0 when hidden). */
    fun showVoteDetail(detail: EventVoteDetail): Int {
        val params = eventVoteParams ?: return 0
        // Returns 0 when no params or no presenter are set; a null attribute map is replaced by an
        // empty one.
        return voteViewPresenter?.show(
            fixInfo, EventDetail.parseFromEventVoteDetail(detail), params.eventId, params.type,
            params.omageAttrs ?: HashMap(), params.isAutoShow, false
        ) ?: 0
    }

    fun updateStatue(state: Int) {
        bottomSheetBehavior?.state = state
    }

    /** The sheet is open: the title bar shows, the barrage, vote row and close button go. */
    fun showAnimContainer() {
        changeViewVisibilityEvent.value = View.GONE
    }

    fun hideAnimContainer() {
        changeViewVisibilityEvent.value = View.VISIBLE
    }

    fun close(source: String) {
        // Each call emits even when the source repeats, since setting a LiveData value notifies
        // active observers every time.
        closeEvent.value = source
    }

    fun basicOmega(): HashMap<String, String> {
        val map = HashMap<String, String>()
        eventVoteParams?.omageAttrs?.let { map.putAll(it) }
        // Added after the attributes, so it overwrites any event_id already among them; with no
        // params it is an empty string.
        map["event_id"] = eventVoteParams?.eventId ?: ""
        return map
    }

    fun onDestroy() {
        // Destroys and drops the presenter, so showVoteDetail returns 0 afterwards.
        voteViewPresenter?.destroy()
        voteViewPresenter = null
    }
}
