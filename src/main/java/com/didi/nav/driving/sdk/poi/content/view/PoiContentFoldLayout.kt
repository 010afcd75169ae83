/*
 * Shows a block of text that, when taller than the space left for it, is cut to a line count and
 * followed by a toggle view that expands and collapses it. setContentData adds the text view, then
 * waits for its first pre-draw pass to compare its measured height with the remaining space; the
 * toggle and click handlers are added only when the text does not fit. onClick flips between full
 * height and the cut line count and swaps the toggle's text and arrow, with isFold carrying that
 * state between clicks. ResetLayoutListener is told the current state at setup and before each
 * switch.
 */
package com.didi.nav.driving.sdk.poi.content.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.didi.nav.driving.sdk.R
import com.didi.nav.driving.sdk.util.SelfDrivingOmega
import com.didi.sdk.map.web.utils.SelfDisplayUtils

class PoiContentFoldLayout : LinearLayout {

    /**
     * Read once when the view is built; the remaining-height sum below subtracts this full screen
     * width in pixels.
     */
    private var mScreenWidth: Int = SelfDisplayUtils.getScreenWidth(context)

    constructor(context: Context?) : super(context) {
        orientation = VERTICAL
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        orientation = VERTICAL
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        orientation = VERTICAL
    }

    fun setContentData(
        content: String?,
        cId: String?,
        requestId: String?,
        measureHeight: Int,
        containerHeight: Int,
        resetLayoutListener: ResetLayoutListener? = null
    ) {
        // Null or blank text adds no view and registers no listener, so the layout stays empty.
        if (content.isNullOrBlank()) {
            return
        }
        val contentView = TextView(context)
        contentView.text = content
        contentView.includeFontPadding = false
        contentView.textSize = 16f
        contentView.ellipsize = TextUtils.TruncateAt.END
        contentView.setTextColor(ContextCompat.getColor(context, R.color.selfdriving_poi_content_text_color))
        // With a zero multiplier each line is spaced at 26dp, the same unit used below to turn
        // spare height into a line count.
        contentView.setLineSpacing(SelfDisplayUtils.dip2px(context, 26f).toFloat(), 0f)
        this.addView(contentView)
        // Pixels left for the text: a container of 2000, screen width 1080, 244dp at density 3
        // (732) and measureHeight 100 leave 88.
        val remainingHeight =
            containerHeight - mScreenWidth - SelfDisplayUtils.dip2px(context, 244f) - measureHeight
        contentView.viewTreeObserver.addOnPreDrawListener(object :
            ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // Removed first so the check runs only on the first pre-draw, when the text view
                // has been measured; returning true lets that frame draw.
                contentView.viewTreeObserver.removeOnPreDrawListener(this)
                if (remainingHeight < contentView.measuredHeight) {
                    // One 26dp line is taken off for the toggle row, then integer division floors:
                    // 400px left with 78px lines gives (400 - 78) / 78 = 4 lines, while the 88px
                    // example gives 0, which is raised to 1 below.
                    var viewLineCount = (remainingHeight - SelfDisplayUtils.dip2px(context, 26f)) / SelfDisplayUtils.dip2px(context, 26f)
                    if (viewLineCount < 1) {
                        viewLineCount = 1
                    }
                    contentView.maxLines = viewLineCount
                    val foldView = LayoutInflater.from(context)
                        .inflate(R.layout.selfdriving_poi_content_fold_view, null) as TextView
                    val layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        SelfDisplayUtils.dip2px(context, 26f)
                    )
                    layoutParams.gravity = Gravity.CENTER_VERTICAL
                    layoutParams.setMargins(0, SelfDisplayUtils.dip2px(context, 3f), 0, 0)
                    foldView.layoutParams = layoutParams
                    // Gives the listener the starting state, which is collapsed on first setup.
                    resetLayoutListener?.onResetLayoutParams(isFold)

                    this@PoiContentFoldLayout.addView(foldView)

                    // Both the whole layout and the toggle run the same switch; the event strings
                    // differ only by which one was tapped.
                    this@PoiContentFoldLayout.setOnClickListener {
                        onClick(
                            foldView,
                            contentView,
                            viewLineCount,
                            resetLayoutListener
                        )
                        // onClick has already flipped isFold, so the name describes the action
                        // just taken: expanding leaves it false and reports unfold.
                        val event = if (isFold) {
                            "tuckedup_content_ck"
                        } else {
                            "unfold_content_ck"
                        }
                        SelfDrivingOmega.trackContPageContentTypeCK(cId, requestId, event)
                    }
                    foldView.setOnClickListener {
                        onClick(
                            foldView,
                            contentView,
                            viewLineCount,
                            resetLayoutListener
                        )
                        val event = if (isFold) {
                            "tuckedup_button_ck"
                        } else {
                            "unfold_button_ck"
                        }
                        SelfDrivingOmega.trackContPageContentTypeCK(cId, requestId, event)
                    }
                }
                return true
            }
        })
    }

    /**
     * True means collapsed to viewLineCount; it starts collapsed and is flipped at the end of
     * every onClick.
     */
    private var isFold = true
    private fun onClick(
        foldView: TextView,
        contentView: TextView,
        viewLineCount: Int,
        resetLayoutListener: ResetLayoutListener? = null
    ) {
        // The listener sees the state before the switch, so true here means the text is about to
        // expand.
        resetLayoutListener?.onResetLayoutParams(isFold)
        val foldDrawable: Drawable?
        val foldName: String
        if (isFold) {
            // Expanding lifts the line limit entirely; collapsing restores the count computed in
            // setContentData.
            contentView.maxLines = Int.MAX_VALUE
            foldDrawable =
                ContextCompat.getDrawable(context, R.drawable.selfdriving_poi_content_put_away_arrow)
            foldName = resources.getString(R.string.selfdriving_poi_content_fold)
        } else {
            contentView.maxLines = viewLineCount
            foldDrawable =
                ContextCompat.getDrawable(context, R.drawable.selfdriving_poi_content_expend_arrow)
            foldName = resources.getString(R.string.selfdriving_poi_content_expend)
        }
        foldView.text = foldName
        if (foldDrawable != null) {
            // setCompoundDrawables draws the drawable with the bounds it already has, so they are
            // set to its minimum size before attaching it.
            foldDrawable.setBounds(
                0, 0, foldDrawable.minimumWidth,
                foldDrawable.minimumHeight
            )
            foldView.setCompoundDrawables(null, null, foldDrawable, null)
        }
        isFold = !isFold
    }

    interface ResetLayoutListener {
        fun onResetLayoutParams(isFold: Boolean)
    }
}
