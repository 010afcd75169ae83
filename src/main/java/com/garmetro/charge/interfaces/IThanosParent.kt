/*
 * Contract for hosts that expose a ThanosFragment and can refresh their page.
 */
package com.garmetro.charge.interfaces

import com.garmetro.charge.thanos.ThanosFragment

interface IThanosParent {
    fun getThanosFragment(): ThanosFragment
    fun refreshPage()
}
