/*
 * Landscape variant of DestBaseView, whose card width and left margin are set by the caller and
 * whose selected row is scrolled into view. initConfig stores the width and listener and resizes
 * llParkCard; setCardWidth repeats only the resize. Time ticks are forwarded to the nav bar.
 */
package com.didi.nav.driving.sdk.destrec

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import com.didi.nav.driving.sdk.R

class DestRecLandscapeView : DestBaseView {
    private var landCardWidth = 0

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun initConfig(cardWidth: Int, listerner: IViewControllerListener?) {
        landCardWidth = cardWidth
        mListener = listerner
        llParkCard.layoutParams = llParkCard.layoutParams.apply {
            width = cardWidth
        }
    }

    override fun setCardWidth(cardWidth: Int) {
        landCardWidth = cardWidth
        llParkCard.layoutParams = llParkCard.layoutParams.apply {
            width = cardWidth
        }
    }

    override fun showSelectItem(index: Int) {
        mScrollView.post {
            if (index >= 0 && mItems.size > index) {
                // Assumes every row is itemHeight tall: index 2 with itemHeight 60 scrolls to y
                // 120. The check runs inside the posted block, so out-of-range indices are ignored
                // at that time.
                mScrollView.scrollTo(0,itemHeight * index)
            }
        }
    }

    override fun setCardLeftMargin(leftMargin: Int) {
        (llParkCard.layoutParams as ViewGroup.MarginLayoutParams).run {
            this.leftMargin = leftMargin
            llParkCard.layoutParams = this
        }
    }

    override fun getInflateLayoutId(): Int {
        return R.layout.selfdriving_fragment_dest_rec_landspace
    }

    override fun onActionTimeTick() {
        mNavBar.onActionTimeTick()
    }
}
