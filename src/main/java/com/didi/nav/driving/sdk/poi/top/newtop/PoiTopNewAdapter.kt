/*
 * Feeds a RecyclerView with one header row followed by one ranked POI card per PoiDetail. Position
 * 0 is the header, which shows the view model's sub tabs, the title info and the saved tab scroll
 * offset. Every later position is shifted down by one to index poiDetailList. Callers set the
 * listeners, tabStyle and title info, then call updateData, which redraws every row. Card click
 * and collect callbacks report the data index, not the adapter position.
 */
package com.didi.nav.driving.sdk.poi.top.newtop

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.didi.nav.driving.sdk.R
import com.didi.nav.driving.sdk.base.utils.setMarginBottom
import com.didi.nav.driving.sdk.entrance.CollecttionAbility
import com.didi.nav.driving.sdk.poi.top.model.PoiDetail
import com.didi.nav.driving.sdk.poi.top.model.PoiTopTab
import com.didi.nav.driving.sdk.poi.top.model.TabStyle
import com.didi.nav.driving.sdk.poi.top.view.BaseTabLayout
import com.didi.nav.driving.sdk.poi.top.viewmodel.PoiTopNewViewModel
import com.didi.sdk.map.web.utils.SelfDisplayUtils
import com.didi.nav.sdk.common.utils.MR2Log
import com.didi.nav.sdk.common.utils.UtilsFunction

