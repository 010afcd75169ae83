/*
 * Loading overlay inflated from selfdriving_loading_view and shown or hidden through visibility. A
 * tap on the overlay hides it only after setCanceledOnTouchOutside(true); the flag starts false.
 */
package com.didi.nav.driving.sdk.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.didi.nav.driving.sdk.R

class LoadingView : FrameLayout {

    private var isCanceledOnTouchOutside = false

    constructor(context: Context) : super(context) {
        inflate(getContext(), R.layout.selfdriving_loading_view, this)
        // Setting a click listener makes the view clickable, so it consumes taps on its area even
        // while the flag is false.
        setOnClickListener {
            if (isCanceledOnTouchOutside) {
                visibility = View.GONE
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.selfdriving_loading_view, this)
        setOnClickListener {
            if (isCanceledOnTouchOutside) {
                visibility = View.GONE
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(getContext(), R.layout.selfdriving_loading_view, this)
        setOnClickListener {
            if (isCanceledOnTouchOutside) {
                visibility = View.GONE
            }
        }
    }

    fun isShowing(): Boolean {
        // Returns true only for VISIBLE; INVISIBLE and GONE both count as not showing.
        return visibility == View.VISIBLE
    }

    fun show() {
        visibility = View.VISIBLE
    }

    fun hide() {
        visibility = View.GONE
    }

    fun setCanceledOnTouchOutside(isCanceled: Boolean) {
        isCanceledOnTouchOutside = isCanceled
    }
}
