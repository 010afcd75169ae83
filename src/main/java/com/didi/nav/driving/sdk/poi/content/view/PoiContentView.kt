/*
 * Shows one POI content page: an editor header, a square image pager with a position counter,
 * folding body text, a POI card and labels, plus loading and error states. Each constructor
 * inflates the layout, sizes the image area and wires the back button, and setData then fills each
 * section from a PoiContentData. User actions are not handled here but reported as string keys
 * such as "back", "poicard", "carcalling" and "refresh" through the MutableLiveData given to
 * setClickEvent. The fold layout calls back through resetLayoutListener to move the card, and
 * setIndicator updates the counter and tracks image exposure using the adapter's tag status.
 */
package com.didi.nav.driving.sdk.poi.content.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.lifecycle.MutableLiveData
import androidx.viewpager.widget.ViewPager

import com.didi.nav.driving.glidewrapper.GlideWrapper
import com.didi.nav.driving.sdk.R
import com.didi.nav.driving.sdk.homeact.RoundImageView
import com.didi.nav.driving.sdk.poi.content.adapter.PoiContentImageAdapter
import com.didi.nav.driving.sdk.poi.content.model.PoiContentData
import com.didi.nav.driving.sdk.util.SelfDrivingOmega
import com.didi.sdk.map.web.utils.SelfDisplayUtils
import com.didi.sdk.util.Utils

class PoiContentView : FrameLayout {

    /**
     * Created on first use; setData and setIndicator share this instance, so count and
     * getTagStatus reflect the images passed in the last setData.
     */
    private val mAdapter: PoiContentImageAdapter by lazy {
        PoiContentImageAdapter(context)
    }
    private var mScreenWidth: Int = 0
    private var mLoadErrView: View? = null
    /**
     * Stays null until setClickEvent is called, and every listener writes through ?., so clicks
     * before that are dropped.
     */
    internal var mClickEvent: MutableLiveData<String>? = null

