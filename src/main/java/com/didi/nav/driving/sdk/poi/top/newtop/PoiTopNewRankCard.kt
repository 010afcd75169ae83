/*
 * Renders one ranked place as a card: children are bound by id once the layout inflates, then the
 * caller pushes each part of the data through its own update or fill method, which shows, hides or
 * rebuilds only that part. The rank banner and bottom strip take two-colour horizontal gradients
 * built from start and end colour strings, and images load through GlideWrapper. Rows of
 * score/price, second-level info and labels are cleared and rebuilt with fresh TextViews on every
 * call. Clicks go to OnCardClickListener, and the collected state lives only in the selected flag
 * of the collect view.
 */
package com.didi.nav.driving.sdk.poi.top.newtop

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.didi.nav.driving.glidewrapper.GlideWrapper
import com.didi.nav.driving.glidewrapper.RequestWrapperListener
import com.didi.nav.driving.glidewrapper.exception.GlideWrapperException
import com.didi.nav.driving.sdk.R
import com.didi.nav.driving.sdk.base.utils.dip2px
import com.didi.nav.driving.sdk.base.utils.parseColor
import com.didi.nav.driving.sdk.homeact.RoundImageView
import com.didi.nav.driving.sdk.poi.top.model.RichText
import com.didi.nav.driving.sdk.poi.top.model.TopInfo
import com.didi.nav.driving.sdk.util.parseTextAttrs
import com.didi.nav.sdk.common.utils.MR2Log
import com.didi.sdk.map.web.utils.SelfDisplayUtils

class PoiTopNewRankCard : ConstraintLayout {
    /**
     * Tag for the MR2Log errors written when banner or bottom colours cannot be parsed.
     */
    private val TAG = "PoiRankCard"

    /**
     * Every view field stays null until onFinishInflate runs, and stays null if the layout lacks
     * the id; the update methods use safe calls, so calls made earlier simply do nothing.
     */
    private var tvRankInfo: TextView? = null
    private var tvRankNum: TextView? = null
    private var ivRankIcon: ImageView? = null
    private var rivPoiIcon: RoundImageView? = null
    private var tvPoiName: TextView? = null
    private var llScorePriceContainer: LinearLayout? = null
    private var ivHotIcon: ImageView? = null
    private var tvHotInfo: TextView? = null
    private var llHotInfoContainer: LinearLayout? = null
    private var llPoiLabelContainer: LinearLayout? = null
    private var tvPoiRecommend: TextView? = null
    private var llDeepSecondContainer: LinearLayout? = null
    private var clTopRankContainer: ConstraintLayout? = null
    private var rlBottomContainer: RelativeLayout? = null
    private var flCollect: FrameLayout? = null
    /**
     * Read at click time, so the host may set or replace it at any point after inflation.
     */
    var onCardClickListener: OnCardClickListener? = null

    /**
     * Read once at construction; updatePoiLabels subtracts a fixed 168dp from it to get the label
     * row's width budget.
     */
    private val mScreenWidth: Int = SelfDisplayUtils.getScreenWidth(context)

    /**
     * A very large AT_MOST bound, so measuring a label with it yields the label's natural
     * single-line width.
     */
    private val mMeasureSpec = View.MeasureSpec.makeMeasureSpec(1 shl 29, View.MeasureSpec.AT_MOST)

