package com.didi.nav.driving.sdk.poi.search.view

/** Map padding (dp) of the search result page: left, top (below the toolbar), right, bottom. */
const val DRIVING_PADDING_LEFT = 9
const val DRIVING_PADDING_TOP = 55
const val DRIVING_PADDING_RIGHT = 9
const val DRIVING_PADDING_BOTTOM = 55

/** Height of the search bar above the result panel, added to the toolbar height in the best-view padding. */
const val DRIVING_CALLCAR_SEARCH_TOP_HEIGHT = 56

/**
 * The heights are dp and must be converted to px before use: 300 dp is 900 px at density 3.
 */
object ViewConst {
    /** Middle (list) height of the result panel in dp, by the level of the place the page stands on (0 to 2). */
    val mMiddleStateHeightPropArray = intArrayOf(170, 300, 400)
}
