/*
 * Decides whether the home-screen text banner appears and sets up a TextChainView from an
 * ActRotation config. updateAct is the only entry point. It copies the limits and colors into
 * fields, then picks the first act with showType 1 and non-empty text. It then asks ActNumStore
 * whether the per-user daily and weekly limits allow another show. If they do, it styles the view,
 * wires close and click listeners that report to SelfDrivingOmega, and counts one more show;
 * otherwise the view is hidden.
 */
package com.didi.nav.driving.sdk.homeact

import android.graphics.Color
import android.text.TextUtils
import android.view.View

import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider
import com.didi.nav.driving.sdk.homeact.model.ActNormal
import com.didi.nav.driving.sdk.homeact.model.ActRotation
import com.didi.nav.driving.sdk.util.SelfDrivingOmega
import com.didi.nav.driving.sdk.util.parseTextAttr

/**
 * 顶部按钮位置提示文
 */
class TextChainActPresenter(
    private val tvTextChainView: TextChainView,
    private var iActAbility: IActAbility
) {

    private val TAG = "TextChainActPresenter"
    private val ACT_NAME = "homeTextChainAct"

    private var isCanClose = false //是否可以关闭
    /**
     * These defaults are overwritten only by a color that parses, so a missing or malformed color
     * later keeps the last good value.
     */
    private var bgColor = Color.parseColor("#EBEFFF")
    private var frameColor = Color.parseColor("#9EBAFF")

    private var maxShowTimesDay = 0
    private var maxShowTimesWeek = 0

    /**
     * Prefixed with the user id so show counts are kept per user; recomputed on every read.
     */
    val actKey: String
        get() = SelfDrivingProvider.getBaseProvider().userId + ACT_NAME

    private fun parseConfig(textChainAct: ActRotation) {
        maxShowTimesDay = textChainAct.maxShowTimesDay
        maxShowTimesWeek = textChainAct.maxShowTimesWeek
        isCanClose = textChainAct.canClose
        parseColor(textChainAct.bgColor)?.let { bgColor = it }
        parseColor(textChainAct.frameColor)?.let { frameColor = it }
    }

    /**
     * Returns null for null, empty or unparseable input, e.g. "#FF0000" gives an opaque red int
     * while "red-ish" throws and gives null.
     */
    private fun parseColor(colorStr: String?): Int? {
        if (!colorStr.isNullOrEmpty()) {
            try {
                return Color.parseColor(colorStr)
            } catch (e: IllegalArgumentException) {
                // 颜色格式无效时返回 null
            }
        }
        return null
    }

    fun updateAct(textChainAct: ActRotation?) {
        // A null config or an empty act list hides the banner.
        if (null == textChainAct || textChainAct.acts.isNullOrEmpty()) {
            tvTextChainView.visibility = View.GONE
        } else {
            parseConfig(textChainAct)
            // 只取第一个见字如面的Act，但是也可能没有，因此需要遍历
            var homeAct: ActNormal? = null
            // Null entries and acts without text are skipped; only the first match is used.
            for (act in textChainAct.acts) {
                if (act != null && act.showType == 1 && !TextUtils.isEmpty(
                        act.text?.text
                    )
                ) {
                    homeAct = act
                    break
                }
            }
            if (null != homeAct && ActNumStore.checkShowNum(actKey, maxShowTimesDay, maxShowTimesWeek)) {
                val actId = homeAct.actId
                val actTitle = homeAct.actTitle
                val bannerName = homeAct.text.text
                val actUrl = homeAct.actUrl

                val attrString = parseTextAttr(bannerName, homeAct.text.attrs, false, false)
                tvTextChainView.setText(attrString)

                tvTextChainView.setBgColor(bgColor)
                tvTextChainView.setStroke(0.5f, frameColor)

                tvTextChainView.visibility = View.VISIBLE
                if (isCanClose) {
                    tvTextChainView.showCloseBtn()
                    tvTextChainView.setCloseXColor(frameColor)
                    // Closing only hides the view for now; it does not change the stored show
                    // count.
                    tvTextChainView.setOnCloseListener {
                        tvTextChainView.visibility = View.GONE
                        SelfDrivingOmega.trackHomeActCk(1, actId, actTitle, 0)
                    }
                } else {
                    tvTextChainView.hideCloseBtn()
                }
                tvTextChainView.setOnClickListener {
                    if (!TextUtils.isEmpty(actUrl)) {
                        iActAbility.goToWeb(actUrl)
                    }
                    SelfDrivingOmega.trackHomeActCk(1, actId, actTitle, 1)
                }
                // Counted each time updateAct shows the banner, so two calls with the same config
                // count two shows.
                ActNumStore.incrementCurDayActShowNum(actKey)
                SelfDrivingOmega.trackHomeActSw(1, actId, actTitle)
            } else {
                tvTextChainView.visibility = View.GONE
            }
        }
    }
}
