/*
 * Hosts the POI content screen, driving one PoiContentView from a PoiContentViewModel scoped to
 * this fragment. onCreate registers the LiveData observers with the fragment as lifecycle owner,
 * onCreateView copies cId and requestId from the arguments into the view model, and onViewCreated
 * hands the view model's clickEvent to the container before requesting data. Loading, error and
 * refresh events then switch the container between its loading, error and content states, and a
 * double tap on the title bar scrolls it to the top. Both onStop and onHide report the page id,
 * the two ids, the trace id and the show time.
 */
package com.didi.nav.driving.sdk.poi.content.view

import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.didi.nav.driving.sdk.BaseFragment
import com.didi.nav.driving.sdk.R
import com.didi.nav.driving.sdk.base.utils.DrivingLog
import com.didi.nav.driving.sdk.base.utils.ImmersiveStateBarUtil
import com.didi.nav.driving.sdk.poi.content.model.PoiContentData
import com.didi.nav.driving.sdk.poi.content.viewmodel.PoiContentViewModel
import com.didi.nav.driving.sdk.util.SelfDrivingOmega

class PoiContentFragment : BaseFragment() {
    /**
     * Created on first access and scoped to this fragment, so the same view model survives
     * configuration changes along with its ids and response.
     */
    private val mViewModel: PoiContentViewModel by lazy {
        ViewModelProviders.of(this).get(PoiContentViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observers are registered before any view exists, so each handler looks up the container
        // through view at the moment it fires.
        bindEvent()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view =
            inflater.inflate(R.layout.selfdriving_fragment_poi_content, container, false)

        ImmersiveStateBarUtil.fitStatusBar(
            this, true, container, null
        )

        // A missing bundle or key falls back to an empty string, so neither id is ever null.
        mViewModel.cId = arguments?.getString(BUNDLE_KEY_CID, "") ?: ""
        mViewModel.requestId = arguments?.getString(BUNDLE_KEY_REQUEST_ID, "") ?: ""

        // Returning true consumes every touch on the title bar, so the detector receives the full
        // down and up sequence it needs to recognise a double tap.
        view.findViewById<View>(R.id.selfdriving_poi_content_title_bar).setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                event?.let {
                    gestureDetector.onTouchEvent(it)
                }
                return true
            }
        })

        DrivingLog.i(TAG, "onCreateView,Cid=${mViewModel.cId},RequestId=${mViewModel.requestId}")
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The container receives the view model's clickEvent; values posted to it reach
        // handClickEvent through the observer set up in bindClickEventEvent.
        this.view!!.findViewById<PoiContentView>(R.id.driving_poi_content_container)
            .setClickEvent(mViewModel.clickEvent)
        getPoiContentData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        view!!.findViewById<PoiContentView>(R.id.driving_poi_content_container).onDestroy()
    }

    override fun onStop() {
        super.onStop()
        // Reports the page as poi_content with the time from getPageShowTime; the trace id is null
        // while responseData is null.
        SelfDrivingOmega.track65PageEx(
            mViewModel.cId,
            mViewModel.requestId,
            mViewModel.responseData?.traceId,
            "poi_content",
            null,
            getPageShowTime()
        )
        DrivingLog.i(
            TAG,
            "onStop trackSixFivePageEx 埋点:mCid=${mViewModel.cId},mRequestId=${mViewModel.requestId},traceId=" +
                    "${mViewModel.responseData?.traceId},duration=${getPageShowTime()}" + "poi_content"
        )
    }

    override fun onHide() {
        super.onHide()
        // Sends the same report as onStop, so a hide and a stop each produce one report.
        SelfDrivingOmega.track65PageEx(
            mViewModel.cId,
            mViewModel.requestId,
            mViewModel.responseData?.traceId,
            "poi_content",
            null,
            getPageShowTime()
        )
        DrivingLog.i(
            TAG,
            "onHide trackSixFivePageEx 埋点:mCid=${mViewModel.cId},mRequestId=${mViewModel.requestId},traceId=" +
                    "${mViewModel.responseData?.traceId},duration=${getPageShowTime()}" + "poi_content"
        )
    }

    /**
     * Built lazily on the first title-bar touch; only double tap is overridden, and it scrolls the
     * content container to the top.
     */
    private val gestureDetector: GestureDetector by lazy {
        GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onDoubleTap(e: MotionEvent): Boolean {
                view!!.findViewById<PoiContentView>(R.id.driving_poi_content_container)
                        .smoothScrollToTop()
                return super.onDoubleTap(e)
            }
        })
    }

    /**
     * 绑定 ViewModel 的点击、加载、错误和刷新事件
     */
    private fun bindEvent() {
        this.bindClickEventEvent()
        this.bindLoadingEvent()
        this.bindErrorEvent()
        this.bindRefreshEvent()
    }

    private fun bindClickEventEvent() {
        mViewModel.clickEvent.observe(this, Observer { clickType ->
            mViewModel.handClickEvent(clickType)
        })
    }

    private fun getPoiContentData() {
        mViewModel.getPoiContentData()
    }

    private fun bindLoadingEvent() {
        mViewModel.loadingEvent.observe(this, Observer {
            view!!.findViewById<PoiContentView>(R.id.driving_poi_content_container)
                .showLoadingView()
        })
    }

    private fun bindErrorEvent() {
        mViewModel.errorEvent.observe(this, Observer {
            view!!.findViewById<PoiContentView>(R.id.driving_poi_content_container)
                .showErrorView()
        })
    }

    private fun bindRefreshEvent() {
        mViewModel.refreshEvent.observe(this, Observer {
            // Null refresh values are ignored; other values are cast to PoiContentData, and the
            // content view is shown before the data is bound.
            if (it != null) {
                val poiContentData = it as PoiContentData
                view!!.findViewById<PoiContentView>(R.id.driving_poi_content_container)
                    .showContentView()
                view!!.findViewById<PoiContentView>(R.id.driving_poi_content_container)
                    .setData(poiContentData, mViewModel.cId, mViewModel.requestId)
            }
        })
    }

    companion object {
        private const val BUNDLE_KEY_CID = "cid"
        private const val BUNDLE_KEY_REQUEST_ID = "trace_id"
        fun newInstance(
            cId: String
        ): PoiContentFragment {
            return PoiContentFragment().apply {
                arguments = Bundle().also {
                    // An empty cId is left out of the bundle, and onCreateView reads a missing key
                    // as an empty string, so both cases end up the same.
                    if (cId.isNotEmpty()) {
                        it.putString(BUNDLE_KEY_CID, cId)
                    }
                }
            }
        }

        private const val TAG = "PoiContentFragment"
    }

    /**
     * This is the same id string passed to track65PageEx in onStop and onHide.
     */
    override fun getPageId(): String {
        return "poi_content"
    }

    override fun getReferPageId(): String {
        return " "
    }
}
