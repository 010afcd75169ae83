package com.didi.nav.driving.sdk.poi.search.viewmodel

import com.didi.nav.driving.sdk.poi.search.view.BestViewStrategy

/** The search page's map as the result container's best-view strategy uses it. */
class PoiSearchMapView(val map: BestViewStrategy.IVisibleRegionCallback)
