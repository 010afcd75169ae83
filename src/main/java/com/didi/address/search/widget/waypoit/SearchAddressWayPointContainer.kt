/*
 * Manages an editable route of address rows stacked in one vertical container: a start row at
 * position 0, waypoint rows in the middle and an end row last, capped at five rows in total. Row
 * state lives in a SearchAddressViewModel shared with the host fragment, and the code treats
 * waypoint list entry n as backing container position n + 1, so adding, deleting and reversing
 * change the views and the list together. createViewModel must run before any click, data load or
 * query, because the view model is read without a null check. Rows are built with setWayPointData,
 * then filled through updateQuery and handleSelectWayPoints while the user types and picks.
 * checkSelectWayPointFinished then either moves focus to the next row still editing or publishes
 * the result.
 */
package com.didi.address.search.widget.waypoit

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import com.didi.address.R
import com.didi.address.search.viewmodel.SearchAddressViewModel
import com.didi.address.util.AddressTrack
import com.didi.nav.driving.sdk.base.utils.LocationPermissionHelper
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.RpcPoiBaseInfo
import com.sdk.poibase.model.search.RpcPoiWithParent

import java.util.ArrayList

/**
 * Rows are plain children of way_point_item_container, and each row's address type (1 start, 2
 * end, 5 waypoint), read through getAddressType, decides which view model field it maps to.
 */
class SearchAddressWayPointContainer: FrameLayout {

    companion object{
        const val TAG = "SearchAddressWayPointContainer"
        /**
         * Counts all rows, start and end included, so at most three waypoints fit between a start
         * row and an end row; setEnabled and setWayPointData compare the container's child count
         * against it.
         */
        const val WAY_POINT_MAX_NUM = 5
    }
    private var wayPointMaxNum = WAY_POINT_MAX_NUM
    /**
     * Kept so that each new row can fetch the same view model; rows created before createViewModel
     * is called get none.
     */
    private var mFragment: Fragment? = null

    interface OnDeleteListener{
        fun onDelete(view: View, indexOfContainer: Int)
    }

    /**
     * Runs when a row asks to be deleted. The view is removed before the data, so resetHint and
     * the child count read below already see the shorter container.
     */
    private val mOnDeleteListener = object : OnDeleteListener{
        override fun onDelete(view: View, indexOfContainer: Int) {
            val wayPointContainer = findViewById<LinearLayout>(R.id.way_point_item_container) ?: return
            AddressTrack.trackWayPointSearchDeleteCK(mViewModel.addressParam, "waypoint$indexOfContainer")

            /** 更新视图  **/
            wayPointContainer.removeView(view)
            /** 更新数据  **/
            removeWayPointData(indexOfContainer)
            /** 更新路点序号  **/
            resetHint()
            /** 更新完成按钮  **/
            setEnabled()

            // The count is taken after the removal, so checkSelectWayPointFinished scans only the
            // remaining rows; if none of them is still editing, the view model result is set at
            // once.
            val count =  wayPointContainer.childCount
            checkSelectWayPointFinished(count)
        }
    }

    /**
     * Obtained in createViewModel from the fragment's ViewModel store, so it is the same instance
     * the fragment and every row use; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var mViewModel: SearchAddressViewModel

    constructor(ctx: Context?):this(ctx, null)

    constructor(ctx: Context?, attrs: AttributeSet?):this(ctx, attrs, 0)

    /**
     * Every constructor ends here, so the layout is inflated and both button listeners are
     * attached however the view is created.
     */
    constructor(ctx: Context?, attrs: AttributeSet?, defStyleAttr: Int):super(ctx, attrs, defStyleAttr){
        initView()
    }

