package com.didi.nav.driving.sdk.poi.search.viewmodel

/**
 * The place the search page stands on: how the page was opened on it ([PoiSearchViewModel.OPTION_DETAIL]:
 * from its detail card) and its panel level.
 */
class CurPoiModel(val option: Int, val level: Int)
