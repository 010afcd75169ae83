/*
 * Binds one RpcPoi search result into a swipeable list row, using a layout that is inflated once
 * in init. setPoiData is the only entry point. It sets the delete button and backgrounds, then
 * fills the tag, district, address, jump/distance line, title, title width, logo, two rows of
 * in-depth labels and the sub-POI list. setPoiTag must run before changeViewMaxSize, because the
 * title's maximum width is derived from the tag's measured width. The in-depth rows add children
 * one by one: each candidate is measured together with the row's current width, and building stops
 * at the first one that would not fit. Average-price labels all rebuild their text in the single
 * shared priceBuild builder.
 */
package com.didi.address.search.widget.itemview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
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

import com.didi.address.R
import com.didi.address.search.widget.ChargingStationView
import com.didi.address.search.widget.SearchAddressSubPoiView
import com.didi.address.search.widget.StarBar
import com.didi.address.util.UrlUtil
import com.didi.address.widget.SweepView
import com.didi.hawaii.utils.DisplayUtils
import com.didi.nav.driving.common.util.UiUtils
import com.didi.nav.driving.glidewrapper.GlideWrapper
import com.didi.sdk.util.TextUtil
import com.sdk.poibase.model.ContentAndColor
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.RpcPoiBaseInfoTag
import com.sdk.poibase.model.poi.AddressAttribute

class PoiItemView(context: Context) : FrameLayout(context) {
    /**
     * Screen width in pixels, the starting value from which the title and in-depth width budgets
     * are subtracted.
     */
    private val mScreenWidth: Int = UiUtils.getScreenWidth(context)
    /**
     * Left inset subtracted from the screen width in every width budget of this row.
     */
    private val mMarginLeft = UiUtils.dip2px(context, 46.0f)
    private val mRightPadding = UiUtils.dip2px(context, 6.0f)
    private val mTagCorner: Float = UiUtils.dip2px(context, 2.5f).toFloat()
    /**
     * Right reserve used when the item has no jumpInfo, so no jump/distance block takes space on
     * the right.
     */
    private val mRightMargin = UiUtils.dip2px(context, 20.0f)
    /**
     * Right reserve for the title when the jump/distance block is present.
     */
    private val mLineLayoutWidth = UiUtils.dip2px(context, 67.5f)
    /**
     * Right reserve for in-depth rows when the jump block is present; also the right margin of
     * single-line ellipsized labels.
     */
    private val mInDepthInfoRightMargin = UiUtils.dip2px(context, 78f)
    /**
     * Assigned in init and reused by every "average" label, so each use clears it first.
     */
    private lateinit var priceBuild: SpannableStringBuilder

