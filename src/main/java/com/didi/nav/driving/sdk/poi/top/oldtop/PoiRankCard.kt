/*
 * Shows one ranked point of interest as a card: a rank badge with a gradient background, an icon
 * and name, rows of score and price text, hot info, a row of labels, and a bottom strip with a
 * call-car button and recommendation text. The child views are looked up once in onFinishInflate,
 * so the card must be inflated before any update or fill method is called. Until then every view
 * reference is null and each update does nothing. The caller fills the card by calling the public
 * update and fill methods, each of which rebuilds or re-shows only its own area. Clicks on the
 * card and on the button go to onCardClickListener.
 */
package com.didi.nav.driving.sdk.poi.top.oldtop

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.didi.nav.driving.glidewrapper.GlideWrapper
import com.didi.nav.driving.glidewrapper.RequestWrapperListener
import com.didi.nav.driving.glidewrapper.exception.GlideWrapperException
import com.didi.nav.driving.sdk.R
import com.didi.nav.driving.sdk.base.utils.AndroidLangExt
import com.didi.nav.driving.sdk.base.utils.parseColor
import com.didi.nav.driving.sdk.base.utils.setMarginRight
import com.didi.nav.driving.sdk.homeact.RoundImageView
import com.didi.nav.driving.sdk.poi.top.model.RichText
import com.didi.nav.driving.sdk.poi.top.model.TopInfo
import com.didi.nav.driving.sdk.util.parseTextAttrs
import com.didi.nav.sdk.common.utils.MR2Log
import com.didi.sdk.map.web.utils.SelfDisplayUtils

class PoiRankCard : ConstraintLayout {
    private val TAG = "PoiRankCard"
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

    private var btnCallCar: Button? = null

    private var tvPoiRecommend: TextView? = null

    private var llDeepSecondContainer: LinearLayout? = null

    private var rlBottomContainer: RelativeLayout? = null

    private var clTopRankContainer: ConstraintLayout? = null

    /**
     * Corner radii are converted from dp once, when the view is built, using the construction
     * context's density.
     */
    private val TOP_LEFT_RADIUS = AndroidLangExt.dip2px(context, 7).toFloat()
    private val BOTTOM_RIGHT_RADIUS = AndroidLangExt.dip2px(context, 10).toFloat()

    /**
     * Read once at construction, so the label width limit in updatePoiLabels does not follow later
     * screen-width changes.
     */
    private val mScreenWidth = SelfDisplayUtils.getScreenWidth(context)
    /**
     * An AT_MOST spec with a very large size, used for both axes, so a label reports its natural
     * single-line size before it is added.
     */
    private val mMeasureSpec =
        View.MeasureSpec.makeMeasureSpec(1 shl 29, View.MeasureSpec.AT_MOST)

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Fills every view reference from the inflated layout; the update methods use safe calls, so a
     * missing id only makes that part of the card do nothing.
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

        btnCallCar = findViewById(R.id.btn_call_car)
        tvPoiRecommend = findViewById(R.id.tv_poi_recommend)

        rlBottomContainer = findViewById(R.id.rl_bottom_container)

        llDeepSecondContainer = findViewById(R.id.ll_deep_second_container)

