/*
 * Top-level helpers that find, create, reuse or remove the single message box view attached to an
 * activity's content frame, located by a fixed view id. showMsgBox reuses an existing
 * MessageBoxView or creates and attaches a new one, then pushes the data to it on every call.
 * Lookups through getMsgBoxView also remove any view holding that id that is not a MessageBoxView.
 */
package com.didi.nav.driving.sdk.messagebox

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.didi.hawaii.messagebox.msg.IToastMessage
import com.didi.nav.driving.sdk.R
import com.didi.nav.driving.sdk.messagebox.MessageBoxView.MsgBoxUiChangeListener

fun showMsgBox(
    activity: Activity?,
    data: Collection<IToastMessage>?,
    routeTag: String,
    tripId: String,
    routeIndex: Int,
    uiListener: MsgBoxUiChangeListener
) {
    activity ?: return

    // An existing box keeps its earlier listener; the uiListener argument is applied only when a
    // new view is created here.
    var msgBoxView = getMsgBoxView(activity)
    if (msgBoxView == null) {
        msgBoxView = MessageBoxView(activity)
        msgBoxView.showInActivity(activity)
        msgBoxView.uiListener = uiListener
    }
    msgBoxView.setData(data, routeTag, tripId, routeIndex)
}

/**
 * Returns true when a view with the message box id was found, whether it was dismissed (which also
 * fires onHide and exit tracking) or removed directly.
 */
fun removeIfExist(activity: Activity?): Boolean {
    val contentView = getContentView(activity)
    if (contentView != null) {
        val view = contentView.findViewById<View>(R.id.message_box_window_dialog_id)
        if (view != null) {
            if (view is MessageBoxView) {
                view.dismiss()
            } else {
                contentView.removeView(view)
            }

            return true
        }
    }

    return false
}

fun isExist(activity: Activity?): Boolean {
    return getMsgBoxView(activity) != null
}

/**
 * A view that holds the id but is not a MessageBoxView is removed as a side effect, and null is
 * returned for it.
 */
fun getMsgBoxView(activity: Activity?): MessageBoxView? {
    val contentView = getContentView(activity)
    if (contentView != null) {
        val view: View? = contentView.findViewById(R.id.message_box_window_dialog_id)
        if (view != null) {
            if (view is MessageBoxView) {
                return view
            } else {
                contentView.removeView(view)
            }
        }
    }
    return null
}

/**
 * Returns the android.R.id.content frame under the window's decor view, or null when the activity
 * or its window is missing.
 */
private fun getContentView(activity: Activity?): ViewGroup? {
    if (activity == null || activity.window == null) {
        return null
    }

    val window = activity.window
    val windowBody = window.decorView as ViewGroup
    return windowBody.findViewById(android.R.id.content)
}
