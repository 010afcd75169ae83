/*
 * Builds one horizontal row of POI labels from LabelConfig entries: plain text labels, star
 * ratings, and average-price labels prefixed with a smaller ¥ sign. setInDepthInfo clears the row,
 * works out the pixel width left after fixed dp margins, and walks the list in order. Each text or
 * price label is inflated, measured and checked against that width, and the first one that does
 * not fit ends the walk, so every later entry is dropped. Labels that fit get a rounded
 * background, with an optional gradient, border and minimum width, from addLabelView and
 * setLabelBackground. A null or empty list hides the row.
 */
package com.didi.nav.driving.sdk.poi.content.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.didi.address.search.widget.StarBar
import com.didi.hawaii.utils.DisplayUtils
import com.didi.nav.driving.sdk.R
import com.didi.nav.driving.sdk.poi.content.model.LabelConfig
import com.didi.sdk.map.web.utils.SelfDisplayUtils

class PoiContentDeepInfoLayout : LinearLayout {

    /**
     * Corner radius in px shared by every label background, converted from 2.5dp once in init.
     */
    private var mTagCorner: Float = 0f
    /**
     * Screen width in px, read once in init, so later size changes are not picked up.
     */
    private var mScreenWidth: Int = 0

    constructor(context: Context?) : super(context) {
        gravity = Gravity.CENTER_VERTICAL
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        gravity = Gravity.CENTER_VERTICAL
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        gravity = Gravity.CENTER_VERTICAL
    }

    /**
     * Runs for every constructor, after the super call and before the constructor body.
     */
    init {
        mScreenWidth = SelfDisplayUtils.getScreenWidth(context)
        mTagCorner = SelfDisplayUtils.dip2px(context, 2.5f).toFloat()
    }

    fun setInDepthInfo(inDepthInfoList: List<LabelConfig>?) {
        // 先清空
        removeAllViews()
        // 标签可用的宽度，超出就不再显示
        val widgetLength = mScreenWidth - SelfDisplayUtils.dip2px(context, (LEFT_MARGIN + RIGHT_MARGIN + WIDTH_WIDGET + MARGIN_TAKE_TAXI).toFloat())
        // (1 shl 30) − 1 is the largest size a MeasureSpec can carry, so AT_MOST with it lets each
        // view measure at its natural width.
        val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec((1 shl 30) - 1, View.MeasureSpec.AT_MOST)
        val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((1 shl 30) - 1, View.MeasureSpec.AT_MOST)
        // Only a null or empty list hides the row; a list whose entries are all skipped still
        // leaves it visible but empty.
        if (!inDepthInfoList.isNullOrEmpty()) {
            loop@ for (inDepthInfo in inDepthInfoList) {
                when (inDepthInfo.type) {
                    "text" -> {
                        // A true result means this label did not fit, so nothing after it, stars
                        // included, is added.
                        if (createLabelView(inDepthInfo, widthMeasureSpec, heightMeasureSpec, this, widgetLength)) {
                            break@loop
                        }
                    }
                    "star" -> {
                        // Stars skip the width check; non-numeric content makes toFloat throw, and
                        // the catch drops that entry silently.
                        try {
                            if (!inDepthInfo.content.isNullOrBlank()) {
                                val starView = StarBar(context)
                                inDepthInfo.content?.let {
                                    val normalWidth = SelfDisplayUtils.dip2px(context, 12.5f)
                                    val normalWidth0 = SelfDisplayUtils.dip2px(context, 8f)
                                    val normalHeight = SelfDisplayUtils.dip2px(context, 2f)
                                    starView.setStar(it.toFloat(), normalWidth, normalWidth, normalHeight.toFloat(), normalWidth0, normalWidth0)
                                }
                                addView(starView)
                            }
                        } catch (e: Exception) {
                        }
                    }
                    "average" -> {
                        if (createLabelView(inDepthInfo, widthMeasureSpec, heightMeasureSpec, this, widgetLength)) {
                            break@loop
                        }
                    }
                    else -> {
                        // ignore
                    }
                }
            }
            visibility = View.VISIBLE
        } else {
            visibility = View.GONE
        }
    }