    /**
     * Pixel radii for the rank banner's rounded top-left (7dp) and bottom-right (10dp) corners.
     */
    private val TOP_LEFT_RADIUS = context.dip2px(7).toFloat()
    private val BOTTOM_RIGHT_RADIUS = context.dip2px(10).toFloat()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Binds the children, then routes collect-area taps to the listener; the whole-card tap is
     * wired later by updatePoiName.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        tvRankInfo = findViewById(R.id.tv_rank_info)
        tvRankNum = findViewById(R.id.tv_rank_num)
        ivRankIcon = findViewById(R.id.iv_rank_icon)
        rivPoiIcon = findViewById(R.id.riv_poi_icon)
        tvPoiName = findViewById(R.id.tv_poi_name)
        llScorePriceContainer = findViewById(R.id.ll_score_price_container)
        ivHotIcon = findViewById(R.id.iv_hot_icon)
        tvHotInfo = findViewById(R.id.tv_hot_info)
        llHotInfoContainer = findViewById(R.id.ll_hot_info_container)
        llPoiLabelContainer = findViewById(R.id.ll_poi_label_container)
        tvPoiRecommend = findViewById(R.id.tv_poi_recommend)
        rlBottomContainer = findViewById(R.id.rl_bottom_container)
        llDeepSecondContainer = findViewById(R.id.ll_deep_second_container)
        clTopRankContainer = findViewById(R.id.cl_top_rank_container)
        flCollect = findViewById(R.id.fl_poi_top_collect)
        flCollect?.setOnClickListener {
            onCardClickListener?.onCollectClick()
        }
    }

    /**
     * An empty or null url hides the icon with INVISIBLE, not GONE, so the name and rows beside it
     * keep their positions.
     */
    fun updateIcon(url: String?) {
        val poiIcon = rivPoiIcon
        if (url.isNullOrEmpty()) {
            poiIcon?.visibility = View.INVISIBLE
            return
        }
        poiIcon?.visibility = View.VISIBLE
        if (poiIcon != null) {
            GlideWrapper.with(context).asBitmap().load(url).into(poiIcon)
        }
    }

    /**
     * Hides the whole rank banner when there is no content; otherwise loads its icon, sets its
     * gradient and fills up to two text slots.
     */
    fun updateTopInfo(topInfo: TopInfo?) {
        if (topInfo == null || topInfo.topContent.isNullOrEmpty()) {
            tvRankInfo?.visibility = View.GONE
            tvRankNum?.visibility = View.GONE
            ivRankIcon?.visibility = View.GONE
            clTopRankContainer?.visibility = View.GONE
            return
        }
        clTopRankContainer?.visibility = View.VISIBLE
        val icon = ivRankIcon
        if (icon != null) {
            if (topInfo.icon.isNullOrEmpty()) {
                icon.visibility = View.GONE
            } else {
                // The icon's visibility follows the load outcome: hidden on failure, shown once
                // the bitmap is ready.
                GlideWrapper.with(context)
                        .asBitmap()
                        .load(topInfo.icon)
                        .listener(object : RequestWrapperListener<Bitmap> {
                            override fun onLoadFailed(e: GlideWrapperException?, model: Any?, isFirstResource: Boolean): Boolean {
                                ivRankIcon?.visibility = View.GONE
                                return false
                            }

                            override fun onResourceReady(resource: Bitmap, model: Any?, isFirstResource: Boolean): Boolean {
                                ivRankIcon?.visibility = View.VISIBLE
                                return false
                            }
                        })
                        .into(icon)
            }
        }

        // Both colours must parse. If either fails, the banner keeps whatever background it
        // already had and only an error is logged.
        val startColor = topInfo.startColor?.parseColor()
        val endColor = topInfo.endColor?.parseColor()
        if (startColor != null && endColor != null) {
            clTopRankContainer?.background = createTopBgGradientDrawable(startColor, endColor)
        } else {
            MR2Log.e(TAG, "updateTopInfo parse color err!")
        }

        // Entry 0 fills the rank text and entry 1 the rank number; any later entries are ignored.
        topInfo.topContent?.let { list ->
            if (list.isNotEmpty()) {
                val content = list[0]
                val tvRankInfo = tvRankInfo
                if (tvRankInfo != null) {
                    // A null entry is passed through as null text and attributes, leaving the
                    // formatting to parseTextAttrs.
                    tvRankInfo.text = (content?.text).parseTextAttrs(content?.attrs)
                    tvRankInfo.visibility = View.VISIBLE
                }
            }

            // Hidden before the size check, so a one-entry list does not leave a number from an
            // earlier call on screen.
            tvRankNum?.visibility = View.GONE
            if (list.size >= 2) {
                val content = list[1]
                val tvRankNum = tvRankNum
                if (tvRankNum != null) {
                    tvRankNum.text = (content?.text).parseTextAttrs(content?.attrs)
                    tvRankNum.visibility = View.VISIBLE
                }
            }

        }

    }

    /**
     * cornerRadii holds x/y pairs for top-left, top-right, bottom-right and bottom-left. That
     * gives 7dp and 10dp on two opposite corners and square corners on the other two.
     */
    private fun createTopBgGradientDrawable(startColor: Int, endColor: Int): GradientDrawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadii = floatArrayOf(TOP_LEFT_RADIUS, TOP_LEFT_RADIUS, 0f, 0f, BOTTOM_RIGHT_RADIUS, BOTTOM_RIGHT_RADIUS, 0f, 0f)
            colors = intArrayOf(startColor, endColor)
            orientation = GradientDrawable.Orientation.LEFT_RIGHT
        }
    }

    /**
     * Besides setting the name (null shows as empty), this is the only place the card-wide click
     * listener is installed.
     */
    fun updatePoiName(name: String?) {
        tvPoiName?.text = name ?: ""
        setOnClickListener {
            onCardClickListener?.onItemClick()
        }
    }

    fun fillScoreAndPrice(richTextList: MutableList<RichText?>?) {
        llScorePriceContainer?.removeAllViews()
        if (richTextList.isNullOrEmpty()) {
            return
        }

        richTextList.forEachIndexed { index, richText ->
            val tvInfo = TextView(context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                text = (richText?.text).parseTextAttrs(richText?.attrs)
                maxLines = 1
                if (index == richTextList.lastIndex) {
                    ellipsize = TextUtils.TruncateAt.END
                }
                layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
                        .apply {
                            if (index != 0) {
                                leftMargin = SelfDisplayUtils.dip2px(context, 6f)
                            }
                        }
            }
            llScorePriceContainer?.addView(tvInfo)
        }
    }

    /**
     * Same layout rules as fillScoreAndPrice, applied to the second-level info row.
     */
    fun fillSecondDeepInfos(richTextList: MutableList<RichText?>?) {
        llDeepSecondContainer?.removeAllViews()
        if (richTextList.isNullOrEmpty()) {
            return
        }

        richTextList.forEachIndexed { index, richText ->
            val tvInfo = TextView(context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                text = (richText?.text).parseTextAttrs(richText?.attrs)
                maxLines = 1
                if (index == richTextList.lastIndex) {
                    ellipsize = TextUtils.TruncateAt.END
                }
                layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
                        .apply {
                            if (index != 0) {
                                leftMargin = SelfDisplayUtils.dip2px(context, 6f)
                            }
                        }
            }
            llDeepSecondContainer?.addView(tvInfo)
        }
    }

    /**
     * A null item hides the icon, text and container with INVISIBLE, so the row's height is kept.
     */
    fun updateHotInfo(richText: RichText?) {
        if (richText == null) {
            ivHotIcon?.visibility = View.INVISIBLE
            tvHotInfo?.visibility = View.INVISIBLE
            llHotInfoContainer?.visibility = View.INVISIBLE
            return
        }
        ivHotIcon?.visibility = View.VISIBLE
        tvHotInfo?.visibility = View.VISIBLE
        llHotInfoContainer?.visibility = View.VISIBLE
        // A null text leaves the TextView with null text, because parseTextAttrs is skipped.
        tvHotInfo?.text = richText.text?.parseTextAttrs(richText.attrs)
        ivHotIcon?.let {
            GlideWrapper.with(context).load(richText.icon).into(it)
        }
    }

    /**
     * Greedily adds labels, with a divider between them, while the running width stays within the
     * budget.
     */
    fun updatePoiLabels(labels: MutableList<String>?) {
        llPoiLabelContainer?.removeAllViews()
        if (labels.isNullOrEmpty()) {
            llPoiLabelContainer?.visibility = View.GONE
            return
        }
        llPoiLabelContainer?.visibility = View.VISIBLE
        val labelMaxWidth = mScreenWidth - SelfDisplayUtils.dip2px(context, 168f)
        // Gap counted before every label after the first: the 0.5dp divider plus its 5dp margin on
        // each side equals 10.5dp.
        val marginTMLR = SelfDisplayUtils.dip2px(context, 10.5f)

        var totalWidth = 0f
        labels.forEachIndexed { index, lable ->
            val tvLabel = TextView(context).apply {
                text = lable
                setTextColor(Color.parseColor("#757575"))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
                // Measured before being added, so measuredWidth is usable for the fit check.
                measure(mMeasureSpec, mMeasureSpec)
                layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            // Example at density 2: budget 200px, gap 21px, label widths 80, 90 and 60. First: 80.
            // Second: 80+21+90=191, which fits. Third: 191+21+60=272, which is over, so it is
            // skipped. Whether the gap applies depends on list position, not on whether anything
            // was added yet.
            val calcWidth = (if (index != 0) marginTMLR + totalWidth else totalWidth) + tvLabel.measuredWidth
            // A label that no longer fits is skipped; later, shorter ones may still fit
            if (calcWidth > labelMaxWidth) {
                return@forEachIndexed
            }
            totalWidth = calcWidth
            if (index != 0) {
                // Divider 0.5dp wide and 8dp tall with 5dp on each side, matching the 10.5dp
                // counted into the gap.
                val line = View(context)
                line.apply {
                    setBackgroundColor(Color.parseColor("#DEDEDE"))
                    layoutParams = LinearLayout.LayoutParams(SelfDisplayUtils.dip2px(context, 0.5f), SelfDisplayUtils.dip2px(context, 8f))
                            .apply {
                                leftMargin = SelfDisplayUtils.dip2px(context, 5f)
                                rightMargin = SelfDisplayUtils.dip2px(context, 5f)
                            }
                }
                llPoiLabelContainer?.addView(line)
            }
            llPoiLabelContainer?.addView(tvLabel)
        }
    }

    /**
     * Sets plain text without attribute parsing, then recolours the container's existing
     * background.
     */
    fun updateBottomInfo(recInfo: RichText?) {
        tvPoiRecommend?.text = recInfo?.text
        val startColor = recInfo?.startColor?.parseColor()
        val endColor = recInfo?.endColor?.parseColor()
        if (startColor != null && endColor != null) {
            rlBottomContainer?.background?.let {
                (it.mutate() as GradientDrawable).colors = intArrayOf(startColor, endColor)
            }
        } else {
            // On a parse failure the bottom strip keeps its previous colours.
            MR2Log.e(TAG, "updateBottomInfo parse color err!")
        }
    }

    /**
     * Returns false when the collect view is missing.
     */
    fun isCollected(): Boolean {
        return flCollect?.isSelected ?: false
    }

    /**
     * Only flips the selected flag; the listener is not notified.
     */
    fun setCollected(isCollected: Boolean) {
        flCollect?.isSelected = isCollected
    }

    /**
     * onCollectClick comes from the collect area. onItemClick comes from any tap on the card once
     * updatePoiName has been called.
     */
    interface OnCardClickListener {
        fun onCollectClick()
        fun onItemClick()
    }
}
