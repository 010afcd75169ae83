/*
 * Renders one destination recommendation row from an RpcPoi: a title, the first POI tag drawn in a
 * RectTextView, a second line of text segments and divider bars, and left and right icons loaded
 * through GlideWrapper. setData fills every part and then schedules adjustPoiNameView, which runs
 * after layout so it can read real widths and narrow the title and second line to fit beside the
 * right-side jump area. Taps on the row go to onItemClick, and taps on the right text or icon go
 * to onRightJump, both through the optional onItemClickListener. Orientation is read once at
 * construction and only changes the second-line text size.
 */
package com.didi.nav.driving.sdk.destrec

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.res.ResourcesCompat
import com.didi.hawaii.utils.DisplayUtils
import com.didi.nav.driving.glidewrapper.GlideWrapper
import com.didi.nav.driving.glidewrapper.RequestWrapperListener
import com.didi.nav.driving.glidewrapper.exception.GlideWrapperException
import com.didi.nav.driving.sdk.R
import com.didi.nav.driving.sdk.base.utils.parseColor
import com.didi.nav.sdk.common.utils.UtilsFunction
import com.sdk.poibase.model.ContentAndColor
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.RpcPoiBaseInfoTag
import kotlin.math.max

class DestItemView : LinearLayout {
    /**
     * leftEdge, rightEdge and space are summed in adjustPoiNameView (52 + 20 + 10 = 82) and passed
     * through UtilsFunction.dip as horizontal room kept out of the title and second line.
     */
    private val leftEdge = 52
    private val rightEdge = 20
    private val space = 10
    var rpcPoi: RpcPoi? = null
        private set
    /**
     * Empty string when the POI has no base_info or poi_id, so callers never see null here.
     */
    var poiId: String = ""
        private set
    private var index: Int = 0

    var onItemClickListener: OnItemClickListener? = null

    private lateinit var clContent: ConstraintLayout
    private lateinit var ivLeftIcon: ImageView
    private lateinit var tvPoiName: TextView
    private lateinit var tvPoiLabel: RectTextView
    private lateinit var ivRightNav: ImageView
    private lateinit var tvNavText: TextView

    private var windowWidth = 0
    private val isPortrait: Boolean

    private lateinit var llDeepInfoContainer: LinearLayout

    /**
     * The three-argument constructor does all setup; the other two delegate here with null attrs
     * and style 0.
     */
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(
        context,
        attrs, defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.selfdriving_dest_rec_item, this)
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        orientation = VERTICAL
        background = ResourcesCompat.getDrawable(resources, R.drawable.selfdriving_dest_rec_item_selector, null)

        clContent = findViewById(R.id.cl_dest_content)
        ivLeftIcon = findViewById(R.id.iv_left_icon)
        tvPoiName = findViewById(R.id.tv_poi_name)
        tvPoiLabel = findViewById(R.id.tv_official_label)
        ivRightNav = findViewById(R.id.iv_right_nav_icon)
        tvNavText = findViewById(R.id.tv_nav_text)

        // 添加右侧的跳转事件监听
        tvNavText.setOnClickListener {
            // Both right-side views send the same onRightJump event and pass this row, so the
            // listener can read rpcPoi or poiId from it.
            onItemClickListener?.onRightJump(this)
        }
        ivRightNav.setOnClickListener {
            onItemClickListener?.onRightJump(this)
        }
        this.setOnClickListener {
            onItemClickListener?.onItemClick(this)
        }

        llDeepInfoContainer = findViewById(R.id.ll_second_line_info)

