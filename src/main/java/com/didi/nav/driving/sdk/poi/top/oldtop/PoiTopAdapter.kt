/*
 * Shows a ranked list of places as one header row followed by one card per place. `updateData`
 * swaps in the place list and redraws every row, and `getItemViewType` splits rows into the header
 * at position 0 and cards after it. The header copies its tabs and saved tab scroll offset from
 * `mViewModel`, and takes its style, title icon and tab listeners from this adapter's public
 * fields. Card clicks reach `onItemClickListener` with the place's list index, not the adapter
 * position.
 */
package com.didi.nav.driving.sdk.poi.top.oldtop

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.didi.nav.driving.sdk.R
import com.didi.nav.driving.sdk.base.utils.setMarginBottom
import com.didi.nav.driving.sdk.poi.top.model.PoiDetail
import com.didi.nav.driving.sdk.poi.top.model.PoiTopTab
import com.didi.nav.driving.sdk.poi.top.model.TabStyle
import com.didi.nav.driving.sdk.poi.top.view.BaseTabLayout
import com.didi.nav.driving.sdk.poi.top.viewmodel.PoiTopViewModel
import com.didi.sdk.map.web.utils.SelfDisplayUtils

class PoiTopAdapter(
    var mContext: Context?,
    var mViewModel: PoiTopViewModel
) :
    RecyclerView.Adapter<PoiTopAdapter.VH>() {
    /************************ field ********************************/
    var tabStyle: TabStyle? = null
    /**
     * Passed to the header on every header bind; a null or empty value makes the header skip
     * loading the icon.
     */
    var titleIconUrl: String? = null
    private val TAG = "PoiTopAdapter"


    /**
     * The header type is returned only for position 0; every later position is a card.
     */
    private val ITEM_TYPE_HEADER = 1
    private val ITEM_TYPE_CARD = 2
    var onTabListener: BaseTabLayout.OnCustomTabSelectedListener? = null
    var onScrollChangedListener: BaseTabLayout.OnCustomTabScrollChangedListener? = null
    var onItemClickListener: OnItemClickListener? = null
    /**
     * Extra bottom margin, in pixels, for the last card only: 24dp converted once when the adapter
     * is built, using `mContext`.
     */
    private val BOTTOM_MARGIN = SelfDisplayUtils.dip2px(mContext, 24f)

    //默认显示一键叫车
    var isShowButtonCallCar = true

    /**
     * Card at adapter position p shows element p - 1, because position 0 is taken by the header.
     */
    private var poiDetailList: List<PoiDetail> = emptyList()

    /**
     * Keeps the given list reference and redraws every row, so the header also re-reads tabs from
     * the view model.
     */
    fun updateData(poiDetailList: List<PoiDetail>) {
        this.poiDetailList = poiDetailList
        notifyDataSetChanged()
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val vh = if (viewType == ITEM_TYPE_HEADER) {
            val headerView = LayoutInflater.from(mContext)
                .inflate(
                    R.layout.selfdriving_poi_top_list_item_header_view,
                    parent,
                    false
                ) as PoiTopHeaderView

                VHHeader(headerView)
        } else {
            val card = LayoutInflater.from(mContext)
                .inflate(R.layout.selfdriving_poi_top_list_item_view, parent, false) as PoiRankCard

            VHItem(card)
        }
        return vh
    }

    /**
     * An empty list shows nothing, not even the header; 3 places give 4 rows (header plus 3
     * cards).
     */
    override fun getItemCount(): Int {
        val size = poiDetailList.size
        return if (size == 0) size else size + 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) ITEM_TYPE_HEADER else ITEM_TYPE_CARD
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        if (holder is VHHeader) {
            val list = mutableListOf<PoiTopTab>()
            // Copies the view model's tabs into a new list before handing them to the header.
            list.addAll(mViewModel.tabs)
            holder.poiTopHeaderView.setTabStyle(tabStyle)
            holder.poiTopHeaderView.initTabs(list)
            holder.poiTopHeaderView.updateTitleIcon(titleIconUrl)
            // Listeners are added through the header's add methods each time the header row is
            // bound.
            onTabListener?.let {
                holder.poiTopHeaderView.addOnCustomTabSelectedListener(it)
            }
            onScrollChangedListener?.let {
                holder.poiTopHeaderView.addOnCustomScrollChangedListener(it)
            }
            // Restores the tab bar's horizontal offset from the view model after the tabs are
            // rebuilt.
            holder.poiTopHeaderView.poiTabLayout?.scrollTo(mViewModel.topTabScrollX, 0)
        } else {
            val index = position - 1
            // Skips binding when the position has no matching place, e.g. position 4 with only 3
            // places.
            if (index in 0 until poiDetailList.size) {
                val poiDetail = poiDetailList[index]
                val poiRankCard = (holder as VHItem).poiRankCard
                poiRankCard.updateIcon(poiDetail.imageUrl)
                poiRankCard.updateTopInfo(poiDetail.topInfo)
                poiRankCard.updatePoiName(poiDetail.name)
                // Null score/price or feature lists are passed as empty lists, so the card always
                // receives a non-null list.
                poiRankCard.fillScoreAndPrice(poiDetail.scorePrice ?: emptyList())
                poiRankCard.fillSecondDeepInfos(poiDetail.featureDistance ?: emptyList())
                // Only the first heat entry is shown; a null or empty list passes null.
                poiRankCard.updateHotInfo(poiDetail.travelHeat?.getOrNull(0))
                poiRankCard.updatePoiLabels(poiDetail.tag)
                poiRankCard.updateBottomInfo(
                    isShowButtonCallCar,
                    poiDetail.taxiButton,
                    poiDetail.recommendation
                )
                // Recycled cards must have their margin reset to 0, or a former last card would
                // keep the extra gap.
                if (index == poiDetailList.lastIndex) {//最后一个
                    poiRankCard.setMarginBottom(BOTTOM_MARGIN)
                } else {
                    poiRankCard.setMarginBottom(0)
                }
                // Callbacks report `position - 1`, the index into the place list, using the
                // position captured at bind time.
                poiRankCard.onCardClickListener = (object : PoiRankCard.OnCardClickListener {
                    override fun onItemClick() {
                        onItemClickListener?.onItemClick(position - 1)
                    }

                    override fun onCallCarClick() {
                        onItemClickListener?.onCallCarClick(position - 1)
                    }
                })

            }
        }

    }

    open inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class VHItem(var poiRankCard: PoiRankCard) : VH(poiRankCard)

    inner
    class VHHeader(var poiTopHeaderView: PoiTopHeaderView) : VH(poiTopHeaderView)

    /**
     * Both callbacks take the index of the place in the list last passed to `updateData`.
     */
    interface OnItemClickListener {
        fun onItemClick(pos: Int)
        fun onCallCarClick(pos: Int)
    }
}
