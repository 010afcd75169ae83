/*
 * Host side: supplies the fragment and decides whether the home popup may show.
 */
package com.didi.nav.driving.sdk.homeact

import androidx.fragment.app.Fragment

interface IHomeActAbility {
    fun onHomeBannerActChange(isSlide: Boolean)
    fun getFragment(): Fragment?
    fun isCanShowHomePopAct(): Boolean
}
