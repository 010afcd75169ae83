package com.didi.nav.driving.sdk.poi.search.view

import android.view.View
import android.widget.TextView
import com.didi.nav.driving.sdk.R

/**
 * [View.OnClickListener] for the "more" button at the bottom of the results. It hides the button
 * and slides the result sheet to its middle height.
 *
 * @param resultContainer the [PoiSearchResultContainer]
 */
internal class MoreBottomClickListener(
        private val resultContainer: PoiSearchResultContainer
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Looked up on every click rather than held, so it always acts on the container's current
        // view; the button is hidden before the sheet starts sliding.
        val moreBottom = resultContainer.findViewById<TextView>(R.id.more_bottom)
        moreBottom.visibility = View.GONE

        resultContainer.smoothSlideToHeight(resultContainer.mMiddleStateHeight)
        resultContainer.mViewModel.setSearchMode(2)
        resultContainer.mViewModel.doBestView(0)
    }

}
