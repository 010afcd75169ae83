package com.didi.nav.driving.sdk.poi.search.view

import android.view.View

/**
 * [View.OnClickListener] that posts to the view model's open-rec-and-sug event.
 *
 * @param resultContainer the [PoiSearchResultContainer]
 */
internal class OpenRecAndSugClickListener(
        private val resultContainer: PoiSearchResultContainer
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Any value change notifies observers; the posted 0 carries no meaning of its own.
        resultContainer.mViewModel.getOpenRecAndSugEvent().value = 0
    }

}
