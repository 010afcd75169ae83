/*
 * Panel of activity cards: cards are added, cleared, shown or hidden as a whole.
 */
package com.didi.nav.driving.sdk.homeact

import com.didi.nav.driving.sdk.homeact.card.BaseCard

interface IPanelActView {
    fun addCard(card: BaseCard)
    fun removeAllCard()
    fun hide()
    fun show()
    fun checkActCardVisibility()
}
