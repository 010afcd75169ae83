/*
 * Fills one POI search result row from an RpcPoi: a tag, the business district, the address, the
 * distance, a line icon, the title, two rows of in-depth labels and a sub-POI list. The screen
 * width and the dp sizes are computed once at construction, and they set the width budgets.
 * In-depth labels are measured one at a time against the screen width minus the side margins, and
 * adding stops at the first label that does not fit. Model colors go through Color.parseColor. The
 * title and the address fall back to plain text when span coloring throws. setPoiData calls the
 * setters in a fixed order, so the name's max width is computed only after the tag has been filled
 * and can be measured.
 */
package com.didi.nav.driving.sdk.poi.search.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.didi.address.search.widget.ChargingStationView
import com.didi.address.search.widget.SearchAddressSubPoiView
import com.didi.address.search.widget.StarBar
import com.didi.hawaii.utils.DisplayUtils
import com.didi.nav.driving.common.util.UiUtils
import com.didi.nav.driving.glidewrapper.GlideWrapper
import com.didi.nav.driving.sdk.R
import com.didi.sdk.util.TextUtil
import com.sdk.poibase.model.ContentAndColor
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.poi.AddressAttribute

/**
 * Inflates selfdriving_poi_search_item into itself once, so every findViewById lookup resolves
 * children of that one layout. setPoiData can be called again to rebind the same view, which is
 * why each setter resets the padding, text and visibility it changed.
 */
internal class PoiSearchItemView(context: Context) : FrameLayout(context) {
    /**
     * Corner radius in px (2.5dp), shared by the tag background and every label background.
     */
    private val mTagCorner: Float

    private val mRightPadding: Int

    /**
     * Left margin of 20dp, subtracted both in the in-depth row width budget and in the name's max
     * width.
     */
    private val mMarginLeft: Int

    // 线路图标区域预留的固定宽度
    private var mLineViewWidth: Int

    /**
     * AT_MOST with the largest size a MeasureSpec can hold ((1 shl 30) - 1 fills the 30 size
     * bits). measure() therefore yields each view's natural wrap-content width, which is then
     * compared against a width budget. The height spec below works the same way.
     */
    private val mWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec((1 shl 30) - 1, View.MeasureSpec.AT_MOST)
    private val mHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec((1 shl 30) - 1, View.MeasureSpec.AT_MOST)
    /**
     * One builder is reused for every "average" label; createLabelView clears its text and spans
     * before each use.
     */
    private val priceBuild = SpannableStringBuilder()
    /**
     * Read once at construction; every width budget below derives from it.
     */
    private var mScreenWidth: Int = 0

    /**
     * Right margin of 20dp, used when the row has no line icon area.
     */
    private val mRightMargin: Int

    /**
     * Right margin of 78dp, used when the line icon area is shown; it is also the right margin of
     * truncating labels.
     */
    private val mInDepthInfoRightMargin: Int

    init {
        mLineViewWidth = DisplayUtils.dip2px(context, 70F)
        mScreenWidth = UiUtils.getScreenWidth(context)
        mMarginLeft= UiUtils.dip2px(context, 20F)
        mRightPadding= UiUtils.dip2px(context, 6F)
        mTagCorner= UiUtils.dip2px(context, 2.5F).toFloat()
        mRightMargin= UiUtils.dip2px(context, 20F)
        mInDepthInfoRightMargin= UiUtils.dip2px(context, 78F)
        mLineViewWidth = DisplayUtils.dip2px(context, 70F)
        // Attaches the layout directly to this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.selfdriving_poi_search_item, this)
    }