class PoiTopNewAdapter(
    var mContext: Context?,
    var mViewModel: PoiTopNewViewModel
) : RecyclerView.Adapter<PoiTopNewAdapter.VH>() {

    /**
     * Log tag used when a collect tap is rejected as a fast click.
     */
    val TAG = "PoiTopNewAdapter"

    /**
     * View type that getItemViewType returns only for position 0; onCreateViewHolder checks for
     * it.
     */
    private val ITEM_TYPE_HEADER = 1

    /**
     * Any view type other than the header inflates a rank card.
     */
    private val ITEM_TYPE_CARD = 2

    // 最后一个item距离底部高度
    private val LAST_ITEM_BOTTOM_MARGIN = SelfDisplayUtils.dip2px(mContext, 24f)

    private var poiDetailList: List<PoiDetail> = emptyList()
    /**
     * Until updateTitleInfo runs, the header shows empty city, recommend and background values.
     */
    private var titleInfo = TitleInfo()

    /**
     * Receives data indexes, already shifted past the header row.
     */
    var onItemClickListener: OnItemClickListener? = null

    /**
     * Passed to the header on each bind, so it must be set before data arrives to take effect.
     */
    var onTabListener: BaseTabLayout.OnCustomTabSelectedListener? = null

    var onScrollChangedListener: BaseTabLayout.OnCustomTabScrollChangedListener? = null

    var tabStyle: TabStyle? = null

    /**
     * Does not notify; the new title shows at the header's next bind, such as after updateData.
     */
    fun updateTitleInfo(titleInfo: TitleInfo) {
        this.titleInfo = titleInfo
    }

    /**
     * notifyDataSetChanged also rebinds the header, which re-applies tabs, title and saved scroll.
     */
    fun updateData(poiDetailList: List<PoiDetail>) {
        this.poiDetailList = poiDetailList
        notifyDataSetChanged()
    }

    /**
     * Casts the inflated root, so each layout's root must be the matching view class or binding
     * throws ClassCastException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return if (viewType == ITEM_TYPE_HEADER) {
            val view = LayoutInflater.from(mContext).inflate(R.layout.selfdriving_poi_top_new_list_item_header_view, parent, false)
            VHHeader(view as PoiTopNewHeaderView)
        } else {
            val view =
                LayoutInflater.from(mContext).inflate(R.layout.selfdriving_poi_top_new_list_item_view, parent, false)
            VHItem(view as PoiTopNewRankCard)
        }
    }

    /**
     * The header appears only with cards: an empty list gives 0 rows, five details give 6.
     */
    override fun getItemCount(): Int {
        return if (poiDetailList.size == 0) {
            poiDetailList.size
        } else {
            poiDetailList.size + 1
        }
    }

    /**
     * For example, position 3 is a card showing poiDetailList[2].
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            ITEM_TYPE_HEADER
        } else {
            ITEM_TYPE_CARD
        }
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
       if (holder is VHHeader) {
            // A fresh mutable copy of the view model's sub tabs.
            val list: MutableList<PoiTopTab> = ArrayList()
            list.addAll(mViewModel.subTabs)

            holder.poiTopHeaderView.setTabStyle(tabStyle)
            holder.poiTopHeaderView.initTabs(list)
            holder.poiTopHeaderView.updateTitleInfo(titleInfo.cityName, titleInfo.recommend, titleInfo.backgroundUrl)
            holder.poiTopHeaderView.addOnCustomTabSelectedListener(onTabListener)
            holder.poiTopHeaderView.addOnCustomScrollChangedListener(onScrollChangedListener)
            // Restores the tab strip's horizontal scroll saved in the view model; skipped if
            // poiTabLayout is null.
            holder.poiTopHeaderView.poiTabLayout?.scrollTo(mViewModel.topSubTabScrollX, 0)
        } else {
            val poiRankHolder = holder as VHItem
            // Converts the adapter position to a data index; the bounds check skips positions
            // outside the current list.
            val pos = position - 1

            if (pos >= 0 && pos < poiDetailList.size) {
                poiDetailList[pos].let { data ->
                    poiRankHolder.poiRankCard.updateIcon(data.imageUrl)
                    poiRankHolder.poiRankCard.updateTopInfo(data.topInfo)
                    poiRankHolder.poiRankCard.updatePoiName(data.name)
                    poiRankHolder.poiRankCard.fillScoreAndPrice(
                        (data.scorePrice ?: emptyList()).toMutableList(),
                    )
                    poiRankHolder.poiRankCard.fillSecondDeepInfos(
                        (data.featureDistance ?: emptyList()).toMutableList()
                    )
                    // Only the first travel heat entry is shown.
                    poiRankHolder.poiRankCard.updateHotInfo(data.travelHeat?.firstOrNull())
                    poiRankHolder.poiRankCard.updatePoiLabels(data.tag?.toMutableList())
                    poiRankHolder.poiRankCard.updateBottomInfo(data.recommendation)
                    poiRankHolder.poiRankCard.setCollected(
                        CollecttionAbility.checkPoiCollected(
                            data.poiId
                        )
                    )
                    // Holders are recycled, so non-last cards must reset the margin to 0 or a
                    // reused last card keeps its extra space.
                    if (pos == poiDetailList.lastIndex) {
                        poiRankHolder.poiRankCard.setMarginBottom(
                            LAST_ITEM_BOTTOM_MARGIN
                        )
                    } else {
                        poiRankHolder.poiRankCard.setMarginBottom(0)
                    }
                }

                // The listener is replaced on every bind and captures this position.
                poiRankHolder.poiRankCard.onCardClickListener = (object :
                    PoiTopNewRankCard.OnCardClickListener {
                    override fun onItemClick() {
                        onItemClickListener?.onItemClick(position - 1)
                    }

                    override fun onCollectClick() {
                        // Rapid repeat taps are logged and ignored without touching the collected
                        // state.
                        if (UtilsFunction.isFastClick()) {
                            MR2Log.i(TAG, "onCollectClick fail isFastClick")
                            return
                        }
                        // Flips the card's state right away, then reports the new state with the
                        // data index.
                        val newStatus = !poiRankHolder.poiRankCard.isCollected()
                        poiRankHolder.poiRankCard.setCollected(newStatus)
                        onItemClickListener?.onCollectClick(position - 1, newStatus)
                    }
                })
            }
        }

    }

    /**
     * Common base so onCreateViewHolder can return either the header or the card holder.
     */
    open inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class VHItem : VH {
        var poiRankCard: PoiTopNewRankCard
        constructor(poiRankCard: PoiTopNewRankCard) : super(poiRankCard) {
            this.poiRankCard = poiRankCard
        }
    }

    inner class VHHeader : VH {
        var poiTopHeaderView: PoiTopNewHeaderView
        constructor(poiTopHeaderView: PoiTopNewHeaderView) : super(poiTopHeaderView) {
            this.poiTopHeaderView = poiTopHeaderView
        }
    }

    data class TitleInfo(
        val cityName: String? = "",
        val recommend: String? = "",
        val backgroundUrl: String? = "",
    )

    /**
     * Both positions are indexes into the list last passed to updateData.
     */
    interface OnItemClickListener {
        fun onCollectClick(pos: Int, isCollected: Boolean)
        fun onItemClick(pos: Int)
    }
}
