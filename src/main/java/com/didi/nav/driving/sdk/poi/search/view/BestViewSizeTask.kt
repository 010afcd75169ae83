/*
 * Runnable that, when run, copies the best view's measured height into the result container's view
 * model; its other constructor arguments are never read.
 */
package com.didi.nav.driving.sdk.poi.search.view

import android.view.View
import androidx.fragment.app.Fragment
import com.didi.nav.driving.sdk.poi.search.viewmodel.PoiSearchViewModel
import com.didi.nav.driving.sdk.widget.BestView

internal class BestViewSizeTask(
        private val bestView: BestView,
        private val resultContainer: PoiSearchResultContainer,
        private val poiSearchViewModel: PoiSearchViewModel,
        private val topView: View,
        private val fragment: Fragment
) : Runnable {

    override fun run() {
        // Reads 0 if run before the view has been measured.
        resultContainer.mViewModel.setBestViewHeight(bestView.measuredHeight)
    }

}