    /**
     * All three constructors repeat the same setup, so a change must go into each. Setting both
     * width and height to the screen width makes the image area square, for example 1080 x 1080 on
     * a 1080 px wide screen.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.selfdriving_poi_content_layout, this)
        mScreenWidth = SelfDisplayUtils.getScreenWidth(context)
        findViewById<FrameLayout>(R.id.selfdriving_poi_content_image_container).layoutParams.height = mScreenWidth
        findViewById<FrameLayout>(R.id.selfdriving_poi_content_image_container).layoutParams.width = mScreenWidth
        findViewById<ImageView>(R.id.selfdriving_poi_content_back).setOnClickListener {
            mClickEvent?.value = "back"
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.selfdriving_poi_content_layout, this)
        mScreenWidth = SelfDisplayUtils.getScreenWidth(context)
        findViewById<FrameLayout>(R.id.selfdriving_poi_content_image_container).layoutParams.height = mScreenWidth
        findViewById<FrameLayout>(R.id.selfdriving_poi_content_image_container).layoutParams.width = mScreenWidth
        findViewById<ImageView>(R.id.selfdriving_poi_content_back).setOnClickListener {
            mClickEvent?.value = "back"
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.selfdriving_poi_content_layout, this)
        mScreenWidth = SelfDisplayUtils.getScreenWidth(context)
        findViewById<FrameLayout>(R.id.selfdriving_poi_content_image_container).layoutParams.height = mScreenWidth
        findViewById<FrameLayout>(R.id.selfdriving_poi_content_image_container).layoutParams.width = mScreenWidth
        findViewById<ImageView>(R.id.selfdriving_poi_content_back).setOnClickListener {
            mClickEvent?.value = "back"
        }
    }

    fun setClickEvent(clickEvent: MutableLiveData<String>) {
        mClickEvent = clickEvent
    }

    /**
     * A null data returns before any view is touched, leaving the previous content shown.
     */
    fun setData(data: PoiContentData?, cId: String?, requestId: String?) {
        data ?: return
        findViewById<TextView>(R.id.driving_poi_content_editor_name).text = data.userName
        // The avatar is only requested when a URL is present; otherwise the view keeps whatever
        // drawable it already had.
        if (data.userImg != null) {
            GlideWrapper.with(context.applicationContext).load(data.userImg).circleCrop()
                ?.placeholder(R.drawable.selfdriving_poi_content_avatar_bg)?.error(R.drawable.selfdriving_poi_content_avatar_bg)?.into(findViewById<android.widget.ImageView>(R.id.driving_poi_content_editor_avatar))
        }
        findViewById<TextView>(R.id.driving_title_poi_content).text = data.title
        // Posted so the title has been laid out and its height is known; the fold layout gets that
        // height, this view's measuredHeight and the listener that moves the card.
        findViewById<TextView>(R.id.driving_title_poi_content).post{
            findViewById<PoiContentFoldLayout>(R.id.driving_poi_content).setContentData(data.content, cId, requestId, findViewById<TextView>(R.id.driving_title_poi_content).height, measuredHeight, resetLayoutListener())

        }
        // The adapter receives its list before it is attached to the pager.
        mAdapter.setData(data.imgList, cId, requestId)
        findViewById<ViewPager>(R.id.driving_viewpager).adapter = mAdapter
        // The counter is shown only when the image list has at least one item, starting from the
        // pager's current page, for example "1/3" for three images on page 0.
        var indicatorVisibility = View.GONE
        if (data.imgList != null && !data.imgList.isNullOrEmpty()) {
            indicatorVisibility = View.VISIBLE
            setIndicator(data, findViewById<ViewPager>(R.id.driving_viewpager).currentItem, cId, requestId)
        }
        findViewById<TextView>(R.id.selfdriving_poi_content_image_indicator).apply {
            visibility = indicatorVisibility
        }
        findViewById<ViewPager>(R.id.driving_viewpager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Each page change refreshes the counter and tracking with the data, cId and requestId
            // captured from this setData call.
            override fun onPageSelected(position: Int) {
                setIndicator(data, position, cId, requestId)
            }
        })
        findViewById<TextView>(R.id.driving_poi_content_title).text = data.poiName
        // The POI picture is skipped for a null URL, and loadIcon also skips an empty one.
        data.poiImgUrl?.let {
            loadIcon(it, findViewById<RoundImageView>(R.id.driving_poi_content_pic))
        }
        findViewById<View>(R.id.selfdriving_poi_content_card).setOnClickListener {
            mClickEvent?.value = "poicard"
        }
        findViewById<TextView>(R.id.driving_poi_content_take_taxi).setOnClickListener {
            mClickEvent?.value = "carcalling"
        }
        findViewById<PoiContentDeepInfoLayout>(R.id.driving_poi_content_info_container).apply {
            setInDepthInfo(data.priceScore)
        }
        findViewById<PoiContentLabelLayout>(R.id.driving_poi_content_bottom_info_container).apply {
            addLabels(data.bottomLabels)
        }
    }

    // Places the card below the folded content, or at the parent's bottom when unfolded.
    internal fun resetLayoutListener() =
        object : PoiContentFoldLayout.ResetLayoutListener {
            // Removing the opposite rule first leaves the card with a single vertical anchor.
            // Nothing changes if the card's params are not RelativeLayout params.
            override fun onResetLayoutParams(isFold: Boolean) {
                (findViewById<View>(R.id.selfdriving_poi_content_card).layoutParams as? RelativeLayout.LayoutParams)?.run {
                    if (isFold) {
                        removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                        addRule(RelativeLayout.BELOW, R.id.driving_poi_content)
                    } else {
                        removeRule(RelativeLayout.BELOW)
                        addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    }
                }
            }
        }

    internal fun setIndicator(data: PoiContentData, position: Int, cId: String?, requestId: String?) {
        // A null or empty list gives size 0; position 1 with three images gives "2/3".
        val size = if (data.imgList.isNullOrEmpty()) 0 else data.imgList!!.size
        findViewById<TextView>(R.id.selfdriving_poi_content_image_indicator)?.apply {
            text = "${position + 1}/$size"
        }
        // True only when position lies inside the list and that image's tag is non-empty; a null
        // item or tag yields false.
        var isTagExist =
            !data.imgList.isNullOrEmpty() && position >= 0 && size > position && data.imgList!![position]?.tag?.let {
                it.isNotEmpty()
            } ?: false
        // The page view is found by findViewWithTag(position), which matches only a view whose tag
        // equals this Integer; if no page view matches, no tracking event is sent.
        val count = mAdapter.count
        if (position >= 0 && count > position) {
            findViewById<ViewPager>(R.id.driving_viewpager).findViewWithTag<View>(position)
                ?.findViewById<PoiContentTagContainer>(R.id.selfdriving_label_container)?.let { tagLayout ->
                    SelfDrivingOmega.trackContPageImgSW(cId, requestId, position, mAdapter.getTagStatus(isTagExist, tagLayout))
                }
        }

    }

    /**
     * A null or empty icon leaves the view unchanged; the same placeholder is shown while loading
     * and on failure.
     */
    private fun loadIcon(icon: String?, imageView: ImageView) {
        if (context == null) {
            return
        }
        if (!icon.isNullOrEmpty()) {
            GlideWrapper.with(context.applicationContext)
                .load(icon)
                .placeholder(R.drawable.selfdriving_poi_content_placeholder)
                .error(R.drawable.selfdriving_poi_content_placeholder)
                .into(imageView)
        }
    }

    fun onDestroy() {

    }

    fun showLoadingView() {
        findViewById<View>(R.id.ll_poi_content_loading_view).visibility = View.VISIBLE
    }

    /**
     * Only hides the loading view; an error view shown earlier keeps its own visibility.
     */
    fun showContentView() {
        findViewById<View>(R.id.ll_poi_content_loading_view).visibility = View.GONE
    }

    /**
     * The ViewStub is inflated once and its result cached in mLoadErrView, since a stub cannot be
     * inflated a second time; later calls just show it again.
     */
    fun showErrorView() {
        if (mLoadErrView == null) {
            val stub = findViewById<ViewStub>(R.id.vs_poi_content_load_err_view)
            mLoadErrView = stub.inflate()
        }
        mLoadErrView?.visibility = View.VISIBLE
        // The listener is set again on each call, replacing the earlier one. Rapid repeat taps are
        // ignored, and a retry swaps the error view for the loading view, so the caller must later
        // call showContentView or showErrorView.
        findViewById<LinearLayout>(R.id.ll_load_retry).setOnClickListener {
            if (Utils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            mClickEvent?.value = "refresh"
            mLoadErrView?.visibility = View.GONE
            showLoadingView()
        }
    }

    fun smoothScrollToTop() {
        // Scrolls to the top of the page content; the safe call skips the scroll if the lookup
        // returns null.
        findViewById<ScrollView>(R.id.selfdriving_poi_content_sv)?.smoothScrollTo(0, 0)
    }

    companion object {
        const val LEFT_MARGIN = 115
        const val RIGHT_MARGIN = 32;
    }
}
