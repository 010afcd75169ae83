/*
 * Runs a two-step search along a route in a dialog anchored to the bottom of the screen. show
 * records trip, route and waypoint count, then requestCategories builds a RouteSearchReq from the
 * route's endpoints and app info, keeps it in requestParam and loads categories into
 * AlongSearchCategoryView. When a category is tapped, the dialog closes and, unless three or more
 * waypoints exist, sends the kept request again with routeId and the chosen query behind a
 * progress dialog, passing the outcome to resultCallback. Each failed response records an HTTP
 * tracking event for the same endpoint, and closing by button or outside tap records an exit
 * event.
 */
package com.didi.nav.driving.sdk.multiroutes.alongsearch

import android.content.Context
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDialog
import com.didi.map.outer.model.LatLng
import com.didi.nav.driving.sdk.R
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider
import com.didi.nav.driving.sdk.base.utils.DeviceUtils
import com.didi.nav.driving.sdk.base.utils.HttpOmega
import com.didi.nav.driving.sdk.net.PoiServiceApi
import com.didi.nav.driving.sdk.net.model.AlongSearchResult
import com.didi.nav.driving.sdk.net.model.RouteSearchReq
import com.didi.nav.driving.sdk.util.SelfDrivingOmega
import com.didi.nav.driving.sdk.widget.ProgressDialog
import com.didi.nav.sdk.common.utils.MR2Log
import com.didichuxing.foundation.rpc.RpcService
import java.io.IOException

/**
 *作用：沿途搜索的总控dialog
 */
class AlongSearchDialog(context: Context) : AppCompatDialog(context, R.style.didinavi_bottom_popup_dialog) {
    /**
     * The panel is the whole content of the dialog, so its size also serves as the bounds in
     * isOutOfBounds.
     */
    private val categoryView = AlongSearchCategoryView(context)
    /**
     * Set by show and copied into the second, query-bearing request.
     */
    internal var routeId = ""
    //请求回调
    internal var resultCallback: AlongWaySearchCallback? = null
    private var tripId = ""
    /**
     * Number of existing waypoints passed to show; at 3 or more, a category tap only shows a
     * toast.
     */
    internal var wayPointsCount = 0

    //请求参数
    internal var requestParam: RouteSearchReq? = null

