/*
 * A top operation card style. layoutView inflates the layout and keeps references to its text,
 * icon and button views, and bindData then fills those views from an IMTopOperationBody. bindData
 * depends on layoutView having run first; before that, every view field is null and the safe calls
 * skip the text updates. Each bindData reports an exposure event. Each button tap reports a click
 * event and opens the body's btnLink as a URI from the application context.
 */
package com.didi.beatles.im.views.top

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.didi.beatles.im.IMContextInfoHelper
import com.didi.beatles.im.R
import com.didi.beatles.im.access.style.custom.IMTopOperationCusView
import com.didi.beatles.im.api.entity.IMTopOperationBody
import com.didi.beatles.im.omega.IMTraceUtil
import com.didi.beatles.im.utils.IMCommonUtil
import com.didi.beatles.im.utils.imageloader.BtsImageLoader

class IMTopOperationStyle1 : IMTopOperationCusView() {
    //根View
    private var mRootViewStyle1: View? = null
    private var mTopTv: TextView? = null
    private var mBottomCommonTv: TextView? = null
    private var mTopHighLightTv: TextView? = null
    private var mTopIconImg: ImageView? = null
    private var mTopOperationBtn: TextView? = null

    /**
     * The root is inflated with attachToRoot set to false, so the caller must add the returned
     * view to parent itself.
     */
    override fun layoutView(parent: ViewGroup): View? {
        val inflater = LayoutInflater.from(parent.context)
        mRootViewStyle1 = inflater.inflate(R.layout.bts_im_follow_layout_style1, parent, false)
        mTopTv = mRootViewStyle1?.findViewById(R.id.top_tv)
        mTopHighLightTv = mRootViewStyle1?.findViewById(R.id.top_highlight_tv)
        mBottomCommonTv = mRootViewStyle1?.findViewById(R.id.bottom_common_tv)
        mTopIconImg = mRootViewStyle1?.findViewById(R.id.im_top_icon)
        mTopOperationBtn = mRootViewStyle1?.findViewById(R.id.im_top_btn)

        return mRootViewStyle1
    }

    override fun showGuideView(guideText: String?) {
    }

    override fun bindData(data: IMTopOperationBody) {
        IMTraceUtil.addBusinessEvent("beat_p_im_trip_detail_sw").report()
        mTopTv?.text = data.tipText
        mTopHighLightTv?.text = data.highlight
        mBottomCommonTv?.text = data.comment
        BtsImageLoader.getInstance().loadInto(data.icon,mTopIconImg)
        mTopOperationBtn?.text = data.btnText
        // Each bind replaces the earlier listener, so a tap always uses the link from the latest
        // data.
        mTopOperationBtn?.setOnClickListener {
            IMTraceUtil.addBusinessEvent("beat_p_im_trip_detail_ck").report()
            IMCommonUtil.startUriActivity(IMContextInfoHelper.getContext(),data.btnLink)
        }
    }

}
