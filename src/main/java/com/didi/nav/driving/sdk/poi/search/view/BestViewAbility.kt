/*
 * Adapts the best-view presenter's callback to the result container's view model, forwarding every
 * dynamic best-view type except 3 unchanged.
 */
package com.didi.nav.driving.sdk.poi.search.view

import com.didi.nav.driving.sdk.widget.BestViewPresenter

internal class BestViewAbility(
        private val resultContainer: PoiSearchResultContainer
) : BestViewPresenter.IBestViewAbility {

    override fun doBestView(dynamicBestType: Int) {
        // type 3 is not forwarded to the view model
        if (dynamicBestType == 3) {
            return
        }
        resultContainer.mViewModel.doBestView(dynamicBestType)
    }

}
