/*
 * Shows one floating icon for a rotation activity. It picks the first act of show type 0 that has
 * both a picture URL and a link URL, loads the picture into the ImageView through GlideWrapper,
 * and opens the link on click. The view stays hidden when no act qualifies or the image fails to
 * load. It becomes visible only once the image is ready, and an exposure event is tracked at that
 * point. Clicks are tracked with the same act id and title.
 */
package com.didi.nav.driving.sdk.homeact

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import com.didi.nav.driving.glidewrapper.GlideWrapper
import com.didi.nav.driving.glidewrapper.RequestWrapperListener
import com.didi.nav.driving.glidewrapper.exception.GlideWrapperException
import com.didi.nav.driving.sdk.homeact.model.ActNormal
import com.didi.nav.driving.sdk.homeact.model.ActRotation
import com.didi.nav.driving.sdk.util.SelfDrivingOmega
import com.didi.nav.sdk.common.utils.MR2Log

class FloatIconActPresenter(
    private val ivFloatIconAct: ImageView,
    private var iActAbility: IActAbility
) {

    companion object {
        private const val TAG = "FloatIconActPresenter"
    }

    fun show() {
        ivFloatIconAct.visibility = View.VISIBLE
    }

    fun hide() {
        ivFloatIconAct.visibility = View.GONE
    }

    fun isShow(): Boolean {
        return ivFloatIconAct.visibility == View.VISIBLE
    }

    fun updateAct(floatIconAct: ActRotation?) {
        val context = iActAbility.getContext()
        // Without a context nothing changes, not even the current visibility.
        if (null == context) {
            return
        }
        if (floatIconAct?.acts.isNullOrEmpty()) {
            ivFloatIconAct.visibility = View.GONE
            return
        }
        var iconAct: ActNormal? = null
        // The null-or-empty check above ensures acts is non-null here.
        for (itemAct in floatIconAct?.acts!!) {
            // Example: for acts of show type 1, show type 0 without picUrl, and show type 0 with
            // both URLs, the third is chosen.
            if (null != itemAct && itemAct.showType == 0 && !TextUtils.isEmpty(itemAct.picUrl) && !TextUtils.isEmpty(
                    itemAct.actUrl
                )
            ) {
                iconAct = itemAct
                break
            }
        }
        if (null == iconAct) {
            ivFloatIconAct.visibility = View.GONE
            return
        }
        // Copied into locals so the load and click listeners use this act's values.
        val imageUrl = iconAct.picUrl
        val actId = iconAct.actId
        val actTitle = iconAct.actTitle
        val actUrl = iconAct.actUrl
        GlideWrapper.with(context).asDrawable()
            .load(imageUrl)
            .listener(object : RequestWrapperListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideWrapperException?,
                    model: Any?,
                    isFirstResource: Boolean
                ): Boolean {
                    ivFloatIconAct.visibility = View.GONE
                    MR2Log.i(TAG, "FloatIconAct: onException")
                    // Returning false from both listener methods leaves the normal handling of the
                    // result to the load request.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable, model: Any?, isFirstResource: Boolean
                ): Boolean {
                    ivFloatIconAct.visibility = View.VISIBLE
                    SelfDrivingOmega.trackHomeActSw(
                        0,
                        actId,
                        actTitle
                    )
                    MR2Log.i(TAG, "FloatIconAct: onResourceReady")
                    return false
                }
            })
            .into(ivFloatIconAct)
        // The click listener is replaced on each update, so only the latest chosen act's link is
        // opened.
        ivFloatIconAct.setOnClickListener {
            if (!TextUtils.isEmpty(actUrl)) {
                iActAbility.goToWeb(actUrl)
            }
            // The click is tracked whether or not a page was opened.
            SelfDrivingOmega.trackHomeActCk(
                0,
                actId,
                actTitle,
                1
            )
        }
    }
}