    /**
     * tbRadius picks the row shape: 0 is plain, 1 rounds the top and the delete button, and any
     * other value rounds the bottom and removes the divider.
     */
    fun setPoiData(
        address: RpcPoi,
        expandable: Boolean,
        leftIconSize: Int,
        tbRadius: Int
    ) {
        // expandable turns swiping on or off, and the delete button is shown only when swiping is
        // possible.
        findViewById<SweepView>(R.id.sweep_view).setExpandable(expandable)
        if (expandable) {
            findViewById<TextView>(R.id.button_delete).visibility = VISIBLE
        } else {
            findViewById<TextView>(R.id.button_delete).visibility = GONE
        }
        // Both backgrounds are reset on every bind because the tbRadius branches below replace or
        // null them, and a reused row would otherwise keep the last item's look.
        findViewById<View>(R.id.sug_in_poi_item_line).setBackgroundResource(R.color.address_search_dolphin_divide_color)
        findViewById<TextView>(R.id.button_delete).setBackgroundResource(R.color.collection_delete_button_bg_color)
        when (tbRadius) {
            0 -> {
                findViewById<LinearLayout>(R.id.item_container).setBackgroundResource(R.drawable.address_item_selector)
            }
            1 -> {
                findViewById<LinearLayout>(R.id.item_container).setBackgroundResource(R.drawable.address_item_radius_top_selector)
                findViewById<TextView>(R.id.button_delete).setBackgroundResource(R.drawable.address_search_delete_button_radius_bg)
            }
            else -> {
                findViewById<LinearLayout>(R.id.item_container).setBackgroundResource(R.drawable.address_item_radius_bottom_selector)
                findViewById<View>(R.id.sug_in_poi_item_line).background = null
            }
        }
        setPoiTag(findViewById(R.id.cf_tag), address)
        // The 6dp end padding separates the district from the address text and is dropped when
        // there is no district.
        if (!address.extend_info?.business_district.isNullOrEmpty()) {
            findViewById<TextView>(R.id.sug_district).text = address.extend_info?.business_district
            findViewById<TextView>(R.id.sug_district).setPadding(
                0,
                0,
                UiUtils.dip2px(context, 6.0f),
                0
            )
        } else {
            findViewById<TextView>(R.id.sug_district).text = ""
            findViewById<TextView>(R.id.sug_district).setPadding(0, 0, 0, 0)
        }
        setAddressDetail(address)
        setDistance(address)
        setAddressTitle(address)
        // A missing jumpInfo means no jump block, so the title gets the wider budget.
        changeViewMaxSize(address.extend_info?.jumpInfo == null)
        setLogo(address, findViewById(R.id.sug_icon), leftIconSize)
        // Without extend_info, both rows receive a null list and so end up hidden.
        if (address.extend_info != null) {
            setInDepthInfo(
                findViewById(R.id.sug_in_depth_info),
                address,
                address.extend_info?.jumpInfo == null,
                address.extend_info?.deepInfoList
            )
            setInDepthInfo(
                findViewById(R.id.sub_depth_info),
                address,
                address.extend_info?.jumpInfo == null,
                address.extend_info?.subDeepInfoList,
                true
            )
        } else {
            setInDepthInfo(findViewById(R.id.sug_in_depth_info), address, true, null)
            setInDepthInfo(findViewById(R.id.sub_depth_info), address, true, null, true)
        }
        setSubView(address)
    }

    /**
     * Available width is screen minus left inset minus right reserve. For example, with a 1080px
     * screen at density 3, 1080 - 138 - 60 = 882px without a jump line, or 1080 - 138 - 234 =
     * 708px with one. A null layout returns at once because removeAllViews is skipped and the
     * elvis returns.
     */
    private fun setInDepthInfo(
        inDepthInfoLayout: LinearLayout?,
        poiInfo: RpcPoi,
        isNoLine: Boolean,
        inDepthInfoList: List<ContentAndColor>?,
        isSubDeepInfo: Boolean = false
    ) {
        var totalWidth = 0
        inDepthInfoLayout?.removeAllViews() ?: return
        totalWidth =
            if (isNoLine) mRightMargin else mInDepthInfoRightMargin
        val maxWidth = mScreenWidth - mMarginLeft - totalWidth
        // AT_MOST with the largest allowed size lets each view report its natural width, which is
        // then checked against maxWidth by hand.
        val measureSpec: Int =
            MeasureSpec.makeMeasureSpec((1 shl 30) - 1, MeasureSpec.AT_MOST)
        val measureHeightSpec: Int =
            MeasureSpec.makeMeasureSpec((1 shl 30) - 1, MeasureSpec.AT_MOST)
        // The old children were already removed above, so an empty list leaves a hidden, empty
        // row.
        if (inDepthInfoList == null || inDepthInfoList.isEmpty()) {
            inDepthInfoLayout?.visibility = GONE
            return
        }
        // The cast requires the row's parent to be a ConstraintLayout.
        var layoutParams: ConstraintLayout.LayoutParams =
            inDepthInfoLayout?.layoutParams as ConstraintLayout.LayoutParams

        // The main row sits 4.5dp down when there is neither an address nor a district line above
        // it, and 22dp otherwise; the sub row always uses 6dp.
        if (poiInfo.base_info?.address.isNullOrEmpty() && poiInfo.extend_info?.business_district.isNullOrEmpty()) {
            layoutParams.topMargin =
                DisplayUtils.dip2px(this.context, 4.5f)
        } else {
            layoutParams.topMargin =
                DisplayUtils.dip2px(this.context, 22f)
        }
        if (isSubDeepInfo) {
            layoutParams.topMargin =
                DisplayUtils.dip2px(this.context, 6f)
        }
        inDepthInfoLayout?.layoutParams = layoutParams
        // Entries with a null type or an unlisted type add nothing, and the loop moves on to the
        // next entry.
        for (contentAndColor in inDepthInfoList) {
            if (contentAndColor.type == null) {
                continue
            }
            when (contentAndColor.type) {
                "star" -> addStarBar(inDepthInfoLayout, contentAndColor)
                "slow", "fast" -> {
                    val stationView = ChargingStationView(context)
                    val chargingType = contentAndColor.type ?: break
                    stationView.setStyleByType(chargingType)
                    contentAndColor.content?.let { stationView.setText(it) }
                    if (!contentAndColor.contentColor.isNullOrEmpty()) {
                        stationView.setTextColor(Color.parseColor(contentAndColor.contentColor))
                    }
                    // The row is re-measured with its current children, so the check compares new
                    // child width plus everything added so far against maxWidth. After the first
                    // overflow, later and narrower items are dropped as well.
                    stationView.measure(measureSpec, measureHeightSpec)
                    inDepthInfoLayout?.measure(measureSpec, measureHeightSpec)
                    if (maxWidth < stationView.measuredWidth + inDepthInfoLayout!!.measuredWidth) {
                        break
                    }
                    inDepthInfoLayout.addView(stationView)
                }
                "average", "text" -> if (createLabelView(
                        contentAndColor,
                        measureSpec,
                        measureHeightSpec,
                        inDepthInfoLayout,
                        maxWidth
                    )
                ) {
                    break
                }
            }
        }
        // Shown even if no child was added, for example when the first item overflowed.
        inDepthInfoLayout?.visibility = VISIBLE
    }

