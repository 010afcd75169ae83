/*
 * An abstract destination-recommendation card that inflates a layout chosen by the subclass, finds
 * its card, button, container, scroll and status-bar views, and sends the two button taps to a
 * listener that initConfig supplies later. Callers fill the card with removeAllItems and then
 * addItem, which keep the container's children and mItems in the same order. setBottomBar restyles
 * both buttons from bar info, changing only the properties that are present and that parse.
 * Callers that need the card's height wait on requestOnceCardLayout and then read getCardHeight.
 */
package com.didi.nav.driving.sdk.destrec

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import com.didi.nav.driving.sdk.R
import com.didi.nav.driving.sdk.base.utils.parseColor
import com.didi.nav.ui.widget.full.landscape.FullNavStatusBarLSView
import com.didi.sdk.map.web.utils.SelfDisplayUtils
import com.didi.nav.sdk.common.utils.UtilsFunction
import com.sdk.poibase.model.recsug.OptionalBarInfo

/**
 * 目的地推荐卡片 基类
 */
abstract class DestBaseView : RelativeLayout, IDestActionView {
    /**
     * All three constructors run the same setup. getInflateLayoutId is called here, during
     * construction, so a subclass override must not rely on that subclass's own fields, which are
     * not yet initialized.
     */
    constructor(context: Context) : super(context) {
        View.inflate(context, getInflateLayoutId(), this)
        // 149dp is converted to pixels for the current density. This class stores the value but
        // never reads it.
        itemHeight = SelfDisplayUtils.dip2px(getContext(), 149.0f)
        // Before the view is attached, rootView is this view itself, so each lookup searches the
        // layout just inflated.
        llParkCard = rootView.findViewById(R.id.ll_dest_rec_card)
        tvToNavi = rootView.findViewById(R.id.tv_go_to_navi)
        tvFinishNav = rootView.findViewById(R.id.tv_finish_nav)
        llDestContainer = rootView.findViewById(R.id.ll_dest_card_container)
        mScrollView = rootView.findViewById(R.id.sv_card_scrollview)
        mNavBar = rootView.findViewById(R.id.desc_nav_bar)
        // An empty listener makes the card clickable, so it consumes taps instead of passing them
        // to views behind it.
        llParkCard.setOnClickListener { }
        tvToNavi.setOnClickListener {
            // Unlike the finish button, this one forwards every tap without a fast-click check.
            mListener?.onGoToNav()
        }
        tvFinishNav.setOnClickListener {
            // Taps that arrive within UtilsFunction's fast-click window are dropped, so a quick
            // double tap calls onFinishNav once.
            if (!UtilsFunction.isFastClick()) {
                mListener?.onFinishNav()
            }
        }
    }

    /**
     * Same setup as the single-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, getInflateLayoutId(), this)
        itemHeight = SelfDisplayUtils.dip2px(getContext(), 149.0f)
        llParkCard = rootView.findViewById(R.id.ll_dest_rec_card)
        tvToNavi = rootView.findViewById(R.id.tv_go_to_navi)
        tvFinishNav = rootView.findViewById(R.id.tv_finish_nav)
        llDestContainer = rootView.findViewById(R.id.ll_dest_card_container)
        mScrollView = rootView.findViewById(R.id.sv_card_scrollview)
        mNavBar = rootView.findViewById(R.id.desc_nav_bar)
        llParkCard.setOnClickListener { }
        tvToNavi.setOnClickListener {
            mListener?.onGoToNav()
        }
        tvFinishNav.setOnClickListener  {
            if (!UtilsFunction.isFastClick()) {
                mListener?.onFinishNav()
            }
        }
    }

    /**
     * Same setup as the single-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, getInflateLayoutId(), this)
        itemHeight = SelfDisplayUtils.dip2px(getContext(), 149.0f)
        llParkCard = rootView.findViewById(R.id.ll_dest_rec_card)
        tvToNavi = rootView.findViewById(R.id.tv_go_to_navi)
        tvFinishNav = rootView.findViewById(R.id.tv_finish_nav)
        llDestContainer = rootView.findViewById(R.id.ll_dest_card_container)
        mScrollView = rootView.findViewById(R.id.sv_card_scrollview)
        mNavBar = rootView.findViewById(R.id.desc_nav_bar)
        llParkCard.setOnClickListener { }
        tvToNavi.setOnClickListener {
            mListener?.onGoToNav()
        }
        tvFinishNav.setOnClickListener {
            if (!UtilsFunction.isFastClick()) {
                mListener?.onFinishNav()
            }
        }
    }

    /**
     * Stays null until initConfig runs, and the safe calls make button taps do nothing before
     * then.
     */
    protected var mListener: IViewControllerListener? = null
    /**
     * Holds the same item views as llDestContainer, in insertion order.
     */
    protected val mItems = ArrayList<DestItemView>()