    private fun initView() {
        //初始化整体视图
        val rootView = View.inflate(context, R.layout.address_search_way_point_container, this)
        //添加途点视图
        rootView.findViewById<ImageView>(R.id.add_way_point).setOnClickListener {
            // Passes an empty query to the view model before the new blank waypoint takes focus.
            mViewModel.queryDelay("")
            addWayPoint()
            resetHint()
            // Reads indexOfWayPointContainer after addWayPoint has set it, so the tracked label
            // names the new row; when addressParam is null only the tracking is skipped.
            AddressTrack.trackWayPointSearchAddCK(mViewModel.addressParam ?: return@setOnClickListener,"waypoint${mViewModel.indexOfWayPointContainer}")
        }
        //地址交换视图
        rootView.findViewById<ImageView>(R.id.transpose_way_point).setOnClickListener {
            // Reversing a route that contains a row set to the user's own location needs location
            // permission; without it, the permission dialog event is sent and nothing is swapped.
            if(hasSelectedMyLocation()){
                val activity = context as FragmentActivity
                if (!LocationPermissionHelper.isHasLocationPermission(activity)){
                    //弹出未开权限弹窗
                    mViewModel.sendLocationPermissionDialogEvent()
                    return@setOnClickListener
                }
            }
            transposeWayPoint()
            AddressTrack.trackWayPointTranspositionCK(mViewModel.addressParam)
        }
    }

    /**
     * Must be called before the container is used. The add button is shown only when the address
     * parameters allow adding waypoints.
     */
    fun createViewModel(fragment: Fragment){
        mFragment = fragment
        mViewModel = ViewModelProviders.of(fragment).get(SearchAddressViewModel::class.java)
        findViewById<ImageView>(R.id.add_way_point).visibility = if(mViewModel.addressParam.isSupportAddWayPoint) VISIBLE else GONE
    }

    /**
     * The editing type and index are captured before reverseWayPoints, because after the reversal
     * the view model no longer says which row the user was on. The rows are then refreshed, focus
     * moves to the mirrored row and completion is checked again.
     */
    private fun transposeWayPoint(){
        val lastEditType = mViewModel.editingWayPointType
        val lastIndexOfContainer = mViewModel.indexOfWayPointContainer

        mViewModel.reverseWayPoints()

        val wayPointContainer = findViewById<LinearLayout>(R.id.way_point_item_container)
        val wayPointSize = wayPointContainer.childCount

        updateAllViews(mViewModel,wayPointSize)
        updateEditingInfo(mViewModel,lastEditType,lastIndexOfContainer,wayPointSize)
        checkSelectWayPointFinished(wayPointSize)
    }