    /**
     * Returns true only when lineBreakMode is 0 and the label would overflow. Any other mode
     * always adds the label, and mode 1 is ellipsized later in addLabelView.
     */
    private fun createLabelView(
        contentAndColor: ContentAndColor?,
        measureSpec: Int,
        measureHeightSpec: Int,
        inDepthInfoLayout: LinearLayout?,
        maxWidth: Int
    ): Boolean {
        val contentView = LayoutInflater.from(context)
            .inflate(R.layout.address_saerch_indepth_info_view, null) as TextView
        contentView.text =
            if (contentAndColor?.type == "average") {
                // For content "45", the builder becomes "¥45", with a 9dp size span on [0,1) and a
                // 12dp span on [1,3). The content!! means an "average" entry must carry content.
                priceBuild.clear()
                priceBuild.clearSpans()
                priceBuild.append(RMB)
                priceBuild.setSpan(
                    AbsoluteSizeSpan(
                        DisplayUtils.dip2px(
                            context,
                            9.0f
                        )
                    ), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                priceBuild.append(contentAndColor.content)
                priceBuild.setSpan(
                    AbsoluteSizeSpan(
                        DisplayUtils.dip2px(
                            context,
                            12.0f
                        )
                    ), 1, contentAndColor.content!!.length + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                priceBuild
            } else {
                contentAndColor?.content
            }
        // The text colour is set only when a colour string is given; otherwise the inflated
        // layout's colour stays.
        if (!TextUtils.isEmpty(contentAndColor?.contentColor)) {
            contentView.setTextColor(Color.parseColor(contentAndColor?.contentColor))
        }
        contentView.measure(measureSpec, measureHeightSpec)
        inDepthInfoLayout?.measure(measureSpec, measureHeightSpec)
        if (contentAndColor?.lineBreakMode == 0 && maxWidth < contentView.measuredWidth + inDepthInfoLayout!!.measuredWidth) {
            return true
        }
        addLabelView(contentAndColor, contentView, inDepthInfoLayout)
        return false
    }

    /**
     * With both backgroundColorLeft and backgroundColor set, the label gets a left-to-right
     * gradient and no solid fill. With only backgroundColor it gets a solid fill. With only the
     * left colour it gets a plain drawable with no fill.
     */
    private fun addLabelView(
        contentAndColor: ContentAndColor?,
        contentView: TextView,
        inDepthInfoLayout: LinearLayout?
    ) {
        val hasLeftColor = !TextUtils.isEmpty(contentAndColor?.backgroundColorLeft)
        val gradientDrawable =
            if (TextUtils.isEmpty(contentAndColor?.backgroundColor) || !hasLeftColor) {
                GradientDrawable()
            } else {
                GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(
                        Color.parseColor(contentAndColor?.backgroundColorLeft), Color.parseColor(
                            contentAndColor?.backgroundColor
                        )
                    )
                )
            }
        // A solid colour is passed only without a left colour, because setColor in
        // setLabelBackground would replace the gradient's colours.
        val backgroundColor = if (hasLeftColor) {
            null
        } else {
            contentAndColor?.backgroundColor
        }
        setLabelBackground(
            contentAndColor?.borderWidth,
            contentAndColor?.borderColor,
            backgroundColor,
            contentAndColor?.minWidth,
            contentView,
            gradientDrawable
        )
        // Every label has a fixed 15dp height and wraps its width.
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            DisplayUtils.dip2px(this.context, 15.0f)
        )
        // Bordered labels with a border colour use 11sp text and a 4dp gap; all others use 12sp
        // and 6dp.
        if (isGreaterThanZero(contentAndColor?.borderWidth)) {
            if (!contentAndColor?.borderColor.isNullOrEmpty()) {
                contentView.textSize = 11f
                layoutParams.setMargins(
                    0,
                    0,
                    DisplayUtils.dip2px(
                        this.context,
                        4.0f
                    ),
                    0
                )
            } else {
                contentView.textSize = 12f
                layoutParams.setMargins(
                    0,
                    0,
                    DisplayUtils.dip2px(
                        this.context,
                        6.0f
                    ),
                    0
                )
            }
        } else {
            contentView.textSize = 12f
            layoutParams.setMargins(
                0,
                0,
                DisplayUtils.dip2px(this.context, 6.0f),
                0
            )
        }
        // Mode 1 makes the label one ellipsized line and replaces the 4 or 6dp gap with the 78dp
        // right reserve.
        if (contentAndColor?.lineBreakMode == 1) {
            contentView.ellipsize = TextUtils.TruncateAt.END
            contentView.setSingleLine()
            layoutParams.rightMargin = mInDepthInfoRightMargin
        }
        layoutParams.gravity = Gravity.CENTER_VERTICAL
        contentView.layoutParams = layoutParams
        // Horizontal padding comes from the entry's dp value when it is positive; vertical padding
        // is always 0.
        var padding = 0
        if (isGreaterThanZero(contentAndColor?.padding)) {
            padding = DisplayUtils.dip2px(
                this.context,
                contentAndColor?.padding ?: 0f
            )
        }
        contentView.setPadding(padding, 0, padding, 0)
        inDepthInfoLayout?.addView(contentView)
    }

