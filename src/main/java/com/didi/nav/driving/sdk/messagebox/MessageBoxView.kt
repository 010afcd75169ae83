/*
 * A bottom-anchored list of toast messages, added to an activity's content frame and capped at
 * half the window height. Each setData logs the messages, calls onShow, records an entry time,
 * then fills the inner adapter or shows the empty text, and reports the laid-out height once.
 * scrollTo and item clicks both change the adapter's selected index, and the adapter reads tripId
 * and routeIndex from this view for tracking. dismiss detaches the view, calls onHide and tracks
 * the time since the last setData.
 */
package com.didi.nav.driving.sdk.messagebox

import android.app.Activity
import android.content.Context
import android.text.TextPaint
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.hawaii.messagebox.msg.IToastMessage
import com.didi.nav.driving.sdk.R
import com.didi.nav.sdk.common.utils.MR2Log
import com.didi.nav.sdk.common.utils.UtilsFunction
import com.didi.nav.ui.widget.dialog.PassWayDialog

class MessageBoxView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val messageAdapter: MessageListAdapter = MessageListAdapter()
    private val rvMessageList: RecyclerView
    private val tvLabel: TextView
    private val tvTitle: TextView
    private val tvEmpty: TextView
    private val ivClose: ImageView
    /**
     * Half the window height, since shr 1 divides by two; for example, a 1920 px window gives 960.
     * onMeasure uses it as the height cap.
     */
    private val maxHeight: Int

    /**
     * Set by showMsgBox only when the view is created; every call goes through ?. so a null
     * listener just skips notifications.
     */
    var uiListener: MsgBoxUiChangeListener? = null
    private var tripId: String = ""
    private var routeIndex: Int = 0
    /**
     * Reset on every setData, so the duration that dismiss tracks covers the time since the last
     * data update, not since the first show.
     */
    private var enterTimeMs: Long = 0
    private var exitTimeMs: Long = 0

    init {
        inflate(context, R.layout.message_box_bottom_list_view, this)
        orientation = VERTICAL
        isClickable = true
        setBackgroundResource(R.drawable.msg_box_bottom_list_view_bg_white_corner)
        maxHeight = UtilsFunction.getWindowHeight(context) shr 1

        rvMessageList = findViewById(R.id.rv_msg_list)
        rvMessageList.adapter = messageAdapter
        rvMessageList.layoutManager = LinearLayoutManager(context)

        tvLabel = findViewById(R.id.tv_msg_list_view_title_label)
        tvTitle = findViewById(R.id.tv_msg_list_view_title)
        val paint: TextPaint = tvTitle.paint

        paint.isFakeBoldText = true
        tvEmpty = findViewById(R.id.tv_route_has_no_message)
        ivClose = findViewById(R.id.iv_msg_list_view_close)
        ivClose.setOnClickListener {
            dismiss()
        }

        // Keeps the box at least 200 dp tall even when the list is short or the empty text is
        // shown.
        minimumHeight = UtilsFunction.dip(context, 200)
    }

    /**
     * Only heights above maxHeight are replaced, and then with AT_MOST so the content can still
     * wrap smaller. With maxHeight 960, a parent offering 1500 yields AT_MOST 960, while 800
     * passes through with its original mode.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val measuredHeightSize = MeasureSpec.getSize(heightMeasureSpec)
        // 限制最大高度
        val heightSpec = if (measuredHeightSize > maxHeight) {
            MeasureSpec.makeMeasureSpec(
                maxHeight,
                MeasureSpec.AT_MOST
            )
        } else {
            heightMeasureSpec
        }

        super.onMeasure(widthMeasureSpec, heightSpec)
    }

    /**
     * Removes any view already holding the message box id before taking that id, so the content
     * frame keeps one such view; returns silently if no content view is found.
     */
    fun showInActivity(activity: Activity) {
        val contentView = PassWayDialog.getContentView(activity) ?: return

        val exist = contentView.findViewById<View>(R.id.message_box_window_dialog_id)
        if (exist != null) {
            contentView.removeView(exist)
        }

        id = R.id.message_box_window_dialog_id
        val params = FrameLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        params.gravity = Gravity.BOTTOM
        contentView.addView(this, params)
    }

    fun setData(data: Collection<IToastMessage>?, routeTag: String, tripId: String, routeIndex: Int) {
        // Appends a comma after each message, so two messages log as "[a,b,]"; null data logs as
        // "null".
        val dataStr = data?.let {
            val builder = StringBuilder().append("[")
            it.forEach { msg ->
                builder.append(msg.msgToString())
                builder.append(",")
            }
            builder.append("]").toString()
        } ?: "null"

        MR2Log.i("MsgBox", "setData:$dataStr, tripId=$tripId, routeIndex=$routeIndex")

        // onShow and enter tracking fire on every setData call, including data updates to a box
        // that is already visible.
        uiListener?.onShow()

        enterTimeMs = System.currentTimeMillis()
        trackMessageBoxListEnter(tripId, routeIndex, makeEventGroup(data))

        tvLabel.text = routeTag
        this.tripId = tripId
        this.routeIndex = routeIndex
        // Empty data shows the empty text but does not clear the adapter; the earlier messages
        // stay there and are only hidden with the list.
        if (data == null || data.isEmpty()) {
            showEmptyView()
        } else {
            tvEmpty.visibility = GONE
            rvMessageList.visibility = VISIBLE
            messageAdapter.setData(data)
        }

        // A one-shot listener that removes itself on the first global layout, so each setData
        // reports onLayout at most once with the height measured then.
        getViewTreeObserver().addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this)
                uiListener?.onLayout(height)
            }
        })
    }

    private fun showEmptyView() {
        MR2Log.i("MsgBox", "showEmptyView")
        tvEmpty.visibility = VISIBLE
        rvMessageList.visibility = GONE
    }

    /**
     * An index of -1 means the message is not in the current list, and the call ends before
     * tracking, scrolling or selection.
     */
    fun scrollTo(message: IToastMessage) {
        val index = getMsgIndexFromList(message, messageAdapter.getMessages())
        MR2Log.i("MsgBox", "scrollToMessage, index=$index, ${message.msgToString()}")
        if (index == -1) {
            return
        }

        // Source 1 marks a selection made through scrollTo; item clicks in the adapter track
        // source 2.
        trackMessageBoxListClick(tripId, routeIndex, message.uniqId, 1)

        // 列表滚动
        rvMessageList.smoothScrollToPosition(index)

        // 选中该消息
        messageAdapter.setSelected(index)
    }

    /**
     * Must run while the view is attached, since parent is cast to ViewGroup. The duration is
     * measured from the enterTimeMs of the last setData.
     */
    fun dismiss() {
        visibility = GONE
        (parent as ViewGroup).removeView(this)
        uiListener?.onHide()
        exitTimeMs = System.currentTimeMillis()
        trackMessageBoxListExit(tripId, routeIndex, exitTimeMs - enterTimeMs)
    }

    inner class MessageListAdapter : RecyclerView.Adapter<MessageViewHolder>() {

        /**
         * setData clears and refills this list, so later additions or removals in the caller's
         * collection are not reflected.
         */
        private val messages: MutableList<IToastMessage> = mutableListOf()
        /**
         * -1 means nothing is selected; each setData resets it, and setSelected or an item click
         * sets it.
         */
        var mSelectedIndex = -1

        fun getMessages() : List<IToastMessage> {
            return messages
        }

        fun setData(data: Collection<IToastMessage>) {
            mSelectedIndex = -1
            messages.clear()
            messages.addAll(data)
            notifyDataSetChanged()
        }

        fun setSelected(index: Int) {
            mSelectedIndex = index
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
            val messageItemView = MessageItemView(parent.context)
            return MessageViewHolder(messageItemView)
        }

        override fun getItemCount(): Int {
            return messages.size
        }

        /**
         * The click handler captures the bind-time position. It always reports onItemSelected, but
         * refreshes the list only when the selection actually changes.
         */
        override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
            val clickHandler = View.OnClickListener {
                uiListener?.onItemSelected(messages[position])

                // 不用更新
                if (mSelectedIndex == position) {
                    return@OnClickListener
                }

                mSelectedIndex = position
                holder.getMessageItemView().isSelected = mSelectedIndex == position
                notifyDataSetChanged()
            }
            holder.setData(messages[position], clickHandler, tripId, routeIndex)
            holder.getMessageItemView().isSelected = mSelectedIndex == position
            // Wraps clickHandler with logging and source-2 tracking; the plain clickHandler is
            // also handed to the item view through setData.
            holder.getMessageItemView().setOnClickListener {
                clickHandler.onClick(it)
                MR2Log.i("MsgBox", "onClick item, ${messages[position].msgToString()}, tripId=$tripId, routeIndex=$routeIndex")
                trackMessageBoxListClick(tripId, routeIndex, messages[position].uniqId, 2)
            }
        }
    }

    class MessageViewHolder(private val messageItemView: MessageItemView) :
        RecyclerView.ViewHolder(messageItemView) {

        fun getMessageItemView(): MessageItemView {
            return messageItemView
        }

        fun setData(message: IToastMessage, onClickListener: View.OnClickListener, tripId: String, routeIndex: Int) {
            messageItemView.setData(message, onClickListener, tripId, routeIndex)
        }
    }

    /**
     * Called by the box as follows: onShow on each setData, onHide on dismiss, onLayout with the
     * height after the first layout following setData, and onItemSelected on an item click.
     */
    interface MsgBoxUiChangeListener {
        fun onShow()
        fun onHide()
        fun onLayout(height: Int)
        fun onItemSelected(iMessage: IToastMessage?)
    }
}
