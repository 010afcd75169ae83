package com.didi.nav.driving.sdk.poi.top.newtop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.didi.nav.driving.sdk.BaseFragment
import com.didi.nav.driving.sdk.R
import com.didi.nav.driving.sdk.poi.top.model.PoiTopListResponse
import com.didi.nav.driving.sdk.poi.top.model.PoiTopTab
import com.didi.nav.driving.sdk.poi.top.view.BaseTabLayout
import com.didi.nav.driving.sdk.poi.top.viewmodel.PoiTopNewViewModel

/**
 * The new ranking page (status 7 of the self-driving host): asks the top-list server for the
 * category, shows the rankings of the chosen main tab as sub tabs in the list header and the
 * chosen ranking's places as cards; a card opens the place, its star collects it.
 */
class PoiTopNewFragment : BaseFragment() {

    companion object {
        private const val KEY_FROM_PAGE = "from_page"
        private const val KEY_CID = "cid"
        private const val KEY_TRACE_ID = "trace_id"
        private const val KEY_CALLER = "caller"
        private const val KEY_MAIN_TAB = "main_tab"
        private const val KEY_SUB_TAB = "sub_tab"

        @JvmStatic
        fun newInstance(bundle: Bundle?): PoiTopNewFragment {
            val fragment = PoiTopNewFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var mViewModel: PoiTopNewViewModel
    private var mAdapter: PoiTopNewAdapter? = null
    private var tvTitle: TextView? = null
    private var tvState: TextView? = null
    private var mFromPage = ""
    private var mWantedSubTab: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.selfdriving_fragment_poi_top_new, container, false)
        mViewModel = ViewModelProviders.of(this).get(PoiTopNewViewModel::class.java)
        mViewModel.cid = arguments?.getString(KEY_CID) ?: ""
        mViewModel.requestId = arguments?.getString(KEY_TRACE_ID) ?: ""
        mViewModel.caller = arguments?.getString(KEY_CALLER) ?: ""
        mFromPage = arguments?.getString(KEY_FROM_PAGE) ?: ""
        mWantedSubTab = arguments?.getString(KEY_SUB_TAB)

        tvTitle = root.findViewById(R.id.tv_poi_top_new_title)
        tvState = root.findViewById(R.id.tv_poi_top_new_state)
        root.findViewById<View>(R.id.iv_poi_top_new_back).setOnClickListener { getBizActivity().onBackPressed() }
        tvState?.setOnClickListener { request(mViewModel.selectedMainTab?.tabName ?: "") }

        val recyclerView = root.findViewById<RecyclerView>(R.id.rv_poi_top_new_list)
        recyclerView.layoutManager = LinearLayoutManager(context)
        val adapter = PoiTopNewAdapter(context, mViewModel)
        adapter.onItemClickListener = mViewModel.onItemClickListener(this)
        adapter.onTabListener = object : BaseTabLayout.OnCustomTabSelectedListener {
            override fun onTabSelected(pos: Int) {
                mViewModel.setSelectSubTab(pos)
                showSelectedRanking()
            }
        }
        recyclerView.adapter = adapter
        mAdapter = adapter

        mViewModel.responseEvent.observe(viewLifecycleOwner) { onResponse(it) }
        mViewModel.loadErrEvent.observe(viewLifecycleOwner) {
            tvState?.visibility = View.VISIBLE
            tvState?.setText(R.string.selfdriving_poi_top_new_empty)
        }
        request(arguments?.getString(KEY_MAIN_TAB) ?: "")
        return root
    }

    private fun request(category: String) {
        tvState?.visibility = View.VISIBLE
        tvState?.setText(R.string.selfdriving_route_sel_loading)
        mViewModel.requestTopList(category)
    }

    private fun onResponse(response: PoiTopListResponse) {
        val data = response.data ?: return
        tvState?.visibility = View.GONE
        tvTitle?.text = data.topTitle ?: getString(R.string.selfdriving_poi_top_new_title)
        // The main tabs are the categories the server lists (the answered one alone when it lists none).
        val categories = if (data.categoryList.isNullOrEmpty()) listOfNotNull(data.category) else data.categoryList
        mViewModel.clearMainTabs()
        categories.forEachIndexed { index, name -> mViewModel.addMainTab(PoiTopTab(name, index)) }
        mViewModel.setSelectMainTab(mViewModel.getMainTabPos(data.category), false)
        // The sub tabs are the rankings of the answer.
        mViewModel.clearSubTabs()
        data.topList?.forEachIndexed { index, rank ->
            mViewModel.addSubTab(PoiTopTab(rank.topName ?: "", index, false, rank.topId ?: ""))
        }
        val subPos = mViewModel.getSubTabPos(mWantedSubTab)
        mViewModel.setSelectSubTab(if (subPos >= 0) subPos else 0)
        mWantedSubTab = null
        mAdapter?.updateTitleInfo(PoiTopNewAdapter.TitleInfo(data.cityName, data.topListRecMsg, data.topImageUrl))
        showSelectedRanking()
    }

    private fun showSelectedRanking() {
        val ranks = mViewModel.getCurTopResponse()?.data?.topList
        val pos = mViewModel.selectedSubTab?.pos ?: 0
        mAdapter?.updateData(ranks?.getOrNull(pos)?.poiList ?: emptyList())
    }

    override fun getPageId(): String {
        return "poi_top_list_new"
    }

    override fun getReferPageId(): String {
        return mFromPage
    }
}
