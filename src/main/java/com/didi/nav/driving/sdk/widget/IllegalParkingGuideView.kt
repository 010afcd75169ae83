/*
 * Overlay with a confirm button and a cancel button, shown and hidden by changing visibility. Both
 * buttons hide it, and only confirm notifies onConfirmListener.
 */
package com.didi.nav.driving.sdk.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatTextView

import com.didi.nav.driving.sdk.R

class IllegalParkingGuideView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    var onConfirmListener: OnConfirmListener? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Expects children with ids tv_confirm and tv_cancel to exist once inflation finishes,
        // because the lookups run here.
        findViewById<AppCompatTextView>(R.id.tv_confirm).setOnClickListener {
            // Hides before notifying, so a listener that calls show() leaves the view visible.
            hide()
            onConfirmListener?.onConfirm()
        }
        findViewById<AppCompatTextView>(R.id.tv_cancel).setOnClickListener {
            hide()
        }
    }

    fun show() {
        visibility = View.VISIBLE
    }

    fun hide() {
        visibility = View.GONE
    }

    interface OnConfirmListener {
        fun onConfirm()
    }
}
