/*
 * Callbacks the activity presenters use to reach the host fragment, context and web pages.
 */
package com.didi.nav.driving.sdk.homeact

import android.content.Context
import androidx.fragment.app.Fragment

interface IActAbility {
    fun onActDataChange(canShowPopAct: Boolean) {}
    fun getContext(): Context?
    fun getFragment(): Fragment? = null
    fun goToWeb(url: String)
}