        clTopRankContainer = findViewById(R.id.cl_top_rank_container)
    }

    /**
     * 更新poi icon
     */
    fun updateIcon(url: String?) {
        // INVISIBLE rather than GONE keeps the icon's space, so the name and other rows stay where
        // they are when there is no URL.
        if (url.isNullOrEmpty()) {
            rivPoiIcon?.visibility = View.INVISIBLE
        } else {
            rivPoiIcon?.visibility = View.VISIBLE
            rivPoiIcon?.let {
                GlideWrapper.with(context).asBitmap().load(url).into(it)
            }
        }
    }

    /**
     * 更新排名信息
     */
    @SuppressLint("CheckResult")
    fun updateTopInfo(topInfo: TopInfo?) {
        // The whole rank area is shown only when there is at least one text entry; an icon or
        // colors alone are not enough.
        if (topInfo != null && !topInfo.topContent.isNullOrEmpty()) {
            // 展示
            clTopRankContainer?.visibility = View.VISIBLE
            // icon
            ivRankIcon?.let {
                // With an icon URL, the view's visibility is not changed until the load reports
                // back: it becomes VISIBLE on success and GONE on failure.
                if (topInfo.icon.isNullOrEmpty()) {
                    it.visibility = View.GONE
                } else {
                    GlideWrapper.with(context)
                        .asBitmap()
                        .load(topInfo.icon)
                        .listener(object :
                            RequestWrapperListener<Bitmap> {
                            override fun onResourceReady(
                                resource: Bitmap,
                                model: Any?,
                                isFirstResource: Boolean
                            ): Boolean {
                                ivRankIcon?.visibility = View.VISIBLE
                                // Returning false does not consume the event, so the target still
                                // receives the bitmap; the listener only toggles visibility.
                                return false
                            }

                            override fun onLoadFailed(
                                e: GlideWrapperException?,
                                model: Any?,
                                isFirstResource: Boolean
                            ): Boolean {
                                ivRankIcon?.visibility = View.GONE
                                return false
                            }

                        })
                        .into(it)
                }
            }

            val startColor = topInfo.startColor?.let {
                it.parseColor()
            }
            val endColor = topInfo.endColor?.let {
                it.parseColor()
            }
            // 背景
            if (startColor == null || endColor == null) {
                MR2Log.e(TAG, "updateTopInfo parse color err!")
            } else {
                clTopRankContainer?.background =
                    createTopBgGradientDrawable(startColor, endColor)
            }

            // text
            val textAttrs = topInfo.topContent
            // Only the first two entries of topContent are used. With a single entry tvRankNum is
            // hidden.
            if (!textAttrs.isNullOrEmpty()) {
                val text0 = textAttrs[0]
                tvRankInfo?.let {
                    it.text = text0?.text.parseTextAttrs(text0?.attrs)
                    it.visibility = View.VISIBLE
                }
            }
            if (!textAttrs.isNullOrEmpty() && textAttrs.size >= 2) {
                val text1 = textAttrs[1]
                tvRankNum?.let {
                    it.text = text1?.text.parseTextAttrs(text1?.attrs)
                    it.visibility = View.VISIBLE
                }
            } else {
                tvRankNum?.visibility = View.GONE
            }

        } else {
            // 不展示
            tvRankInfo?.visibility = View.GONE
            tvRankNum?.visibility = View.GONE
            ivRankIcon?.visibility = View.GONE
            clTopRankContainer?.visibility = View.GONE
        }
    }

    /**
     * 创建排名区域的渐变背景
     */
    private fun createTopBgGradientDrawable(
        startColor: Int,
        endColor: Int
    ): GradientDrawable {
        // The cornerRadii array holds x,y pairs in the order top-left, top-right, bottom-right,
        // bottom-left. Only the top-left corner (7dp) and the bottom-right corner (10dp) are
        // rounded; the other two are square. The gradient runs from startColor on the left to
        // endColor on the right.
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadii = floatArrayOf(
                TOP_LEFT_RADIUS, TOP_LEFT_RADIUS,
                0f, 0f,
                BOTTOM_RIGHT_RADIUS, BOTTOM_RIGHT_RADIUS,
                0f, 0f,
            )
            colors = intArrayOf(startColor, endColor)
            orientation = GradientDrawable.Orientation.LEFT_RIGHT
        }
    }

    /**
     * 更新poi名称并设置点击事件
     */
    fun updatePoiName(name: String?) {
        tvPoiName?.text = name ?: ""
        // Each call replaces the card's click listener. Because the listener reads
        // onCardClickListener only when a click happens, the listener can be assigned before or
        // after this call.
        setOnClickListener {
            onCardClickListener?.onItemClick()
        }
    }

    /**
     * 填充评分和其他信息
     */
    fun fillScoreAndPrice(textList: List<RichText?>?) {
        // Old entries are always cleared first, so an empty or null list leaves the row blank
        // instead of showing data from the last call.
        llScorePriceContainer?.removeAllViews()
        if (textList.isNullOrEmpty()) {
            return
        }
        textList.forEachIndexed { index, text ->
            val textView = TextView(context)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            textView.text = text?.text.parseTextAttrs(text?.attrs)
            textView.maxLines = 1
            // Only the last entry gets an end ellipsis; earlier entries keep their full
            // single-line text, and each entry after the first is spaced 6dp from the one before
            // it.
            if (index == textList.lastIndex) {
                textView.ellipsize = TextUtils.TruncateAt.END
            }
            val lp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            if (index != 0) {
                lp.leftMargin = SelfDisplayUtils.dip2px(context, 6f)
            }
            textView.layoutParams = lp
            llScorePriceContainer?.addView(textView)
        }
    }

    /**
     * 填充第二栏深度信息
     */
    fun fillSecondDeepInfos(textList: List<RichText?>?) {
        llDeepSecondContainer?.removeAllViews()
        if (textList.isNullOrEmpty()) {
            return
        }
        textList.forEachIndexed { index, text ->
            val textView = TextView(context)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            textView.text = text?.text.parseTextAttrs(text?.attrs)
            textView.maxLines = 1
            if (index == textList.lastIndex) {
                textView.ellipsize = TextUtils.TruncateAt.END
            }
            val lp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            if (index != 0) {
                lp.leftMargin = SelfDisplayUtils.dip2px(context, 6f)
            }
            textView.layoutParams = lp
            llDeepSecondContainer?.addView(textView)
        }
    }

    /**
     * 填充热度信息
     */
    fun updateHotInfo(hotInfo: RichText?) {
        // INVISIBLE keeps the hot-info space reserved, so the rows around it do not move between
        // cards with and without hot info.
        if (hotInfo == null) {
            ivHotIcon?.visibility = View.INVISIBLE
            tvHotInfo?.visibility = View.INVISIBLE
            llHotInfoContainer?.visibility = View.INVISIBLE
        } else {
            ivHotIcon?.visibility = View.VISIBLE
            tvHotInfo?.visibility = View.VISIBLE
            llHotInfoContainer?.visibility = View.VISIBLE
            // If hotInfo.text is null the text view is set to null and shows nothing, while the
            // icon is still loaded from hotInfo.icon.
            tvHotInfo?.text = hotInfo.text?.let {
                it.parseTextAttrs(hotInfo.attrs)
            }
            ivHotIcon?.let {
                GlideWrapper.with(context).load(hotInfo.icon).into(it)
            }
        }
    }

    /**
     * 填充poi标签
     */
    fun updatePoiLabels(labelList: List<String>?) {
        llPoiLabelContainer?.removeAllViews()
        if (labelList.isNullOrEmpty()) {
            llPoiLabelContainer?.visibility = View.GONE
            return
        }
        llPoiLabelContainer?.visibility = View.VISIBLE
        // The labels must fit within the screen width minus 168dp. A label that would overflow is
        // skipped, and the next ones are still tried. Example: with maxWidth 576px, a 32px gap,
        // and labels 200, 300 and 100px wide, the totals are 200, then 200+32+300=532 (this fits),
        // then 532+32+100=664 (this is skipped).
        val maxWidth = mScreenWidth - SelfDisplayUtils.dip2px(context, 168f)
        // 10.5dp is the space a divider takes up: its 0.5dp width plus its 5dp left and 5dp right
        // margins.
        val textHorMargin = SelfDisplayUtils.dip2px(context, 10.5f)
        var tempTotalWidth = 0f
        labelList.forEachIndexed { index, labelText ->
            val labelTv = TextView(context)
            labelTv.text = labelText
            labelTv.setTextColor(Color.parseColor("#757575"))
            labelTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
            // Measuring before the view is added gives a width that can be checked against
            // maxWidth without waiting for a layout pass.
            labelTv.measure(
                mMeasureSpec,
                mMeasureSpec
            )
            labelTv.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            val nextTotalWidth =
                (if (index != 0) tempTotalWidth + textHorMargin else tempTotalWidth) + labelTv.measuredWidth
            // 放不下的标签跳过，继续尝试后面的标签
            if (nextTotalWidth > maxWidth) {
                return@forEachIndexed
            }
            if (index != 0) {
                val verticalLine = View(context)
                verticalLine.setBackgroundColor(Color.parseColor("#DEDEDE"))
                val lp = LinearLayout.LayoutParams(
                    SelfDisplayUtils.dip2px(
                        context, 0.5f
                    ), SelfDisplayUtils.dip2px(context, 8f)
                )
                lp.leftMargin = SelfDisplayUtils.dip2px(context, 5f)
                lp.rightMargin = SelfDisplayUtils.dip2px(context, 5f)
                verticalLine.layoutParams = lp
                llPoiLabelContainer?.addView(verticalLine)
            }
            llPoiLabelContainer?.addView(labelTv)
            // The running total grows only when a label is actually added, so a skipped label
            // takes up no space.
            tempTotalWidth = nextTotalWidth
        }
    }

    /**
     * 更新底部样式
     */
    fun updateBottomInfo(
        isShowBtn: Boolean,
        taxiName: String?,
        recInfo: RichText?
    ) {

        // With isShowBtn true but no taxiName, the button is made INVISIBLE rather than GONE, so
        // its space is kept. The button's listener is set only when it is shown.
        if (btnCallCar != null) {
            if (isShowBtn) {
                if (taxiName.isNullOrEmpty()) {
                    btnCallCar?.visibility = View.INVISIBLE
                } else {
                    btnCallCar?.visibility = View.VISIBLE
                    btnCallCar?.text = taxiName
                    btnCallCar?.setOnClickListener {
                        onCardClickListener?.onCallCarClick()
                    }
                }
            } else {
                btnCallCar?.visibility = View.INVISIBLE
            }
        }

        // The right margin depends on isShowBtn alone, not on whether the button ended up visible.
        // With isShowBtn true the text always keeps 97dp clear on the right, otherwise 12dp.
        tvPoiRecommend.setMarginRight(
            SelfDisplayUtils.dip2px(
                context,
                if (isShowBtn) 97f else 12f
            )
        )

        // Plain text is used here, so any attrs in recInfo are not applied, unlike the other
        // rich-text fields.
        tvPoiRecommend?.text = recInfo?.text
        val startColor = recInfo?.startColor?.let {
            it.parseColor()
        }
        val endColor = recInfo?.endColor?.let {
            it.parseColor()
        }
        if (startColor == null || endColor == null) {
            MR2Log.e(TAG, "updateBottomInfo parse color err!")
        } else {
            // mutate gives this view its own drawable state, so changing the colors does not
            // change other views that share the same background resource. The cast requires the
            // bottom container's background to be a GradientDrawable.
            rlBottomContainer?.background?.let {
                it.mutate() as GradientDrawable
            }?.let {
                it.colors = intArrayOf(startColor, endColor)
            }
        }
    }

    /**
     * Callbacks for the two click targets: the whole card (wired in updatePoiName) and the
     * call-car button (wired in updateBottomInfo when it is shown).
     */
    interface OnCardClickListener {
        fun onItemClick()
        fun onCallCarClick()
    }

    /**
     * Can be null; clicks are then ignored. It is read each time a click happens, so replacing it
     * takes effect without calling the update methods again.
     */
    var onCardClickListener: OnCardClickListener? = null
}