    /**
     * Returns true when the label would overflow containerWidth, and false after adding it; the
     * shown callers always pass this layout as inDepthInfoLayout.
     */
    private fun createLabelView(contentAndColor: LabelConfig,
                                widthMeasureSpec: Int,
                                heightMeasureSpec: Int,
                                inDepthInfoLayout: LinearLayout,
                                containerWidth: Int): Boolean {
        // Inflated without a parent; addLabelView sets its layout params before it is added.
        val contentView = LayoutInflater.from(context).inflate(R.layout.selfdriving_poi_content_info_view, null) as TextView
        val priceStringBuilder = SpannableStringBuilder()
        // Example: content "88" gives "¥88", with index 0 at 9dp and indices 1 to 3 at 12dp.
        val content: CharSequence? = if (contentAndColor.type == "average") {
            priceStringBuilder.clearSpans()
            priceStringBuilder.append("\u00A5")
            priceStringBuilder.setSpan(AbsoluteSizeSpan(DisplayUtils.dip2px(context, 9f)), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            val text = contentAndColor.content
            priceStringBuilder.append(text ?: "")
            // Blank but non-null text is still appended, but it gets a zero-length span, so it
            // keeps the default size.
            val moneyLength = if (text.isNullOrBlank()) 0 else text.length
            priceStringBuilder.setSpan(AbsoluteSizeSpan(DisplayUtils.dip2px(context, 12f)), 1, 1 + moneyLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            priceStringBuilder
        } else {
            contentAndColor.content
        }
        contentView.text = content
        if (!TextUtils.isEmpty(contentAndColor.contentColor)) {
            // A color string that parseColor cannot read throws here, and the exception passes up
            // through setInDepthInfo.
            contentView.setTextColor(Color.parseColor(contentAndColor.contentColor))
        }
        contentView.measure(widthMeasureSpec, heightMeasureSpec)
        // Re-measures the row with the labels added so far. Example: a 300px row plus a 120px
        // label is 420px, more than 408px, so the walk stops.
        inDepthInfoLayout.measure(widthMeasureSpec, heightMeasureSpec)
        if (containerWidth < contentView.measuredWidth + inDepthInfoLayout.measuredWidth) {
            return true
        } else {
            addLabelView(contentAndColor, contentView, inDepthInfoLayout)
        }
        return false
    }

    private fun addLabelView(contentAndColor: LabelConfig,
                             contentView: TextView,
                             inDepthInfoLayout: LinearLayout) {
        var gd: GradientDrawable? = null
        // A gradient runs from backgroundColorLeft to backgroundColor only when both are set; if
        // only the left color is set, the label gets no fill at all.
        val gradientColor = !TextUtils.isEmpty(contentAndColor.backgroundColorLeft)
        if (!TextUtils.isEmpty(contentAndColor.backgroundColor) && gradientColor) {
            gd = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(Color.parseColor(contentAndColor.backgroundColorLeft),
                    Color.parseColor(contentAndColor.backgroundColor)))
        }
        if (gd == null) {
            gd = GradientDrawable()
        }
        // When a left color is present, a null fill is passed so setColor cannot replace the
        // gradient.
        setLabelBackground(contentAndColor.borderWidth, contentAndColor.borderColor, if (gradientColor) null else contentAndColor.backgroundColor, contentAndColor.minWidth, contentView, gd)

        // Every label is 15dp tall, with its width wrapping its content.
        val contentParams = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DisplayUtils.dip2px(context, 15f))
        val marginLeft = DisplayUtils.dip2px(context, 2f)
        val marginTop = DisplayUtils.dip2px(context, 1f)
        // A positive border width with a border color gives 11sp text and a 4dp right margin;
        // every other case gives 12sp text and 6dp.
        if (isGreaterThanZero(contentAndColor.borderWidth)) {
            if (!contentAndColor.borderColor.isNullOrBlank()) {
                contentView.textSize = 11f
                contentParams.setMargins(marginLeft, marginTop, DisplayUtils.dip2px(context, 4f), 0)
            } else {
                contentView.textSize = 12f
                contentParams.setMargins(marginLeft, marginTop, DisplayUtils.dip2px(context, 6f), 0)
            }
        } else {
            contentView.textSize = 12f
            contentParams.setMargins(marginLeft, marginTop, DisplayUtils.dip2px(context, 6f), 0)
        }
        contentParams.gravity = Gravity.CENTER_VERTICAL
        contentView.layoutParams = contentParams
        // Padding comes from the config in dp and is applied only left and right.
        val padding = if (isGreaterThanZero(contentAndColor.padding)) DisplayUtils.dip2px(context, contentAndColor.padding) else 0
        contentView.setPadding(padding, 0, padding, 0)
        inDepthInfoLayout.addView(contentView)
    }

    /**
     * 设置tag标签背景
     *
     * @param borderWidth      边框宽度
     * @param borderColor      边框颜色
     * @param backgroundColor  背景颜色
     * @param minWidth         标签最小宽度
     * @param tv               要操作的TextView
     * @param gradientDrawable 作为背景的Drawable
     */
    private fun setLabelBackground(borderWidth: Float, borderColor: String?, backgroundColor: String?, minWidth: Float, tv: TextView, gradientDrawable: GradientDrawable) {
        gradientDrawable.cornerRadius = mTagCorner
        // The stroke is drawn only when the width is positive and the color is not blank.
        if (isGreaterThanZero(borderWidth)) {
            if (!borderColor.isNullOrBlank()) {
                gradientDrawable.setStroke(DisplayUtils.dip2px(context, borderWidth), Color.parseColor(borderColor))
            }
        }
        if (!backgroundColor.isNullOrBlank()) {
            gradientDrawable.setColor(Color.parseColor(backgroundColor))
        }
        // A minimum width is set only when it is positive; otherwise the TextView keeps its
        // current minimum.
        if (isGreaterThanZero(minWidth)) {
            tv.minWidth = DisplayUtils.dip2px(context, minWidth)
        }
        tv.background = gradientDrawable
    }

    private fun isGreaterThanZero(value: Float): Boolean {
        return value > 0
    }

    /**
     * These dp amounts are subtracted from the screen width in setInDepthInfo to get the space
     * left for labels.
     */
    companion object {
        const val WIDTH_WIDGET = 65
        const val LEFT_MARGIN = 115 // 左距
        const val RIGHT_MARGIN = 32
        const val MARGIN_TAKE_TAXI = 12
    }
}
