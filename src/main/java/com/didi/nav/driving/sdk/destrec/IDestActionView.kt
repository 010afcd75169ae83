/*
 * Operations a destination card view offers its controller: managing items and the bottom bar,
 * sizing and placing the card, scrolling to a selected item and receiving time ticks.
 */
package com.didi.nav.driving.sdk.destrec

import android.view.ViewTreeObserver
import com.sdk.poibase.model.recsug.OptionalBarInfo

interface IDestActionView {
    fun getCardHeight(): Int
    fun getAllItems(): List<DestItemView>
    fun setBottomBar(optionBar: OptionalBarInfo?)
    fun addItem(item: DestItemView)
    fun removeAllItems()
    fun requestOnceCardLayout(listener: ViewTreeObserver.OnGlobalLayoutListener)
    fun initConfig(cardWidth: Int, listener: IViewControllerListener?)
    fun setCardWidth(cardWidth: Int)
    fun setCardLeftMargin(leftMargin: Int)
    // 显示选择到的item
    fun showSelectItem(index: Int)
    fun onActionTimeTick();
}
