/*
 * Rebuilds the bottom activity cards from a response. Each panel's type picks a card factory
 * registered at construction, and the cards produced are added to the panel view in order.
 * isActEmpty records whether any card was built, which decides whether getDefaultHeight reports 0
 * or the 56 dp height. Pause and resume are passed on to the factory manager. The context is held
 * weakly, so an update after it is gone just empties the view.
 */
package com.didi.nav.driving.sdk.homeact

import android.content.Context

import com.didi.common.map.util.CollectionUtil
import com.didi.nav.driving.sdk.homeact.factory.ActCarouselFactory
import com.didi.nav.driving.sdk.homeact.factory.ActNormalFactory
import com.didi.nav.driving.sdk.homeact.factory.ActPersonalCardFactory
import com.didi.nav.driving.sdk.homeact.factory.ICardFactory
import com.didi.nav.driving.sdk.homeact.factory.TopListCardFactory
import com.didi.nav.driving.sdk.homeact.model.HomeActResponse
import com.didi.nav.sdk.common.utils.UtilsFunction

import java.lang.ref.WeakReference

class BannerActPresenter(
    private val iPanelActView: IPanelActView,
    private val iAbility: IActAbility
) {

    /**
     * Set to true at the start of every update and to false once a card is added, so an update
     * that builds nothing reads as empty.
     */
    var isActEmpty = true
        private set

    private var mWrf: WeakReference<Context>? = WeakReference(iAbility.getContext())

    private var actCardFactoryManager = ActCardFactoryManager()

    val context: Context?
        get() = mWrf?.get()

    /**
     * Maps panel types 1 to 4 to their factories; a panel whose type yields no factory produces no
     * card.
     */
    init {
        actCardFactoryManager.run {
            clearTypeMapping()
            addTypeMapping(1, ActPersonalCardFactory())
            addTypeMapping(2, ActNormalFactory())
            addTypeMapping(3, ActCarouselFactory())
            addTypeMapping(4, TopListCardFactory())
        }
    }

    private var defaultShowHeight = UtilsFunction.dip(iAbility.getContext(), 56)

    fun show() {
        iPanelActView.show()
    }

    fun hide() {
        iPanelActView.hide()
    }

    fun updateAct(response: HomeActResponse, isSlide: Boolean) {
        isActEmpty = true
        val context = context
        if (context == null || CollectionUtil.isEmpty(response.bottomActPannels)) {
            iPanelActView.removeAllCard()
            return
        }

        iPanelActView.removeAllCard()
        // preCreate and afterCreate bracket the whole run of create calls.
        actCardFactoryManager.preCreate()
        var index = 0
        for (itemRes in response.bottomActPannels) {
            if (null == itemRes) {
                continue
            }

            val cardFactory: ICardFactory? = actCardFactoryManager.getCardFactory(itemRes.type)
            val card = cardFactory?.create(context, itemRes, iAbility)
            if (null != card) {
                // Indices start at 1 and count only cards actually added, so skipped panels leave
                // no gaps.
                card.index = ++index
                iPanelActView.addCard(card)
                isActEmpty = false
            }
        }
        actCardFactoryManager.afterCreate()
        // Reached whenever the response had panels, even if none of them produced a card.
        iAbility.onActDataChange(isSlide)
    }

    fun onPause() {
        actCardFactoryManager.onPause()
    }

    fun onResume() {
        actCardFactoryManager.onResume()
    }

    fun getDefaultHeight(): Int {
        return if (isActEmpty) {
            0
        } else {
            defaultShowHeight
        }
    }

    fun checkActsVisibility() {
        iPanelActView.checkActCardVisibility()
    }
}