    /**
     * The rating is parsed from the content text, e.g. "4.5" becomes 4.5f. The star bar is added
     * without a width check, but its width counts in the measurements of later items.
     */
    private fun addStarBar(inDepthInfoLayout: LinearLayout?, contentAndColor: ContentAndColor) {
        val star = StarBar(context)
        star.setStar(contentAndColor.content.toFloat())
        inDepthInfoLayout?.addView(star)
    }

    private fun setSubView(address: RpcPoi) {
        val subView: SearchAddressSubPoiView = findViewById(R.id.view_subpoi)
        subView.fillData(address.sub_poi_list)
    }

    /**
     * With no base_info, the method returns without touching sug_name, so the text already there
     * stays. The fake bold is set on the shared paint for every bound item.
     */
    private fun setAddressTitle(address: RpcPoi?) {
        if (address?.base_info == null) {
            return
        }
        var addressAttr: List<AddressAttribute>? = null
        addressAttr = if (address.extend_info != null) {
            address.extend_info?.displayname_attribute
        } else {
            null
        }
        val addressTitle: String? = address.base_info?.displayname
        val paint: TextPaint = (findViewById(R.id.sug_name) as TextView).paint
        paint.isFakeBoldText = true

        // Each attribute colours the range [location, location + length); for example, location 0
        // and length 3 over "Airport" colours "Air". Any failure, such as a bad colour or an
        // out-of-range span, falls back to the plain title with no colours at all.
        if (addressAttr != null && !addressAttr.isEmpty()) {
            val spannableString = SpannableString(addressTitle)
            try {
                for (attribute in addressAttr) {
                    spannableString.setSpan(
                        ForegroundColorSpan(Color.parseColor(attribute.color)),
                        attribute.location,
                        attribute.location + attribute.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                findViewById<TextView>(R.id.sug_name).text = spannableString
            } catch (e: Exception) {
                findViewById<TextView>(R.id.sug_name).text = addressTitle
            }

            return
        }
        findViewById<TextView>(R.id.sug_name).text = addressTitle
    }

    /**
     * The jump block is shown only when jumpInfo has non-empty content, and this decision also
     * drives the width reserves used elsewhere.
     */
    private fun setDistance(address: RpcPoi) {
        if (address.extend_info == null || address.extend_info?.jumpInfo == null || TextUtils.isEmpty(
                address.extend_info?.jumpInfo?.content
            )
        ) {
            findViewById<LinearLayout>(R.id.line_layout).visibility = GONE
            return
        }
        findViewById<LinearLayout>(R.id.line_layout).visibility = VISIBLE
        findViewById<TextView>(R.id.sug_distance).text = address.extend_info?.jumpInfo?.content
        setLineIconView(context, address.extend_info?.jumpInfo?.icon)
    }

    /**
     * When an icon URL is present, it is loaded with the bundled line icon as both placeholder and
     * error image; otherwise the icon view is hidden.
     */
    private fun setLineIconView(context: Context, icon: String?) {
        if (!TextUtil.isEmpty(icon)) {
            findViewById<ImageView>(R.id.sug_line_icon).visibility = VISIBLE
            GlideWrapper.with(context.applicationContext).load(icon)
                .placeholder(R.drawable.address_search_line_icon)
                .error(R.drawable.address_search_line_icon)
                .into(findViewById<ImageView>(R.id.sug_line_icon))
        } else {
            findViewById<ImageView>(R.id.sug_line_icon).visibility = GONE
        }
    }

    /**
     * Fills sug_addr using the same coloured-span and fallback rules as the title. Returns the
     * address, or "" without touching the view when base_info is missing.
     */
    private fun setAddressDetail(address: RpcPoi?): String? {
        if (address?.base_info == null) {
            return ""
        }
        var addressAttr: List<AddressAttribute>? = null
        addressAttr = if (address.extend_info != null) {
            address.extend_info?.address_attribute
        } else {
            null
        }
        val addressDetail: String? = address.base_info?.address
        if (addressAttr != null && !addressAttr.isEmpty()) {
            val spannableString = SpannableString(addressDetail)
            try {
                for (attribute in addressAttr) {
                    spannableString.setSpan(
                        ForegroundColorSpan(Color.parseColor(attribute.color)),
                        attribute.location,
                        attribute.location + attribute.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                findViewById<TextView>(R.id.sug_addr).text = spannableString
            } catch (e: Exception) {
                findViewById<TextView>(R.id.sug_addr).text = addressDetail
            }
        } else {
            findViewById<TextView>(R.id.sug_addr).text = addressDetail
        }
        return addressDetail
    }

    /**
     * Only the first poi_tag is shown. A tag with no name clears the view, zeroes its padding and
     * hides it, so that changeViewMaxSize measures roughly zero width.
     */
    @SuppressLint("WrongConstant")
    private fun setPoiTag(tagView: TextView, address: RpcPoi) {
        var tag: RpcPoiBaseInfoTag? = null
        if (address.base_info?.poi_tag != null && address.base_info?.poi_tag!!.size > 0) {
            tag = address.base_info?.poi_tag!![0]
        }
        if (tag == null || tag.name == null || tag.name!!.isEmpty()) {
            tagView.text = ""
            tagView.setPadding(0, 0, 0, 0)
            tagView.visibility = View.GONE
            return
        }
        tagView.text = tag.name
        if (!TextUtils.isEmpty(tag.contentColor)) {
            tagView.setTextColor(Color.parseColor(tag.contentColor))
        }
        // Background styling is applied only when backgroundColor is set. In the gradient case, ""
        // is passed as the solid colour so that the gradient is not replaced.
        if (!TextUtils.isEmpty(tag.backgroundColor)) {
            if (!TextUtils.isEmpty(tag.backgroundColorLeft)) {
                val gd = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(
                        Color.parseColor(tag.backgroundColorLeft), Color.parseColor(
                            tag.backgroundColor
                        )
                    )
                )
                setLabelBackground(tag.borderWidth, tag.borderColor, "", tag.minWidth, tagView, gd)
            } else {
                setLabelBackground(
                    tag.borderWidth,
                    tag.borderColor,
                    tag.backgroundColor,
                    tag.minWidth,
                    tagView,
                    GradientDrawable()
                )
            }
        }
        // Tag padding is 4.5dp horizontally and 1dp vertically.
        val dp4_5 =
            UiUtils.dip2px(context, 4.5F)
        val dp1 = UiUtils.dip2px(context, 1.0F)
        tagView.setPadding(dp4_5, dp1, dp4_5, dp1)
        tagView.visibility = View.VISIBLE
    }

    /**
     * Shared by tags and labels. It sets the 2.5dp corners, adds a stroke only when both a
     * positive width and a colour are given, and sets a solid fill only when a colour string is
     * given. minWidth is read in dp.
     */
    private fun setLabelBackground(
        borderWidth: Float?,
        borderColor: String?,
        backgroundColor: String?,
        minWidth: Float?,
        contentView: TextView,
        gradientDrawable: GradientDrawable
    ) {
        gradientDrawable.cornerRadius = mTagCorner
        if (isGreaterThanZero(borderWidth) && !borderColor.isNullOrEmpty()) {
            gradientDrawable.setStroke(
                DisplayUtils.dip2px(this.context, borderWidth ?: 0f),
                Color.parseColor(borderColor)
            )
        }
        if (!backgroundColor.isNullOrEmpty()) {
            gradientDrawable.setColor(Color.parseColor(backgroundColor))
        }
        if (isGreaterThanZero(minWidth)) {
            contentView.minWidth = DisplayUtils.dip2px(this.context, minWidth ?: 0f)
        }
        contentView.background = gradientDrawable
    }

    /**
     * Elvis binds tighter than ">", so null maps to -1 and gives false. Examples: 0.5f gives 1 >
     * 0, which is true; 0f gives 0, which is false.
     */
    private fun isGreaterThanZero(left: Float?): Boolean {
        return left?.compareTo(0) ?: -1 > 0
    }

    /**
     * Without extend_info, nothing is loaded and the image view keeps whatever it showed before.
     * leftIconSize is passed as both the width and the height.
     */
    private fun setLogo(
        address: RpcPoi?,
        logoImg: ImageView,
        leftIconSize: Int
    ) {
        if (address == null || address.extend_info == null) {
            return
        }
        GlideWrapper.with(context.applicationContext).load(
            UrlUtil.getGiftUrl(
                address.extend_info?.poi_left_icon,
                leftIconSize,
                leftIconSize
            )
        ).placeholder(R.drawable.dgp_search_icon_poi)
            .error(R.drawable.dgp_search_icon_poi).into(logoImg)
    }

    /**
     * measure(0, 0) is an UNSPECIFIED measure, which gives the tag's natural width. For example,
     * 1080 - 138 - 90 (tag) - 60 = 792px is the title's maximum width.
     */
    private fun changeViewMaxSize(notContainGoTo: Boolean) {
        findViewById<TextView>(R.id.cf_tag).measure(0, 0)
        val confirmTagWidth = findViewById<TextView>(R.id.cf_tag).measuredWidth
        findViewById<TextView>(R.id.sug_name).maxWidth =
            mScreenWidth - mMarginLeft - confirmTagWidth - if (notContainGoTo) {
                mRightMargin
            } else {
                mLineLayoutWidth
            }
    }

    /**
     * priceBuild is created here, and the inflated layout is attached to this view, so every
     * findViewById above depends on this having run.
     */
    init {
        priceBuild = SpannableStringBuilder()
        LayoutInflater.from(context).inflate(R.layout.address_search_poi_item, this)
    }

    companion object {
        /**
         * Must stay one character long, because the 9dp span in createLabelView covers exactly
         * index 0 to 1.
         */
        const val RMB = "\u00a5"
    }
}
