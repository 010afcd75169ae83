/*
 * Shows a single toast row for a route message, made of an icon, bold text and a close button, all
 * inflated into this horizontal LinearLayout. showToast hides the row when there is no message
 * text. Otherwise it shows the text and picks colours, background, icons and text size by message
 * type: red for restrict-area messages, blue for traffic messages and a plain style for everything
 * else. setOnCloseListener attaches the close action separately, so the close button does nothing
 * until it has been called.
 */
package com.didi.nav.driving.sdk.messagebox

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.didi.hawaii.messagebox.msg.IAliveJamPicTrafficMessage
import com.didi.hawaii.messagebox.msg.IRestrictAreaMessage
import com.didi.hawaii.messagebox.msg.IToastMessage
import com.didi.hawaii.messagebox.msg.ITrafficDescriptorMessage
import com.didi.hawaii.messagebox.msg.ITrafficEventMessage
import com.didi.hawaii.messagebox.msg.ITrafficJamMessage
import com.didi.nav.driving.sdk.R

class MessageToastView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Looked up once in init from the inflated layout; both public methods restyle these views in
     * place instead of inflating again.
     */
    private val ivIcon: ImageView
    private val tvToastText: TextView
    private val ivClose: ImageView

    init {
        // Passing this as the root attaches the layout's children directly to this LinearLayout,
        // so the orientation and gravity set next apply to them.
        LayoutInflater.from(context).inflate(R.layout.message_box_toast_view, this)
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL

        ivIcon = findViewById(R.id.iv_toast_icon)
        tvToastText = findViewById(R.id.tv_toast_text)
        val tp = tvToastText.paint
        // Bold is applied through the text paint rather than a typeface.
        tp.isFakeBoldText = true
        ivClose = findViewById(R.id.iv_toast_close)
    }

    /**
     * 展示消息
     */
    fun showToast(toastMessage: IToastMessage?, onClickListener: OnClickListener) {

        // Returns before the click listener is replaced, so a hidden row keeps whatever listener
        // an earlier call installed.
        if (toastMessage == null || toastMessage.getMsg().isNullOrEmpty()) {
            visibility = View.GONE
            return
        }

        this.setOnClickListener {
            onClickListener.onClick(it)
        }

        visibility = View.VISIBLE
        tvToastText.text = toastMessage.getMsg()

        // The first matching branch wins, so a message that is both a restrict-area and a traffic
        // message gets the red style. Every branch sets all five properties, so no style from a
        // previous message carries over.
        when {
            toastMessage is IRestrictAreaMessage -> {
                tvToastText.setTextColor(ContextCompat.getColor(context, R.color.selfdriving_white))
                setBackgroundResource(R.drawable.msg_box_toast_bg_red)
                ivIcon.setImageResource(R.drawable.msg_box_icon_restriction_white)
                ivClose.setImageResource(R.drawable.msg_box_button_close_white)
                tvToastText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
            }
            toastMessage is ITrafficEventMessage || toastMessage is ITrafficJamMessage ||
                    toastMessage is ITrafficDescriptorMessage ||
                    toastMessage is IAliveJamPicTrafficMessage -> {
                tvToastText.setTextColor(ContextCompat.getColor(context, R.color.selfdriving_white))
                setBackgroundResource(R.drawable.msg_box_toast_bg_blue)
                // Asks the Utils extension for the white toast variant of the icon that matches
                // the traffic type.
                ivIcon.setImageResource(toastMessage.toIconRes(true))
                ivClose.setImageResource(R.drawable.msg_box_button_close_white)
                tvToastText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
            }
            else -> {   //最佳路线消息
                tvToastText.setTextColor(ContextCompat.getColor(context, R.color.selfdriving_msg_box_normal_blue))
                setBackgroundResource(R.drawable.msg_box_toast_bg_normal)
                ivIcon.setImageResource(R.drawable.msg_box_icon_thumbs_up)
                ivClose.setImageResource(R.drawable.msg_box_button_close_blue)
                tvToastText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            }
        }
    }

    fun setOnCloseListener(onCloseListener: OnClickListener) {
        // Hides the row before forwarding the click; each call replaces the previous close
        // listener.
        ivClose.setOnClickListener {
            visibility = View.GONE
            onCloseListener.onClick(it)
        }
    }


}
