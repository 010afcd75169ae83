package com.didi.nav.driving.sdk.poi.search.view

import android.widget.LinearLayout
import com.didi.nav.driving.sdk.R

/**
 * Stores the measured height of the top search container in the [PoiSearchResultContainer].
 */
internal class TopContainerMeasureTask(
        private val resultContainer: PoiSearchResultContainer
) : Runnable {

    /**
     * Meant to run after layout, since measuredHeight stays zero until the container has been
     * measured.
     */
    override fun run() {
        resultContainer.mTopViewHeight =
                resultContainer.findViewById<LinearLayout>(R.id.selfdriving_poi_search_top_container).measuredHeight
    }

}