    /**
     * 子item高度
     */
    protected var itemHeight = 0
    protected lateinit var llParkCard: LinearLayout
    protected lateinit var tvToNavi: RectTextView
    protected lateinit var tvFinishNav: RectTextView
    protected lateinit var llDestContainer: LinearLayout
    protected lateinit var mScrollView: ScrollView
    protected lateinit var mNavBar: FullNavStatusBarLSView

    abstract fun getInflateLayoutId(): Int

    /**
     * cardWidth is ignored here; only the listener is kept.
     */
    override fun initConfig(cardWidth: Int, iViewControllerListener: IViewControllerListener?) {
        mListener = iViewControllerListener
    }

    /**
     * A null optionBar or a null bar leaves that button as it is. A present bar always sets the
     * text, but a color is applied only when parseColor returns non-null.
     */
    override fun setBottomBar(optionBar: OptionalBarInfo?) {
        if (optionBar?.leftBar != null) {
            tvFinishNav.text = optionBar.leftBar.content
            val finishColor = optionBar.leftBar.contentColor.parseColor()
            if (finishColor != null) {
                tvFinishNav.setTextColor(finishColor)
            }
            val fBgColor = optionBar.leftBar.backgroundColor.parseColor()
            if (fBgColor != null) {
                tvFinishNav.setRectBackground(fBgColor)
            }
            if (optionBar.leftBar.frameInfo != null) {
                // A frame width of 0 or less becomes 1; for example, -3 gives 1 and 2 stays 2.
                val width = if (optionBar.leftBar.frameInfo.width > 0) optionBar.leftBar.frameInfo.width else 1
                val strokeColor = optionBar.leftBar.frameInfo.color.parseColor()
                // Without a parsable color, the stroke uses setStroke's one-argument form, keeping
                // the button's own stroke color.
                if (strokeColor == null) {
                    tvFinishNav.setStroke(width)
                } else {
                    tvFinishNav.setStroke(width, strokeColor)
                }
            }
        }

        // The right bar sets only text, text color and background; its frame info is not read.
        if (optionBar?.rightBar != null) {
            tvToNavi.text = optionBar.rightBar.content
            val finishColor = optionBar.rightBar.contentColor.parseColor()
            if (finishColor != null) {
                tvToNavi.setTextColor(finishColor)
            }
            val fBgColor = optionBar.rightBar.backgroundColor.parseColor()
            if (fBgColor != null) {
                tvToNavi.setRectBackground(fBgColor)
            }
        }
    }

    /**
     * No-op hooks for subclasses to override.
     */
    override fun setCardWidth(cardWidth: Int) {

    }

    override fun setCardLeftMargin(leftMargin: Int) {
    }

    override fun showSelectItem(index: Int) {

    }

    /**
     * Clears both the container and the list, so they stay in step.
     */
    override fun removeAllItems() {
        llDestContainer.removeAllViews()
        mItems.clear()
    }

    override fun addItem(destItemView: DestItemView) {
        llDestContainer.addView(destItemView)
        mItems.add(destItemView)
    }

    /**
     * Returns the backing list itself, so later addItem and removeAllItems calls show through it.
     */
    override fun getAllItems(): List<DestItemView> {
        return mItems
    }

    /**
     * Reads 0 until the card has been laid out.
     */
    override fun getCardHeight(): Int {
        return llParkCard.height
    }

    override fun requestOnceCardLayout(onGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener) {
        // The wrapper removes itself before calling the caller's listener, so each call fires
        // exactly once, on the next global layout pass.
        llParkCard.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                llParkCard.viewTreeObserver.removeOnGlobalLayoutListener(this)
                onGlobalLayoutListener.onGlobalLayout()
            }
        })
    }
}
