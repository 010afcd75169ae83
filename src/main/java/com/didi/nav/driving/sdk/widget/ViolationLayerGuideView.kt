/*
 * Inflates the violation-layer guidance layout into itself; the caller shows it, and a tap marks
 * the guidance as shown in SelfDrivingPref and hides the overlay.
 */
package com.didi.nav.driving.sdk.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.didi.nav.driving.sdk.R
import com.didi.nav.driving.sdk.util.SelfDrivingPref

class ViolationLayerGuideView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.selfdriving_layout_violation_layer_guidance, this)
        // The tap listener is set in init, so it is in place however the view is created.
        setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                SelfDrivingPref.getInstance().setShowViolationLayerGuidance();
                setVisibility(View.GONE);
            }
        })
    }

    fun show() {
        setVisibility(View.VISIBLE)
    }

    fun hide() {
        setVisibility(View.GONE);
    }
}
