/*
 * A guidance overlay that the caller shows or hides; tapping it records in SelfDrivingPref that
 * the guidance was seen and then hides it. canShow gates the overlay on the app's version name.
 */
package com.didi.nav.driving.sdk.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.didi.nav.driving.sdk.base.ContextStore
import com.didi.nav.driving.sdk.base.utils.DeviceUtils
import com.didi.nav.driving.sdk.util.SelfDrivingPref

class TryAvoidGuidanceView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    fun show() {
        visibility = VISIBLE
    }

    fun hide() {
        visibility = GONE;
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The tap handler is set in onFinishInflate, which runs after the view is inflated from
        // layout XML.
        setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                SelfDrivingPref.getInstance().setShowTryAvoidGuidance();
                hide()
            }
        })
    }

    companion object {
        @JvmStatic
        fun canShow(): Boolean {
            val versionName = DeviceUtils.getVersionName(ContextStore.getContext())
            // Dots are stripped and the rest is read as one number, so "6.2.3" becomes 623, which
            // falls inside the range. A name containing letters throws and yields false.
            val tmp = versionName.replace(".", "");
            return try {
                val version = Integer.parseInt(tmp);
                (version in 622..626)
            } catch (e: NumberFormatException) {
                false
            }
        }
    }
}