        windowWidth = UtilsFunction.getWindowWidth(context)
        // A val captured once, so a later configuration change does not update it for this view.
        isPortrait = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    }

    constructor(context: Context) : this(context, null) {}
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}

    /**
     * Binds a POI and its list position. Tag, second line and icons are redone on each call, but
     * tvNavText keeps its earlier text when the new POI has no jump content.
     */
    fun setData(rpcPoi: RpcPoi, index: Int) {
        this.rpcPoi = rpcPoi
        this.index = index
        this.poiId = rpcPoi.base_info?.poi_id ?: ""

        // 设置标题
        tvPoiName.text = rpcPoi.base_info?.displayname
        // handleTag must run before adjustPoiNameView, because the posted width logic reads the
        // label's visibility.
        handleTag(rpcPoi.base_info?.poi_tag)
        handleDeepInfo(rpcPoi.extend_info?.deepInfoList)

        // 右侧文案
        rpcPoi.extend_info?.jumpInfo?.content?.let {
            tvNavText.text = it
        }

        // A null or empty left icon URL, or a failed load, hides the icon but keeps its space
        // (INVISIBLE). A failed right icon falls back to a fixed drawable set as background.
        loadIcon(ivLeftIcon, rpcPoi.extend_info?.poi_left_icon) { iv -> iv.visibility = View.INVISIBLE }
        loadIcon(ivRightNav, rpcPoi.extend_info?.jumpInfo?.icon) { iv -> iv.setBackgroundResource(R.drawable.address_search_line_icon) }

        // Called last because its posted block depends on the label visibility and view contents
        // set above.
        adjustPoiNameView()
    }

    private fun adjustPoiNameView() {
        // Posted so the block runs after the next layout pass, when width and measuredWidth
        // reflect the new content.
        post {
            val advance = UtilsFunction.dip(context, leftEdge + rightEdge + space)
            val widthOfRightIcon = max(tvNavText.width,ivRightNav.width)
            var widthOfTags = 0
            if (tvPoiLabel.visibility == View.VISIBLE) {
                widthOfTags = tvPoiLabel.width + (tvPoiLabel.layoutParams as ConstraintLayout.LayoutParams).leftMargin
            }

            // Example: with measuredWidth 1080, advance 246 and a 120-wide right area, 714 remain
            // for the title line and the second line. A 150-wide label with a 12 margin then
            // leaves 552 for the title.
            val remainWidthForTitleAndInfo = measuredWidth - advance - widthOfRightIcon

            val remainWidth = remainWidthForTitleAndInfo - widthOfTags

            val cloneConstraintSet = ConstraintSet()
            cloneConstraintSet.clone(clContent)
            // The title is constrained only when it is wider than the space left. Otherwise its
            // existing constraint is kept.
            if (remainWidth < tvPoiName.width) {
                cloneConstraintSet.constrainWidth(R.id.tv_poi_name, remainWidth)
            }
            // The second line is always limited to the width before the tag width is subtracted.
            cloneConstraintSet.constrainWidth(R.id.ll_second_line_info, remainWidthForTitleAndInfo)
            cloneConstraintSet.applyTo(clContent)
        }
    }

    /**
     * Only the first tag is shown. A null or empty list hides the label (GONE), and
     * adjustPoiNameView then counts its width as zero.
     */
    private fun handleTag(tags: List<RpcPoiBaseInfoTag>?) {
        if (tags == null || tags.isEmpty()) {
            tvPoiLabel.visibility = View.GONE
            return
        }
        tvPoiLabel.visibility = View.VISIBLE
        val tag = tags[0]
        tvPoiLabel.text = tag.name

        // Colours apply only when the tag provides them; otherwise the label keeps the colour it
        // already had.
        tag.contentColor?.let { it.parseColor() }?.let { tvPoiLabel.setTextColor(it) }
        tag.backgroundColor?.let { it.parseColor() }?.let { tvPoiLabel.setRectBackground(it) }
        tag.frameInfo?.let {
            // A frame width of 0 or less becomes 1. A frame without a colour uses the one-argument
            // setStroke.
            val width = if (it.width > 0) it.width else 1
            it.color?.let { colorText -> colorText.parseColor() }?.let { color -> tvPoiLabel.setStroke(width, color) } ?: tvPoiLabel.setStroke(width)
        }
    }

    /**
     * Rebuilds the second line from scratch on every bind. Only "text" entries with non-empty
     * content and "vertical_line" entries with a colour produce views; other entries are skipped.
     */
    private fun handleDeepInfo(contentAndColors: List<ContentAndColor>?) {
        llDeepInfoContainer.removeAllViews()
        if (contentAndColors?.isNotEmpty() == true) {
            for ((index, value) in contentAndColors.withIndex()) {
                if (value.type == "text" && !value.content.isNullOrEmpty()) {
                    val textView = TextView(context)
                    val params = LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    // 非第一项，设置左间距
                    if (index != 0) {
                        params.leftMargin = DisplayUtils.dip2px(context, 6f)
                    }
                    textView.layoutParams = params
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, if (isPortrait) 14.0f else 12.0f)
                    textView.maxLines = 1
                    textView.isSingleLine = true
                    textView.text = value.content
                    value.contentColor?.let { it.parseColor() }?.let { textView.setTextColor(it) }
                    // 最后一项，文案过长时显示省略号
                    if (index == contentAndColors.size - 1) {
                        textView.ellipsize = TextUtils.TruncateAt.END
                    }
                    llDeepInfoContainer.addView(textView)
                } else if (value.type == "vertical_line") {
                    val view = View(context)
                    // Divider bar 0.5 dp wide and 10 dp tall.
                    val params = LayoutParams(
                            DisplayUtils.dip2px(context, .5f), DisplayUtils.dip2px(context, 10.0f))
                    view.layoutParams = params
                    // 非第一项，设置左间距
                    if (index != 0) {
                        params.leftMargin = DisplayUtils.dip2px(context, 6f)
                        // Vertical centering is set only for dividers after the first entry; a
                        // divider at index 0 keeps the default gravity.
                        params.gravity = Gravity.CENTER_VERTICAL
                    }
                    // 若后台未配置颜色，则不添加此View
                    value.contentColor?.let { it.parseColor() }?.let {
                        view.setBackgroundColor(it)
                        llDeepInfoContainer.addView(view)
                    }
                }
            }
        }

    }

    /**
     * A null or empty url runs errStrategy at once without a request. Otherwise a bitmap load is
     * started and errStrategy runs only from onLoadFailed. The default strategy does nothing.
     */
    private fun loadIcon(imageView: ImageView, url: String?, errStrategy: (iv: ImageView) -> (Unit) = {}) {
        url?.let {
            if (it.isEmpty()) {
                errStrategy(imageView)
                return
            }
            GlideWrapper.with(context).asBitmap().load(it).listener(object : RequestWrapperListener<Bitmap> {
                override fun onLoadFailed(e: GlideWrapperException?, o: Any?, b: Boolean): Boolean {
                    errStrategy(imageView)
                    return false
                }

                override fun onResourceReady(resource: Bitmap, o: Any?, b: Boolean): Boolean {
                    return false
                }
            }).into(imageView)
        } ?: errStrategy(imageView)
    }


    /**
     * Row events delivered to whoever sets onItemClickListener; each callback passes the row
     * itself.
     */
    interface OnItemClickListener {
        fun onItemClick(destItemView: DestItemView)
        fun onRightJump(destItemView: DestItemView)
    }
}