    init {
        setContentView(categoryView)
        window?.let {
            val attrs = it.attributes
            // Dims the screen behind to 0.4, spans the full width, wraps the height and sits at
            // the bottom with fullscreen flags.
            attrs.dimAmount = 0.4F
            attrs.width = WindowManager.LayoutParams.MATCH_PARENT
            attrs.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.attributes = attrs
            it.setGravity(Gravity.BOTTOM)
            it.setWindowAnimations(R.style.didinavi_bottom_popup_dialog_animation)
            it.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            it.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        // An outside tap cancels the dialog without the close button, so onTouchEvent records the
        // exit event for that case.
        setCanceledOnTouchOutside(true)
        //关闭按钮的点击事件
        categoryView.setOnCloseButtonClickListener(View.OnClickListener {
            //log
            SelfDrivingOmega.trackSelfDrivingAlongWayExit(tripId, 1)
            dismiss()
        })

        //list点击事件
        categoryView.onListItemClickListener = { query: String ->
            dismiss()
            if (wayPointsCount >= 3) {
                // Example: with wayPointsCount 3 the tap closes the dialog and shows this toast;
                // with 2 the search request is sent.
                val toastProvider = SelfDrivingProvider.getToastProvider()
                toastProvider.showShortInfoToast(context.getString(R.string.selfdriving_max_waypoint_tips))

            } else {
                val progressDialog = ProgressDialog()
                progressDialog.show(context)
                //请求参数的copy
                val routeSearchReq = requestParam?.copy(routeId = routeId, query = query)
                // requestParam is built by requestCategories, so this path depends on show having
                // run first.
                PoiServiceApi.getInstance().routeSearchInfo(routeSearchReq?.toMap(),
                        object : RpcService.Callback<AlongSearchResult> {
                            override fun onSuccess(value: AlongSearchResult?) {
                                // The progress dialog is dismissed first on every response path,
                                // success or failure.
                                progressDialog.dismiss()
                                // A null value and a nonzero errno both reach the caller as
                                // onError; tracking separates them, nonzero errno as a return
                                // failure and null as a parser failure. With errno 0 the result
                                // goes to onResult even when its lists are empty.
                                if (value == null || value.errno != 0) {
                                    MR2Log.e("AlongSearchDialog", "request category ${routeSearchReq?.query} failed for errno = : ${value?.errno}")
                                    resultCallback?.onError()
                                    if (value != null && value
                                                    .errno != 0) {
                                        HttpOmega.trackMapHttpResRetFail("/mapapi/routesearch")
                                    } else {
                                        HttpOmega.trackMapHttpResParserFail("/mapapi/routesearch")
                                    }
                                } else {
                                    MR2Log.i("AlongSearchDialog", "request category success, recall = ${value.is2ndRecall}, brands size = ${value.alongRouteBrandList?.size}, list size = ${value.result?.size}")
                                    resultCallback?.onResult(value)
                                }
                            }

                            // Transport-level failure: the progress dialog closes, the caller gets
                            // onError and the exception is tracked.
                            override fun onFailure(exception: IOException?) {
                                MR2Log.e("AlongSearchDialog", "request category ${routeSearchReq?.query} failed : ${exception?.message}")
                                progressDialog.dismiss()
                                resultCallback?.onError()
                                HttpOmega.trackMapHttpResException("/mapapi/routesearch", exception)
                            }
                        })
            }
        }
    }

    //点击事件
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event!!.action) {
            MotionEvent.ACTION_DOWN -> {
                //点击外界dialog消失
                if (isOutOfBounds(context, event)) {
                    SelfDrivingOmega.trackSelfDrivingAlongWayExit(tripId, 1)
                }
            }
            else -> {
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * Drops resultCallback after closing, so a response that arrives later reaches no caller.
     */
    fun onDestroy() {
        super.dismiss()
        resultCallback = null
    }

    fun show(startLatLng: LatLng?, endLatLng: LatLng?, tripId: String, routeId: String, cityId: Int, latLng: LatLng?, wayPointsCount: Int, resultCallback: AlongWaySearchCallback?) {
        MR2Log.i("AlongSearchDialog", "dialogShow, routeid = $routeId, cityid = $cityId, latlng = $latLng, startLatLng = $startLatLng, endLatlng = $endLatLng")
        // The dialog is shown first; the state is stored next, and the category request starts
        // last.
        show()
        this.tripId = tripId
        this.routeId = routeId
        this.wayPointsCount = wayPointsCount
        this.resultCallback = resultCallback
        //重试机制
        categoryView.onRetry(retryClick@
        View.OnClickListener {
            // Retry repeats requestCategories with the arguments captured in this call, which also
            // rebuilds requestParam.
            requestCategories(startLatLng, endLatLng, cityId, latLng)
        })
        //请求列表
        requestCategories(startLatLng, endLatLng, cityId, latLng)
    }

    private fun requestCategories(startLatLng: LatLng?, endLatLng: LatLng?, cityId: Int, latLng: LatLng?) {
        // Hides the list and starts the loading animation until a response arrives.
        categoryView.showLoading()
        // A null LatLng becomes an empty string for both of its coordinates.
        val startLat = startLatLng?.latitude?.toString() ?: ""
        val startLng = startLatLng?.longitude?.toString() ?: ""
        val endLat = endLatLng?.latitude?.toString() ?: ""
        val endLng = endLatLng?.longitude?.toString() ?: ""
        val packageName = DeviceUtils.getPackageName()
        val versionName = DeviceUtils.getVersionName()
        //请求参数
        requestParam = RouteSearchReq(routeStartLat = startLat, routeStartLng = startLng,
                routeEndLat = endLat, routeEndLng = endLng,
                appId = packageName, appVersion = versionName)
        //请求参数的获取
        PoiServiceApi.getInstance().routeSearchInfo(requestParam?.toMap(),
                object : RpcService.Callback<AlongSearchResult> {
                    // stopLoading runs first on every success path and shows the list again;
                    // showLoadFail then hides it when the response is unusable. onFailure skips
                    // stopLoading and goes straight to showLoadFail.
                    override fun onSuccess(value: AlongSearchResult?) {
                        //数据请求成功后 动画的结束
                        categoryView.stopLoading()
                        // A null result records a parse failure and shows the failure view with retry.
                        if (value == null) {
                            categoryView.showLoadFail()
                            HttpOmega.trackMapHttpResParserFail("/mapapi/routesearch")
                        } else if (value.errno != 0 || value.alongRouteCategoryList.isNullOrEmpty()) {
                            // A nonzero errno, or errno 0 with a null or empty category list,
                            // shows the failure view. Example: errno 0 with an empty list is
                            // tracked as a parser failure, errno 5 as a return failure.
                            categoryView.showLoadFail()
                            if (value
                                            .errno != 0) {
                                HttpOmega.trackMapHttpResRetFail("/mapapi/routesearch")
                            } else {
                                HttpOmega.trackMapHttpResParserFail("/mapapi/routesearch")
                            }
                        } else {
                            //在这里需要获取沿途列表的数据
                            categoryView.setData(value?.alongRouteCategoryList)
                        }
                    }

                    override fun onFailure(exception: IOException?) {//数据请求失败后 调用显示错误动画
                        MR2Log.e("AlongSearchDialog", "request category failed: ${exception?.message}")
                        categoryView.showLoadFail()
                        HttpOmega.trackMapHttpResException("/mapapi/routesearch", exception)
                    }
                })
    }

    /**
     * 判断传入的点击事件的点坐标值是否在dialog外部
     * @param context Context
     * @param event MotionEvent
     * @return Boolean
     */
    private fun isOutOfBounds(context: Context, event: MotionEvent): Boolean {
        // The touch coordinates are compared with the panel's size, widened on every side by the
        // window touch slop. Example: with slop 16 and width 1080, x = 1090 is still inside (not
        // above 1096), while x = 1100 is outside.
        val x = event.x.toInt()
        val y = event.y.toInt()
        val slop = ViewConfiguration.get(context).scaledWindowTouchSlop
        val decorView = categoryView
        return x < -slop || y < -slop
                || x > decorView.width + slop
                || y > decorView.height + slop
    }

    /**
     * Implemented by the caller of show. onResult receives only category searches with errno 0,
     * and onError any failed category search; failures while loading the category list itself do
     * not reach it.
     */
    interface AlongWaySearchCallback {
        /**
         * 单单个类别的选中回调
         * @param result
         */
        fun onResult(result: AlongSearchResult)

        /**
         * 请求错误回调
         */
        fun onError()
    }
}