    /**
     * Row views are not moved. Each keeps its position and address type, and only its displayed
     * data is refreshed from the reversed view model.
     */
    private fun updateAllViews(viewModel: SearchAddressViewModel,wayPointSize:Int){
        for (i in 0 until wayPointSize){
            findViewById<LinearLayout>(R.id.way_point_item_container).getChildAt(i).also {
                val wayPointItem = it as SearchAddressWayPointItem
                var rpcPoiBaseInfo: RpcPoiBaseInfo? = null
                when(wayPointItem.getAddressType()){
                    1->{
                        /** start  **/
                        rpcPoiBaseInfo = viewModel.startWayPoint?.currentPoiBaseInfo
                        wayPointItem.setData(rpcPoiBaseInfo,2)
                    }
                    2 ->{
                        /** end  **/
                        rpcPoiBaseInfo = viewModel.endWayPoint?.currentPoiBaseInfo
                        wayPointItem.setData(rpcPoiBaseInfo,1)
                    }
                    5->{
                        /** waypoint  **/
                        if(i in 1 until wayPointSize){
                            // A waypoint row at container position i reads wayPointList[i - 1], so
                            // position 2 shows list entry 1; rows past the end of the list keep
                            // their old data.
                            val indexOfWayPointList = i - 1
                            if(viewModel.wayPointList != null && indexOfWayPointList < viewModel.wayPointList?.size ?: 0){
                                rpcPoiBaseInfo = viewModel.wayPointList?.getOrNull(indexOfWayPointList)?.currentPoiBaseInfo
                                wayPointItem.setData(rpcPoiBaseInfo, 5)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Mirrors the previously edited row to its new position. Start editing becomes end editing on
     * the last row and the other way round, and an edited waypoint moves to its reversed slot.
     */
    private fun updateEditingInfo(viewModel: SearchAddressViewModel,lastEditType:Int, lastIndexOfContainer:Int,wayPointSize:Int){
        when(lastEditType){
            1->{
                /** current type  **/
                mViewModel.editingWayPointType = 2
                /** hint  **/
                findViewById<LinearLayout>(R.id.way_point_item_container).getChildAt(wayPointSize - 1).also {
                    val wayPointItem = it as SearchAddressWayPointItem
                    wayPointItem.setCursorVisible()
                    wayPointItem.showSoftInput()
                }
            }
            2 -> {
                /** current type  **/
                mViewModel.editingWayPointType = 1
                /** hint  **/
                findViewById<LinearLayout>(R.id.way_point_item_container).getChildAt(0).also {
                    val wayPointItem = it as SearchAddressWayPointItem
                    wayPointItem.setCursorVisible()
                    wayPointItem.showSoftInput()
                }
            }
            5->{
                /** index of wayPointList  **/
                val wayPointList = viewModel.wayPointList
                // An empty or missing waypoint list leaves the editing type and focus as they
                // were.
                if(wayPointList.isNullOrEmpty()){
                    return
                }
                /** current type  **/
                mViewModel.editingWayPointType = 5
                /** index of wayPointContainer  **/
                val indexOfContainer = wayPointList.size - lastIndexOfContainer + 1
                if(indexOfContainer in 1 until wayPointSize){
                    mViewModel.indexOfWayPointContainer = indexOfContainer
                    /** hint  **/
                    findViewById<LinearLayout>(R.id.way_point_item_container).getChildAt(indexOfContainer).also {
                        val wayPointItem = it as SearchAddressWayPointItem
                        wayPointItem.setCursorVisible()
                        wayPointItem.showSoftInput()
                    }
                }
            }
        }
    }

    /**
     * Appends an empty waypoint both to the view model list and as a row placed just before the
     * last row, then makes it the row being edited with the keyboard shown.
     */
    private fun addWayPoint(){
        val rpcPoiWithParent = RpcPoiWithParent()
        val rpcPoi = RpcPoi()
        val rpcPoiBaseInfo = RpcPoiBaseInfo()
        rpcPoi.base_info = rpcPoiBaseInfo
        rpcPoiWithParent.currentPoi = rpcPoi

        val wayPointContainer = findViewById<LinearLayout>(R.id.way_point_item_container)
        val count = wayPointContainer.childCount
        // With start and end only (count 2) the new row goes to position 1, between them; with
        // three rows it goes to 2. With zero rows or one row the index equals the count, which
        // appends.
        val indexOfContainer = if (count > 1) count - 1 else count

        /** add data of wayPointList  **/
        val wayPointList = mViewModel.wayPointList
        // A null or empty list is replaced by a fresh list; an existing non-empty list keeps its
        // entries and the new one goes at its end.
        if(wayPointList.isNullOrEmpty()){
            mViewModel.wayPointList = arrayListOf()
        }
        mViewModel.wayPointList.add(rpcPoiWithParent)

        mViewModel.editingWayPointType = 5
        mViewModel.indexOfWayPointContainer = indexOfContainer
        // The same value serves as waypoint index and insert position; an insert position of 0
        // appends instead of inserting.
        addWayPointItemView(rpcPoiBaseInfo,5,indexOfContainer, indexOfContainer,true)

        /** set enable of complete button  **/
        setEnabled()
    }

    /**
     * Appends rows in route order from the view model: start, named waypoints, an optional blank
     * waypoint, then end, each one only while the row cap allows. It then syncs the add button
     * and, in search mode 1, focuses the row that matches the requested address type.
     */
    fun setWayPointData(){
        if (context == null){
            return
        }
        /** set start point  **/
        val startWayPoint: RpcPoiWithParent? = mViewModel.startWayPoint
        // A start or end point without a display name gets no row.
        if((startWayPoint != null) && (!startWayPoint.currentPoiBaseInfo?.displayname.isNullOrEmpty())){
            val wayPointContainer = findViewById<LinearLayout>(R.id.way_point_item_container)
            if(wayPointContainer.childCount < wayPointMaxNum){
                addWayPointItemView(mViewModel.startWayPoint?.currentPoiBaseInfo,1)
            }
        }

        /** set wayPoint  **/
        val wayPointList = mViewModel.wayPointList
        // Waypoints without a display name are skipped, and index + 1, the entry's number in the
        // list, is passed as the row's waypoint index.
        wayPointList?.forEachIndexed { index, rpcPoiWithParent ->
            rpcPoiWithParent?.currentPoiBaseInfo?.let {
                if(it.displayname.isNullOrEmpty()){
                    return@forEachIndexed
                }
                val wayPointContainer = findViewById<LinearLayout>(R.id.way_point_item_container)
                if(wayPointContainer.childCount < wayPointMaxNum){
                    addWayPointItemView(rpcPoiWithParent.currentPoiBaseInfo,5,index + 1)
                }
            }
        }
        /** 当前处于途点输入模式,进行一次添加  **/
        if(mViewModel.addressParam?.searchMode == 2){
            val wayPointContainer = findViewById<LinearLayout>(R.id.way_point_item_container)
            if(wayPointContainer.childCount < wayPointMaxNum - 1){
                var wayPointList: ArrayList<RpcPoiWithParent>? = mViewModel.wayPointList
                if(wayPointList == null){
                    wayPointList = arrayListOf()
                    mViewModel.wayPointList = wayPointList
                }
                wayPointList.add(RpcPoiWithParent())
                // The blank entry has just been added, so the list is never empty here and the
                // index is its size. After two waypoints, the blank one becomes position 3, which
                // matches the container when a start row comes first.
                val indexOfContainer = getWayPointIndex(wayPointList)
                mViewModel.editingWayPointType = 5
                mViewModel.indexOfWayPointContainer = indexOfContainer
                addWayPointItemView(null,5,indexOfContainer,isShowSoftInput = true)
            }
        }
        /** set end point  **/
        val endWayPoint = mViewModel.endWayPoint
        if((endWayPoint != null) && (!endWayPoint.currentPoiBaseInfo?.displayname.isNullOrEmpty())){
            val wayPointContainer = findViewById<LinearLayout>(R.id.way_point_item_container)
            if(wayPointContainer.childCount < wayPointMaxNum){
                addWayPointItemView(mViewModel.endWayPoint?.currentPoiBaseInfo,2)
            }
        }

        // Runs after every row is in place, so the add button reflects the final count.
        setEnabled()

        /** 更新可编辑状态  **/
        val wayPointContainer = findViewById<LinearLayout>(R.id.way_point_item_container)
        if(wayPointContainer.childCount <= 0){
            return
        }
        // Only search mode 1 sets an initial editing row. Other modes keep the editing state the
        // view model already holds; mode 2 has just pointed it at the blank waypoint.
        if(mViewModel.addressParam?.searchMode != 1) return
        when(mViewModel.addressParam?.addressType){
            1->{
                val addressType = mViewModel.addressParam?.addressType ?: 0
                mViewModel.editingWayPointType = addressType
                /** update editing way point item  **/
                updateEditingWayPoint(0)
            }
            2->{
                /** set current type  **/
                val addressType = mViewModel.addressParam?.addressType ?: 0
                mViewModel.editingWayPointType = addressType
                /** update editing way point item  **/
                updateEditingWayPoint(findViewById<LinearLayout>(R.id.way_point_item_container).childCount - 1)
            }
            5->{
                /** set current type  **/
                if(findViewById<LinearLayout>(R.id.way_point_item_container).childCount != findViewById<LinearLayout>(R.id.way_point_item_container).childCount){
                    return
                }
                val addressType = mViewModel.addressParam?.addressType ?: 0
                mViewModel.editingWayPointType = addressType
                /** set index of wayPointContainer  **/
                mViewModel.indexOfWayPointContainer = 1
                /** update editing way point item  **/
                updateEditingWayPoint(1)
            }
        }
    }

    /**
     * getChildAt yields null for an index outside the container, so positions that don't exist are
     * ignored.
     */
    fun updateEditingWayPoint(indexOfContainer:Int){
        val wayPointItem = findViewById<LinearLayout>(R.id.way_point_item_container).getChildAt(indexOfContainer) ?: return
        (wayPointItem as SearchAddressWayPointItem).setWayPointItemEditing()
    }

    internal fun setEnabled(){
        val wayPointContainer = findViewById<LinearLayout>(R.id.way_point_item_container)
        // With five rows the add button is disabled; deleting any row enables it again through the
        // delete listener.
        val isEnable = wayPointContainer.childCount < wayPointMaxNum
        findViewById<ImageView>(R.id.add_way_point).isEnabled = isEnable
    }

    /**
     * Returns 1 for a missing or empty list and otherwise the list size, which equals the
     * container position of the last entry when a start row precedes the waypoints.
     */
    private fun getWayPointIndex(wayPointList:ArrayList<RpcPoiWithParent>?):Int{
        return if(wayPointList.isNullOrEmpty()){
            1
        } else {
            wayPointList.size
        }
    }

    /**
     * Every row gets the shared delete listener. A positive insertPosition places the row there,
     * while the default 0 appends, which is how setWayPointData builds rows in order.
     */
    private fun addWayPointItemView(wayPoint: RpcPoiBaseInfo?, addressType: Int, wayPointIndex: Int = 0, insertPosition:Int = 0, isShowSoftInput:Boolean = false){
        val addressWayPointItem = SearchAddressWayPointItem(context)
        if(mFragment != null){
            addressWayPointItem.createViewModel(mFragment ?: return)
        }
        if(isShowSoftInput){
            addressWayPointItem.showSoftInput()
        }
        addressWayPointItem.setOnDeleteListener(mOnDeleteListener)
        addressWayPointItem.setData(wayPoint,addressType,wayPointIndex,true)
        if(insertPosition > 0){
            findViewById<LinearLayout>(R.id.way_point_item_container).addView(addressWayPointItem,insertPosition)
        }else{
            findViewById<LinearLayout>(R.id.way_point_item_container).addView(addressWayPointItem)
        }
    }

    /**
     * Numbers each waypoint row by its container position, so after a delete the first waypoint is
     * hinted 1, the next 2 and so on; position 0 is skipped because it holds the start row.
     */
    internal fun resetHint(){
        val wayPointContainer = findViewById<LinearLayout>(R.id.way_point_item_container)
        val wayPointSize = wayPointContainer.childCount

        for (i in 1 until  wayPointSize){
            findViewById<LinearLayout>(R.id.way_point_item_container).getChildAt(i).let {
                val wayPointItem = it as SearchAddressWayPointItem
                if(5 == wayPointItem.getAddressType()){
                    wayPointItem.setWayPointHint(i)
                }
            }
        }
    }

    /**
     * Maps a container position to list index position - 1; deleting position 0, or a position
     * beyond the list, leaves the data alone.
     */
    internal fun removeWayPointData(indexOfContainer:Int){
        val indexOfWayPointList = indexOfContainer - 1
        mViewModel.wayPointList?.let {
            if(indexOfWayPointList in 0 until it.size){
                it.removeAt(indexOfWayPointList)
            }
        }
    }

    /**
     * Puts the picked address into the row currently being edited. A null address is ignored, and
     * a target position outside the container updates nothing.
     */
    fun handleSelectWayPoints(address: RpcPoiBaseInfo?){
        address ?: return
        val wayPointContainer = findViewById<LinearLayout>(R.id.way_point_item_container)
        val wayPointSize = wayPointContainer.childCount

        when (mViewModel.editingWayPointType){
            1 -> {
                updateWayPointInfo(0,address)
            }
            2 -> {
                val indexOfContainer = wayPointSize - 1
                // Requires at least two rows, so the start row at position 0 is never overwritten
                // as an end.
                if(indexOfContainer in 1 until wayPointSize){
                    updateWayPointInfo(indexOfContainer,address)
                }
            }
            5 -> {
                if(mViewModel.indexOfWayPointContainer in 1 until wayPointSize){
                    updateWayPointInfo(mViewModel.indexOfWayPointContainer,address)
                }
            }
        }

        /** 地址选择完成  **/
        checkSelectWayPointFinished(wayPointSize)
    }

    /**
     * Scans rows from the top and hands focus to the first one still editing, copying its type
     * and, for waypoints, its position into the view model. setResult is called only when no row
     * is editing.
     */
    internal fun checkSelectWayPointFinished(wayPointSize: Int){
        for (i in 0 until wayPointSize){
            findViewById<LinearLayout>(R.id.way_point_item_container).getChildAt(i).let {
                val wayPointItem = it as SearchAddressWayPointItem
                if(wayPointItem.isEditing()){
                    if(wayPointItem.getAddressType() == 5){
                        mViewModel.indexOfWayPointContainer = wayPointItem.getIndexOfContainer()
                    }

                    mViewModel.editingWayPointType = wayPointItem.getAddressType()

                    /** 展示软键盘  **/
                    wayPointItem.showSoftInput()
                    return
                }
            }
        }
        mViewModel.setResult()
    }

    /**
     * Rejects negative and too-large positions before touching the row, so callers may pass any
     * index.
     */
    private fun updateWayPointInfo(indexOfContainer: Int, address: RpcPoiBaseInfo?) {
        if (indexOfContainer < 0 || indexOfContainer >= findViewById<LinearLayout>(R.id.way_point_item_container).childCount) return
        val wayPointItem = findViewById<LinearLayout>(R.id.way_point_item_container).getChildAt(indexOfContainer) ?: return
        (wayPointItem as SearchAddressWayPointItem).setData(address, 0, 0, false)
    }

    /**
     * Sends typed text to the row being edited; nothing happens while the address parameters are
     * missing. The waypoint case checks only the upper bound, and a negative index is dropped by
     * the null check in the private overload.
     */
    fun updateQuery(query: String){
        if (mViewModel.addressParam == null) return
        when(mViewModel.editingWayPointType){
            1->{
                val indexOfContainer = 0
                updateQuery(indexOfContainer,query)
            }
            2 -> {
                val indexOfContainer = findViewById<LinearLayout>(R.id.way_point_item_container).childCount - 1
                updateQuery(indexOfContainer,query)
            }
            5->{
                val indexOfContainer = mViewModel.indexOfWayPointContainer
                if(indexOfContainer < findViewById<LinearLayout>(R.id.way_point_item_container).childCount){
                    updateQuery(indexOfContainer,query)
                }
            }
        }
    }

    /**
     * True when any row reports the user's own location; the transpose button uses it to decide
     * whether permission is needed.
     */
    fun hasSelectedMyLocation():Boolean{
        mViewModel.apply {
            val wayPointContainer = findViewById<LinearLayout>(R.id.way_point_item_container)
            val wayPointSize = wayPointContainer.childCount
            for (i in 0 until wayPointSize){
                findViewById<LinearLayout>(R.id.way_point_item_container).getChildAt(i).also {
                    val wayPointItem = it as SearchAddressWayPointItem
                    if(wayPointItem.isMyLocation()){
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Works on a container position directly, and positions with no child are ignored.
     */
    private fun updateQuery(indexOfContainer: Int, query: String){
        val wayPointItem = findViewById<LinearLayout>(R.id.way_point_item_container).getChildAt(indexOfContainer) ?: return
        (wayPointItem as SearchAddressWayPointItem).setQuery(query)
    }

}