    /**
     * A null POI leaves the previous content in place. setPoiTag must run before
     * changeViewMaxSize, because the name width subtracts the tag's measured width.
     */
    internal fun setPoiData(address: RpcPoi?) {
        if (address == null) return
        val cfTagView = findViewById<TextView>(R.id.cf_tag)
        setPoiTag(cfTagView, address)
        val districtTV = findViewById<TextView>(R.id.sug_district)
        // An empty district hides the view and resets its 6dp right padding, so a rebound row does
        // not keep the old spacing.
        if (!address.extend_info?.business_district.isNullOrEmpty()) {
            findViewById<TextView>(R.id.sug_district).text = address.extend_info.business_district
            findViewById<TextView>(R.id.sug_district).setPadding(0, 0, UiUtils.dip2px(context, 6F), 0)
            districtTV.visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.sug_district).text = ""
            findViewById<TextView>(R.id.sug_district).setPadding(0, 0, 0, 0)
            districtTV.visibility = View.GONE
        }
        setAddressDetail(address)
        setDistance(address)
        setAddressTitle(address)
        if (address.extend_info != null) {
            // Without jumpInfo there is no line icon area, so both label rows get the wider
            // budget. The main row uses deepInfoList and the sub row uses subDeepInfoList.
            val noLine = address.extend_info.jumpInfo == null
            setInDepthInfo(findViewById(R.id.sug_in_depth_info), address, noLine, address.extend_info.deepInfoList)
                setInDepthInfo(findViewById(R.id.sub_depth_info), address, noLine, address.extend_info.subDeepInfoList, true)
        } else {
            // With no extend_info, both rows get a null list, which hides them.
            setInDepthInfo(findViewById(R.id.sug_in_depth_info), address, true, null)
            setInDepthInfo(findViewById(R.id.sub_depth_info), address, true, null, true)
        }
        setSubView(address)
        val isHasLineLayout = address.extend_info?.jumpInfo != null
        changeViewMaxSize(isHasLineLayout)
    }

    /**
     * Rebuilds one label row from scratch. The width budget is the screen width minus 20dp on the
     * left and either 20dp (no line icon) or 78dp on the right. Example: a 1080px screen at
     * density 3 gives 1080 - 60 - 60 = 960px without an icon, or 1080 - 60 - 234 = 786px with one.
     */
    private fun setInDepthInfo(inDepthInfoLayout: LinearLayout?,
                               poiInfo: RpcPoi,
                               isNoLine: Boolean,
                               inDepthInfoList: List<ContentAndColor>?,
                               isSubDeepInfo:Boolean = false) {
        inDepthInfoLayout ?: return
        inDepthInfoLayout.removeAllViews()
        val rightMargin = if (isNoLine) mRightMargin else mInDepthInfoRightMargin
        val lineWidthMax = mScreenWidth - mMarginLeft - rightMargin
        val inDepthLayoutParam = inDepthInfoLayout.layoutParams as ConstraintLayout.LayoutParams
        if (!inDepthInfoList.isNullOrEmpty()) {
            // The top margin is 4.5dp only when the address, the business district and the
            // distance are all empty; otherwise it is 22dp. The sub row ignores both cases and
            // always uses 6dp.
            if (poiInfo.base_info?.address.isNullOrEmpty()) {
                if (poiInfo.extend_info?.business_district.isNullOrEmpty()) {
                    if (poiInfo.extend_info?.distance.isNullOrBlank()) {
                        inDepthLayoutParam.topMargin = DisplayUtils.dip2px(context, 4.5F)
                    } else {
                        inDepthLayoutParam.topMargin = DisplayUtils.dip2px(context, 22F)
                    }
                } else {
                    inDepthLayoutParam.topMargin = DisplayUtils.dip2px(context, 22F)
                }
            } else {
                inDepthLayoutParam.topMargin = DisplayUtils.dip2px(context, 22F)
            }
            if (isSubDeepInfo) {
                inDepthLayoutParam.topMargin = DisplayUtils.dip2px(context, 6F)
            }
            inDepthInfoLayout.layoutParams = inDepthLayoutParam
            for (contentAndColor in inDepthInfoList) {
                // Entries with a null type are skipped, and types not listed in the when block add
                // nothing.
                val type = contentAndColor.type ?: continue
                when (type) {
                    "average", "text" -> {
                        // A true result means the label did not fit. The row is shown with the
                        // views added so far, and all later entries are dropped.
                        if (createLabelView(contentAndColor, inDepthInfoLayout, lineWidthMax)) {
                            inDepthInfoLayout.visibility = View.VISIBLE
                            return
                        }
                    }
                    "star" -> addStarBar(inDepthInfoLayout, contentAndColor)
                    "fast", "slow" -> {
                        val chargingStationView = ChargingStationView(context)
                        chargingStationView.setStyleByType(type)
                        if (contentAndColor.content != null) {
                            chargingStationView.setText(contentAndColor.content)
                        }
                        if (contentAndColor.contentColor.isNullOrEmpty().not()){
                            chargingStationView.setTextColor(Color.parseColor(contentAndColor.contentColor))
                        }
                        // The row's current contents and the new badge are measured separately.
                        // Their sum is compared with the budget, and the badge is added only if it
                        // fits.
                        chargingStationView.measure(mWidthMeasureSpec, mHeightMeasureSpec)
                        inDepthInfoLayout.measure(mWidthMeasureSpec, mHeightMeasureSpec)
                        if (lineWidthMax < (inDepthInfoLayout.measuredWidth + chargingStationView.measuredWidth)) {
                            inDepthInfoLayout.visibility = View.VISIBLE
                            return
                        } else {
                            inDepthInfoLayout.addView(chargingStationView)
                        }
                    }
                }
            }
            inDepthInfoLayout.visibility = View.VISIBLE
        } else {
            (inDepthLayoutParam).topMargin = 0
            inDepthInfoLayout.layoutParams = inDepthLayoutParam
            inDepthInfoLayout.visibility = View.GONE
        }
    }

    /**
     * Builds a label TextView and either adds it to the row (returns false) or rejects it (returns
     * true). It rejects only when lineBreakMode is 0 and the row's measured width plus the label's
     * would exceed lineWidthMax. With lineBreakMode 1 the label is always added and is truncated
     * later by addLabelView.
     */
    private fun createLabelView(contentAndColor: ContentAndColor, inDepthInfoLayout: LinearLayout, lineWidthMax: Int): Boolean {
        val monthSaveTV = LayoutInflater.from(context).inflate(R.layout.address_saerch_indepth_info_view, null) as TextView
        // An "average" label is shown as a price. Example: content "35" gives "¥35", with a 9dp
        // span on index 0..1 for "¥" and a 12dp span on 1..3 for "35".
        val contentTemp = if (contentAndColor.type == "average") {
            priceBuild.clear()
            priceBuild.clearSpans()
            priceBuild.append(RMB)
            priceBuild.setSpan(AbsoluteSizeSpan(DisplayUtils.dip2px(context, 9F)), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            priceBuild.append(contentAndColor.content)
            priceBuild.setSpan(AbsoluteSizeSpan(DisplayUtils.dip2px(context, 12F)), 1, 1 + contentAndColor.content.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            priceBuild
        } else {
            contentAndColor.content
        }
        monthSaveTV.text = contentTemp
        if (TextUtils.isEmpty(contentAndColor.contentColor).not()){
            monthSaveTV.setTextColor(Color.parseColor(contentAndColor.contentColor))
        }
        monthSaveTV.measure(mWidthMeasureSpec, mHeightMeasureSpec)
        inDepthInfoLayout.measure(mWidthMeasureSpec, mHeightMeasureSpec)
        if (contentAndColor.lineBreakMode == 0 &&//非截断模式下放不下则停止添加
                lineWidthMax < (inDepthInfoLayout.measuredWidth + monthSaveTV.measuredWidth)) {
            return true
        } else {
            addLabelView(contentAndColor, monthSaveTV, inDepthInfoLayout)
            return false
        }
    }

    /**
     * A non-empty backgroundColorLeft selects gradient mode. The drawable is a LEFT_RIGHT gradient
     * only if backgroundColor is also set; otherwise it is a plain drawable with no fill. The
     * solid color is passed on only outside gradient mode, so it cannot paint over the gradient.
     */
    private fun addLabelView(contentAndColor: ContentAndColor, contentView: TextView, inDepthInfoLayout: LinearLayout) {
        val isGradient = TextUtils.isEmpty(contentAndColor.backgroundColorLeft).not()
        val gradientDrawable = if (TextUtils.isEmpty(contentAndColor.backgroundColor).not() && isGradient) {
            GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    intArrayOf(Color.parseColor(contentAndColor.backgroundColorLeft),
                            Color.parseColor(contentAndColor.backgroundColor)))
        } else {
            GradientDrawable()
        }
        val backgroundColor = if (isGradient) {
            null
        } else {
            contentAndColor.backgroundColor
        }
        setLabelBackground(
                contentAndColor.borderWidth,
                contentAndColor.borderColor,
                backgroundColor,
                contentAndColor.minWidth,
                contentView,
                gradientDrawable)

        // Every label has a fixed height of 15dp and wraps its content horizontally.
        val layoutParamsTV = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtils.dip2px(context, 15F))
        // Bordered labels get 11sp text and a 4dp gap after them. Unbordered labels get 12sp text,
        // a 0.5dp top offset and a 6dp gap.
        if (isGreaterThanZero(contentAndColor.borderWidth) && !contentAndColor.borderColor.isNullOrEmpty()) {
            contentView.textSize = 11F
            layoutParamsTV.setMargins(0, 0, DisplayUtils.dip2px(context, 4F), 0)
        } else {
            contentView.textSize = 12F
            layoutParamsTV.setMargins(0, DisplayUtils.dip2px(context, 0.5F), DisplayUtils.dip2px(context, 6F), 0)
        }
        layoutParamsTV.gravity = Gravity.CENTER_VERTICAL

        // A truncating label becomes a single line ellipsized at the end. Its 78dp right margin
        // keeps the text short of the row's end.
        if (contentAndColor.lineBreakMode == 1) {
            contentView.run {
                ellipsize = TextUtils.TruncateAt.END
                setSingleLine()
                gravity = Gravity.LEFT
            }
            layoutParamsTV.rightMargin = mInDepthInfoRightMargin
        }

        contentView.layoutParams = layoutParamsTV
        // Model padding is given in dp and applies to the left and right only.
        val padding = if (isGreaterThanZero(contentAndColor.padding)) {
            DisplayUtils.dip2px(context, contentAndColor.padding)
        } else {
            0
        }
        contentView.setPadding(padding, 0, padding, 0)
        inDepthInfoLayout.addView(contentView)
    }

    /**
     * The star count comes from parsing content with String.toFloat, so content must be numeric;
     * this method does not catch a NumberFormatException.
     */
    private fun addStarBar(inDepthInfoLayout: LinearLayout, contentAndColor: ContentAndColor) {
        val starBar = StarBar(context)
        val content = contentAndColor.content
        starBar?.setStar(content.toFloat())
        inDepthInfoLayout.addView(starBar)
    }

    private fun setSubView(address: RpcPoi) {
        // The whole sub_poi_list is handed to SearchAddressSubPoiView, which renders it.
        findViewById<SearchAddressSubPoiView>(R.id.search_sub_poi).fillData(address.sub_poi_list)
    }

    /**
     * Each displayname_attribute colors the range [location, location + length); for example,
     * location 2 and length 3 color characters 2 to 4. If any color fails to parse or any range is
     * out of bounds, the catch shows the plain name and drops every span.
     */
    private fun setAddressTitle(address: RpcPoi) {
        // Without base_info the title keeps its previous text.
        if (address.base_info == null) {
            return
        }
        var post: List<AddressAttribute>? = null
        if (address.extend_info != null) {
             post = address.extend_info.displayname_attribute
        }
        val displayname = address.base_info.displayname
        if (post != null && post.isNotEmpty()) {
            val ssb = SpannableString(displayname)
            try {
                for (attribute in post) {
                    ssb.setSpan(ForegroundColorSpan(Color.parseColor(attribute.color)), attribute.location, attribute.location + attribute.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                findViewById<TextView>(R.id.sug_name).text = ssb
            } catch (e: Exception) {
                findViewById<TextView>(R.id.sug_name).text = displayname
            }

        } else {
            findViewById<TextView>(R.id.sug_name).text = displayname
        }
    }

    /**
     * Also controls whether line_layout is shown and loads its icon. Without extend_info it
     * returns early, so the distance and the line layout keep their previous state.
     */
    private fun setDistance(rpcPoi: RpcPoi) {
        if (rpcPoi.extend_info == null) {
            return
        }
        if (!rpcPoi.extend_info.distance.isNullOrBlank()) {
            findViewById<TextView>(R.id.search_distance).text = rpcPoi.extend_info.distance
            findViewById<TextView>(R.id.search_distance).setPadding(0, 0, UiUtils.dip2px(context, 6F), 0)

        } else {
            findViewById<TextView>(R.id.search_distance).text = ""
            findViewById<TextView>(R.id.search_distance).setPadding(0, 0, 0, 0)
        }
        if (rpcPoi.extend_info.jumpInfo != null) {
            val lineLayout = findViewById<LinearLayout>(R.id.line_layout)
            lineLayout.visibility = View.VISIBLE
            setLineIconView(context, rpcPoi.extend_info?.jumpInfo?.icon)
        } else {
            findViewById<LinearLayout>(R.id.line_layout).visibility = View.GONE
        }
    }

    /**
     * Loads the icon through GlideWrapper with the application context, using the default line
     * drawable as both placeholder and error image. An empty icon URL hides only the image;
     * line_layout stays visible.
     */
    private fun setLineIconView(context: Context, icon: String?) {
        if (!TextUtil.isEmpty(icon)) {
            findViewById<ImageView>(R.id.sug_line_icon).visibility = View.VISIBLE
            GlideWrapper.with(context.applicationContext)
                    .load(icon)
                    .placeholder(R.drawable.address_search_line_icon)
                    .error(R.drawable.address_search_line_icon)
                    .into(findViewById<ImageView>(R.id.sug_line_icon))

        } else {
            findViewById<ImageView>(R.id.sug_line_icon).visibility = View.GONE
        }
    }

    /**
     * Applies address_attribute colors to the address in the same way setAddressTitle colors the
     * title, with the same plain-text fallback. Returns the raw address, or "" when base_info is
     * missing.
     */
    private fun setAddressDetail(address: RpcPoi): String {
        if (address.base_info == null) {
            return ""
        }
        var post: List<AddressAttribute>? = null
        if (address.extend_info != null) {
             post = address.extend_info.address_attribute
        }
        val addr = address.base_info.address
        if (post != null && post.isNotEmpty()) {
            val ssb = SpannableString(addr)
            try {
                for (attribute in post) {
                    ssb.setSpan(ForegroundColorSpan(Color.parseColor(attribute.color)), attribute.location, attribute.location + attribute.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                findViewById<TextView>(R.id.sug_addr).text = ssb
            } catch (e: Exception) {
                findViewById<TextView>(R.id.sug_addr).text = addr
            }

        } else {
            findViewById<TextView>(R.id.sug_addr).text = addr
        }
        return addr
    }

    private fun setPoiTag(tagView: TextView, address: RpcPoi) {
        // Only the first poi_tag is shown. A null first tag or one with an empty name hides the
        // view.
        if (address.base_info?.poi_tag != null && address.base_info.poi_tag.size > 0) {
            val poiTag = address.base_info.poi_tag[0]
            if (poiTag == null || poiTag.name.isNullOrEmpty()) {
                tagView.visibility = View.GONE
            } else {
                tagView.text = poiTag.name
                if (TextUtils.isEmpty(poiTag.contentColor).not()) {
                    tagView.setTextColor(Color.parseColor(poiTag.contentColor))
                }
                // The background is set only when backgroundColor is non-empty. In gradient mode
                // "" is passed as the solid color, so setLabelBackground skips setColor and keeps
                // the gradient.
                if (TextUtils.isEmpty(poiTag.backgroundColor).not()) {
                    val gradientDrawable: GradientDrawable
                    if (TextUtils.isEmpty(poiTag.backgroundColorLeft).not()) {
                        gradientDrawable = GradientDrawable(
                                GradientDrawable.Orientation.LEFT_RIGHT,
                                intArrayOf(Color.parseColor(poiTag.backgroundColorLeft), Color.parseColor(poiTag.backgroundColor)))
                        setLabelBackground(poiTag.borderWidth, poiTag.borderColor, "", poiTag.minWidth, tagView, gradientDrawable)
                    } else {
                        gradientDrawable = GradientDrawable()
                        setLabelBackground(poiTag.borderWidth, poiTag.borderColor, poiTag.backgroundColor, poiTag.minWidth, tagView, gradientDrawable)
                    }
                }
                tagView.visibility = View.VISIBLE
            }
        } else {
            tagView.visibility = View.GONE
        }
    }

    /**
     * Applies the shared label styling to the given drawable: the corner radius always, a stroke
     * only when the width is positive and a color is given, a fill only when a color is given, and
     * a min width only when it is positive. Widths are in dp and converted to px.
     */
    private fun setLabelBackground(borderWidth: Float, borderColor:String?, backgroundColor:String?,
                                   minWidth: Float, contentView: TextView,
                                   gradientDrawable: GradientDrawable) {
        gradientDrawable.cornerRadius = mTagCorner
        if (isGreaterThanZero(borderWidth) && !borderColor.isNullOrEmpty()) {
            gradientDrawable.setStroke(DisplayUtils.dip2px(context, borderWidth), Color.parseColor(borderColor))
        }
        if (!backgroundColor.isNullOrEmpty()) {
            gradientDrawable.setColor(Color.parseColor(backgroundColor))
        }
        if (isGreaterThanZero(minWidth)) {
            contentView.minWidth = DisplayUtils.dip2px(context, minWidth)
        }
        contentView.background = gradientDrawable
    }

    private fun isGreaterThanZero(value: Float): Boolean {
        return value > 0
    }

    private fun changeViewMaxSize(hasRightMargin: Boolean) {
        findViewById<TextView>(R.id.sug_name).maxWidth = getDisplayNameMaxSize(hasRightMargin)
    }

    /**
     * Example: on a 1080px screen at density 3 with a tag measured at 120px, the result is 1080 -
     * 120 - 60 - 210 = 690 with the line icon, or 1080 - 120 - 60 - 60 = 840 without it.
     */
    private fun getDisplayNameMaxSize(hasRightMargin: Boolean): Int {
        // The tag is measured with the unbounded spec, so the width used is its natural content
        // width.
        findViewById<TextView>(R.id.cf_tag).measure(mWidthMeasureSpec, mHeightMeasureSpec)
        val cfTagViewMeasureWidth = findViewById<TextView>(R.id.cf_tag)!!.measuredWidth
        // Name width = screen - tag - left margin - line icon area when it is shown. The right
        // margin is taken off only when there is no line icon, because the icon area already holds
        // that space.
        return mScreenWidth - cfTagViewMeasureWidth - mMarginLeft - if (hasRightMargin) mLineViewWidth else mRightMargin
    }

    companion object {
        /**
         * Currency prefix for "average" labels; createLabelView's 9dp span covers only this single
         * character.
         */
        const val RMB = "¥"
    }
}
