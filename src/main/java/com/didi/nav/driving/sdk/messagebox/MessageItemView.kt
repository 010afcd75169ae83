/*
 * A list row view that shows one message-box message: an icon and a bold title for every message,
 * and, for live-jam and traffic-event messages, a rounded picture with a loading view, an optional
 * play overlay and a click that opens EventDetailActivity. setData is the only entry point. It
 * resets the picture view, picks the media list by message kind and starts the first image through
 * startLoadPicture. It then wires a click that logs, forwards to the caller's listener and
 * launches the detail screen. Live-jam details are built from the message itself, while
 * traffic-event details are first fetched over RPC behind a progress dialog.
 */
package com.didi.nav.driving.sdk.messagebox

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.didi.hawaii.messagebox.msg.IAliveJamPicTrafficMessage
import com.didi.hawaii.messagebox.msg.IToastMessage
import com.didi.hawaii.messagebox.msg.ITrafficEventMessage
import com.didi.nav.driving.glidewrapper.GlideWrapper
import com.didi.nav.driving.glidewrapper.RequestWrapperListener
import com.didi.nav.driving.glidewrapper.exception.GlideWrapperException
import com.didi.nav.driving.glidewrapper.transformation.CenterCropTransformation
import com.didi.nav.driving.glidewrapper.transformation.RoundRectTransformation
import com.didi.nav.driving.sdk.R
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider
import com.didi.nav.driving.sdk.base.utils.DeviceUtils
import com.didi.nav.driving.sdk.widget.ProgressDialog
import com.didi.nav.sdk.common.NavigationGlobalInfo
import com.didi.nav.sdk.common.utils.MR2Log
import com.didi.nav.sdk.common.utils.ToastHelper
import com.didi.nav.sdk.common.utils.UtilsFunction
import com.didi.nav.ui.utils.ReportManagerV2
import com.didi.nav.ui.utils.SelfDrivingReportFunctions
import com.didi.sdk.keyreport.NetworkParameter
import com.didi.sdk.keyreport.reportparameter.input.FixInfo
import com.didi.sdk.keyreport.tools.RpcServiceEventVote
import com.didi.sdk.keyreport.ui.widge.AutoLoopShowImageView
import com.didi.sdk.keyreport.ui.widge.EventDetailActivity
import com.didi.sdk.keyreport.ui.widge.LoadingView
import com.didi.sdk.keyreport.unity.EventDetail
import com.didi.sdk.keyreport.unity.fromserver.EventVoteDetail
import com.didichuxing.foundation.rpc.RpcService
import java.io.IOException
import java.io.Serializable

class MessageItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // The layout has to be inflated before the child views below are looked up.
    init {
        LayoutInflater.from(context).inflate(R.layout.message_box_message_list_item, this)
    }

    private val ivIcon: ImageView = findViewById(R.id.iv_msg_list_item_icon)
    private val tvMsgItemTitle: TextView = findViewById(R.id.tv_msg_list_item_title)
    private val tvMsgItemDesc: TextView = findViewById(R.id.tv_msg_list_item_desc)
    private val ivPicture: AutoLoopShowImageView =
        findViewById(R.id.iv_msg_list_item_multi_picture)
    private val ivVideoPlay: ImageView = findViewById(R.id.iv_msg_list_item_video_play)
    private val loadingView: LoadingView =
        findViewById(R.id.iv_msg_list_item_multi_picture_loading)

    init {
        val padding = UtilsFunction.dip(context, 10)
        setPadding(padding, padding, padding, padding)
        val spacing = UtilsFunction.dip(context, 5)

        // The top and bottom margins are equal, so two adjacent rows in a margin-aware parent sit
        // two spacings apart, and the first and last rows keep one spacing from the edges.
        val layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.topMargin = spacing
        layoutParams.bottomMargin = spacing
        setLayoutParams(layoutParams)
        setBackgroundResource(R.drawable.msg_box_msg_list_item_bg)
        // Fake bold is set on the paint, so the title is emboldened whatever typeface the layout
        // gives it.
        tvMsgItemTitle.paint.isFakeBoldText = true
    }

    fun setData(
        message: IToastMessage,
        onClickListener: OnClickListener,
        tripId: String,
        routeIndex: Int
    ) {
        ivIcon.setImageResource(message.toIconRes(false))
        tvMsgItemTitle.text = message.msg
        // The release runs on every bind before any branch, so each message kind, including the
        // plain one in the final else, starts from the same picture view.
        ivPicture.release()

        if (message is IAliveJamPicTrafficMessage) {
            val pair = message.clickBlockBubbleParam
            // Because && binds tighter than ||, media is hidden when the pair is null or when both
            // the video cover URL and the image list are empty. For example, an empty cover URL
            // with two block images still shows the pictures.
            if (pair == null || pair.jamVideoImageURL.isNullOrEmpty() && pair.blockImgUrl.isNullOrEmpty()) {
                ivPicture.visibility = View.GONE
                ivVideoPlay.visibility = View.GONE
            } else {
                ivPicture.visibility = View.VISIBLE
                loadingView.visibility = View.VISIBLE

                var isVideo = false
                val pics = arrayListOf<String>()
                // Video wins over pictures: when any block video exists, or no block image does,
                // only the cover frame is shown, so pics holds one entry and the play overlay is
                // turned on.
                if (pair.blockVideoUrls.isNullOrEmpty() && !pair.blockImgUrl.isNullOrEmpty()) {
                    pics.addAll(pair.blockImgUrl)
                } else {
                    isVideo = true
                    pics.add(pair.jamVideoImageURL)
                }

                // The retry closure captures the same list and restarts at index 0, so a retry
                // repeats the first attempt exactly.
                loadingView.setRetry { startLoadPicture(pics, 0) }
                startLoadPicture(pics, 0)

                ivVideoPlay.setVisibility(if (isVideo) View.VISIBLE else View.GONE)
                val picturesStr = ReportManagerV2.listToString(pics)
                val videosStr = ReportManagerV2.listToString(pair.blockVideoUrls)
                // stayType is 2 for video and 1 for pictures. The attribute map is built once per
                // bind and captured by the click lambda, so every click on this binding sends the
                // same map.
                val stayType = if (isVideo) 2 else 1
                val omegaAttrs = ReportManagerV2.getTrafficAttrsForNew(
                    2,
                    6,
                    tripId,
                    1,
                    pair.eventId,
                    "routeselection",
                    stayType,
                    0,
                    picturesStr,
                    1,
                    videosStr
                )

                // Order on click: log, forward to the caller's listener, track the click, then
                // open the detail screen.
                ivPicture.setOnClickListener {
                    MR2Log.i(
                        "MsgBox", "onClick livejam picture, $pair"
                                + ", tripId=" + tripId
                                + ", routeIndex=" + routeIndex
                    )
                    onClickListener.onClick(it)
                    val uniqId = message.uniqId
                    trackMessageBoxListClick(tripId, routeIndex, uniqId, 3)
                    // The live-jam detail is converted locally from the bubble parameters, so this
                    // path opens the activity at once with no network request.
                    startEventDetailActivity(
                        context,
                        getFixInfo(context),
                        pair.eventId.toString(),
                        SelfDrivingReportFunctions.getEventDetailFromClickBlockBubbleParam(pair),
                        omegaAttrs
                    )
                }
            }
        } else if (message is ITrafficEventMessage) {
            val eventRoutePoint = message.trafficEventRoutePoint

            if (eventRoutePoint == null || eventRoutePoint.urlList.isNullOrEmpty()) {
                ivPicture.visibility = View.GONE
                ivVideoPlay.visibility = View.GONE
            } else {
                // Out-of-range indexes are logged and reset to 0. For example, urlIndex 3 with two
                // URLs fails 3 > 1 and starts at the first picture; a negative index does the
                // same.
                var index = eventRoutePoint.urlIndex
                if (index < 0 || index > eventRoutePoint.urlList.size - 1) {
                    MR2Log.e(
                        "MSG_BOX", "invalid index!IToastMessage[" + message.routeId + "," +
                                message.uniqId + ", " + message.msg + "],index=" + eventRoutePoint.urlIndex + ",urlList=" + eventRoutePoint.urlList
                    )
                    index = 0
                }

                val picturesStr = ReportManagerV2.listToString(eventRoutePoint.urlList)
                // The media type is shifted down by one, so type 2 (picture) gives 1 and type 3
                // (video) gives 2, matching the stayType values used in the live-jam branch.
                val stayType = eventRoutePoint.toastMediaType - 1
                val omegaAttrs = ReportManagerV2.getTrafficAttrsForNew(
                    2,
                    6,
                    tripId,
                    eventRoutePoint.mType,
                    eventRoutePoint.eventId,
                    "routeselection",
                    stayType,
                    0,
                    picturesStr,
                    1,
                    ""
                )

                val isPicture = eventRoutePoint.toastMediaType == 2
                val isVideo = eventRoutePoint.toastMediaType == 3
                // toastMediaType cannot equal both 2 and 3, so xor acts like or here. Any other
                // media type hides both views and skips both the loading and the click wiring
                // below.
                ivPicture.visibility = if (isPicture xor isVideo) View.VISIBLE else View.GONE
                ivVideoPlay.visibility = if (isVideo) View.VISIBLE else View.GONE

                if (isPicture xor isVideo) {
                    loadingView.visibility = View.VISIBLE
                    loadingView.setRetry { startLoadPicture(eventRoutePoint.urlList, index) }
                    // Unlike the live-jam branch, loading starts at the clamped index, and retry
                    // reuses that same index.
                    startLoadPicture(eventRoutePoint.urlList, index)

                    ivPicture.setOnClickListener {
                        MR2Log.i(
                            "MsgBox", "onClick Traffic picture, $eventRoutePoint"
                                    + ", tripId=" + tripId
                                    + ", routeIndex=" + routeIndex
                        )
                        onClickListener.onClick(it)

                        // The dialog is shown before the request and dismissed in both callbacks,
                        // so it covers the whole round trip.
                        val progressDialog = ProgressDialog()
                        progressDialog.show(context)
                        val rpcService = NetworkParameter.getRpcService1(
                            getContext(), RpcServiceEventVote::class.java,
                            "https://events.example"
                        )
                        // This FixInfo is captured for the activity launch, while the request
                        // parameters get their own instance built by a second call.
                        val fixInfo = getFixInfo(context)
                        rpcService.fetchEventVoteDetail(
                            NetworkParameter.getEventDetailParameter(
                                getFixInfo(context),
                                java.lang.String.valueOf(eventRoutePoint.eventId),
                                getContext()
                            ),
                            object : RpcService.Callback<EventVoteDetail?> {
                                override fun onSuccess(eventVoteDetail: EventVoteDetail?) {
                                    progressDialog.dismiss()
                                    // A null detail is handled like a failure: the same toast is
                                    // shown and no activity starts.
                                    if (eventVoteDetail != null) {
                                        startEventDetailActivity(
                                            context,
                                            fixInfo,
                                            eventRoutePoint.eventId.toString(),
                                            EventDetail.parseFromEventVoteDetail(eventVoteDetail),
                                            omegaAttrs
                                        )
                                    } else {
                                        ToastHelper.showSighToast(getContext(), "加载失败")
                                    }
                                }

                                // The failure log carries the route id, unique id, text and event
                                // id so the failing message can be matched in logs.
                                override fun onFailure(e: IOException?) {
                                    progressDialog.dismiss()
                                    MR2Log.e(
                                        "MSG_BOX", "get event detail failed:" + e
                                                + ", IToastMessage[" + message.routeId + ","
                                                + message.uniqId + ", " + message.msg + "]"
                                                + ", eventId=" + eventRoutePoint.eventId
                                    )
                                    ToastHelper.showSighToast(getContext(), "加载失败")
                                }
                            })
                    }
                }
            }
        } else {
            ivPicture.visibility = View.GONE
            ivVideoPlay.visibility = View.GONE
        }
    }

    /**
     * A new FixInfo is built on every call from the current global user info and provider values,
     * with fixed sdkver "-1", an empty nickname, and "1" for both usertype and requesterType.
     */
    private fun getFixInfo(context: Context): FixInfo {
        return FixInfo.Builder()
            .appver(DeviceUtils.getVersionName(context))
            .sdkver("-1")
            .nickname("")
            .phonenum(NavigationGlobalInfo.getInstance().userPhoneNumber)
            .userid(NavigationGlobalInfo.getInstance().userId)
            .usertype("1")
            .requesterType("1")
            .productid(SelfDrivingProvider.getBaseProvider().productId.toString())
            .accKey(SelfDrivingProvider.getBaseProvider().accKey)
            .forcecityid(NavigationGlobalInfo.getInstance().cityId)
            .token(SelfDrivingProvider.getBaseProvider().token)
            .build()
    }

    /**
     * Extras are read by key on the receiving side, so each key, including "omageAttrs", must stay
     * spelled as it is. Each cast throws ClassCastException if the runtime object does not
     * implement Serializable or Parcelable.
     */
    private fun startEventDetailActivity(
        context: Context,
        fixInfo: FixInfo,
        eventId: String,
        eventDetail: EventDetail,
        omegaAttrs: java.util.HashMap<String, String>
    ) {
        val intent = Intent(context, EventDetailActivity::class.java)
        intent.putExtra("from_msg_box", true)
        intent.putExtra("fixInfo", fixInfo as Serializable)
        intent.putExtra("eventId", eventId)
        intent.putExtra("EventDetail", eventDetail as Parcelable)
        intent.putExtra("autoShow", false)
        intent.putExtra("autoclose_time", 0)
        intent.putExtra("omageAttrs", omegaAttrs as Serializable)
        // This flag lets the launch work when the view's context is not an Activity; without it,
        // startActivity from such a context throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * The load runs in two stages. Glide first loads pictures[index] into ivPicture with center
     * crop and a corner radius of 4. On success, the whole list is handed to loadAllPicture at the
     * same index, sized 205 by 115 after dip, and the spinner stops. On failure, the failed state
     * is shown so the retry set in setData can run. The index must be within the list, or the
     * lookup throws before any request starts. Returning false from both callbacks leaves Glide's
     * normal target handling in place.
     */
    private fun startLoadPicture(pictures: List<String>, index: Int) {
        val width = UtilsFunction.dip(getContext(), 205)
        val height = UtilsFunction.dip(getContext(), 115)
        loadingView.showLoading()
        GlideWrapper.with(context)
            .load(pictures[index])
            .transform(CenterCropTransformation(), RoundRectTransformation(4))
            .listener(object : RequestWrapperListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideWrapperException?,
                    model: Any?,
                    isFirstResource: Boolean
                ): Boolean {
                    loadingView.showLoadFailed(0)
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any?,
                    isFirstResource: Boolean
                ): Boolean {
                    ivPicture.loadAllPicture(pictures, index, width, height)
                    loadingView.stopLoading()
                    return false
                }
            })
            .into(ivPicture);
    }

}
