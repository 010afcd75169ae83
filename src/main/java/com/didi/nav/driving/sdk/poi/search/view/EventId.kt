package com.didi.nav.driving.sdk.poi.search.view

/**
 * The event ids the search result panel reports through [com.didi.nav.driving.sdk.poi.search.viewmodel.PoiSearchViewModel.uTrackerReport].
 */
object EventId {
    /** The "more" button under the results. */
    const val E_0Y_POI_SEARCHRESULT_CK = "0y_poi_searchresult_ck"

    /** The search bar, leaving the expanded (new place) panel. */
    const val E_0Y_POI_NEWPLACE_BACK_CK = "0y_poi_newplace_back_ck"

    /** The search bar, leaving the result panel. */
    const val E_0Y_POI_SEARCHRESULT_BACK_CK = "0y_poi_searchresult_back_ck"
}
