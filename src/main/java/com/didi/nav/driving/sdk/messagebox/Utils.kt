/*
 * Helpers for toast messages. getMsgIndexFromList finds a message in a list by identity fields.
 * toIconRes picks an icon drawable by message type, in a white toast variant or a red list
 * variant. msgToString formats a message for logs.
 */
package com.didi.nav.driving.sdk.messagebox

import android.text.TextUtils
import com.didi.hawaii.messagebox.msg.IAliveJamPicTrafficMessage
import com.didi.hawaii.messagebox.msg.IRestrictAreaMessage
import com.didi.hawaii.messagebox.msg.IToastMessage
import com.didi.hawaii.messagebox.msg.ITrafficDescriptorMessage
import com.didi.hawaii.messagebox.msg.ITrafficEventMessage
import com.didi.hawaii.messagebox.msg.ITrafficJamMessage
import com.didi.nav.driving.sdk.R

/**
 * A match needs both routeId and uniqId to be equal; TextUtils.equals treats two nulls as equal.
 * The scan returns the first matching index, or -1 when nothing matches.
 */
fun getMsgIndexFromList(message: IToastMessage, messageList: List<IToastMessage>): Int {
    for ((index, msg) in messageList.withIndex()) {
        if (TextUtils.equals(message.getRouteId(), msg.getRouteId()) && TextUtils.equals(
                message.getUniqId(),
                msg.getUniqId()
            )
        ) {
            return index
        }
    }
    return -1
}

/**
 * 消息的icon，isInToast 为 true 时用 toast 的白色icon，否则用列表的红色icon
 */
fun IToastMessage.toIconRes(isInToast: Boolean = true): Int {
    // Branches are checked in order and the first one that matches decides the icon.
    return when {
        this is ITrafficDescriptorMessage -> if (isInToast) R.drawable.msg_box_icon_clock_white
        else R.drawable.msg_box_icon_clock_red
        this is IAliveJamPicTrafficMessage -> {
            // A null param, or any status other than 0x02, falls through to the jam icons.
            if (clickBlockBubbleParam != null && clickBlockBubbleParam!!.status == 0x02) {
                //慢行
                if (isInToast) R.drawable.msg_box_icon_slow_white
                else R.drawable.msg_box_icon_slow_red
            } else {
                //拥堵
                if (isInToast) R.drawable.msg_box_icon_jam_white
                else R.drawable.msg_box_icon_jam_red
            }
        }
        this is ITrafficJamMessage -> if (isInToast) R.drawable.msg_box_icon_jam_white
        else R.drawable.msg_box_icon_jam_red
        this is ITrafficEventMessage -> {
            val point = this.trafficEventRoutePoint
            // With no route point the clock icon is used, the same as for an unrecognised event
            // group.
            if (point == null) {
                if (isInToast) R.drawable.msg_box_icon_clock_white
                else R.drawable.msg_box_icon_clock_red
            } else {
                // Groups by hundreds digit, so 302 / 100 = 3 selects the control icon.
                when (point.mType / 100) {
                    1 -> { // 事故
                        if (isInToast) R.drawable.msg_box_icon_accident_white
                        else R.drawable.msg_box_icon_accident_red
                    }
                    2 -> { // 施工建设
                        if (isInToast) R.drawable.msg_box_icon_construcrion_white
                        else R.drawable.msg_box_icon_construcrion_red
                    }
                    3 -> { // 交通管制
                        if (isInToast) R.drawable.msg_box_icon_control_white
                        else R.drawable.msg_box_icon_control_red
                    }
                    else -> {
                        if (isInToast) R.drawable.msg_box_icon_clock_white
                        else R.drawable.msg_box_icon_clock_red
                    }
                }
            }
        }
        this is IRestrictAreaMessage -> if (isInToast) R.drawable.msg_box_icon_restriction_white
        else R.drawable.msg_box_icon_restriction_red
        else -> R.drawable.msg_box_icon_thumbs_up
    }
}

fun IToastMessage?.msgToString(): String {
    // Declared on a nullable receiver, so it can be called on null and then returns the literal
    // "null".
    return if (this == null) "null" else "{msg=${getMsg()},routeId=${getRouteId()},uniqId=${getUniqId()}}"
}
