/*
 * Fetches the home-page activity list and hands it out to the popup, banner, top-left float icon
 * and top-middle text-chain presenters. init must run first: it stores the host ability, inflates
 * the top activity layout into the given container, and creates the sub-presenters, each of which
 * gets the shared mIActAbility adapter. requestActList keeps at most one call in flight, and its
 * callback checks that the fragment is still usable before acting. onRequestSuccess filters the
 * response, asks ActDetector which sections changed, updates only those, and posts the search-box
 * section to EntranceViewModel; the lifecycle methods forward to the sub-presenters.
 */
package com.didi.nav.driving.sdk.homeact

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.didi.nav.driving.sdk.R
import com.didi.nav.driving.sdk.base.spi.AppType
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider
import com.didi.nav.driving.sdk.base.utils.HttpOmega
import com.didi.nav.driving.sdk.entrance.EntranceNaviAbility
import com.didi.nav.driving.sdk.homeact.model.HomeActResponse
import com.didi.nav.driving.sdk.net.NemoApi
import com.didi.nav.driving.sdk.net.ParamHelper
import com.didi.nav.driving.sdk.viewmodel.EntranceViewModel
import com.didi.nav.sdk.common.utils.MR2Log
import com.didi.sdk.map.web.components.MapWebActivity
import com.didi.sdk.util.Utils
import com.didichuxing.foundation.rpc.RpcService
import java.io.IOException

class HomeActPresenter {
    private val TAG = "HomeActPresenter"
    private val nemoApi = NemoApi()
    /**
     * Decides for each response section whether it differs from what was seen before, so unchanged
     * sections are not pushed to their presenters again; destroyed in onDestroyView.
     */
    private val mActDetector = ActDetector()

    private var iAbility: IHomeActAbility? = null

    private val homePopActPresenter = HomePopActPresenter()
    private var mBannerActPresenter: BannerActPresenter? = null
    private var mFloatIconActPresenter: FloatIconActPresenter? = null
    private var mTextChainActPresenter: TextChainActPresenter? = null
    /**
     * Handle returned by getHomeActs, kept so the next requestActList can cancel a call that is
     * still in flight.
     */
    private var mRequestId: Any? = null

    /**
     * Set to true once any response or failure arrives, even when the fragment is no longer
     * active; showHomePopAct reads it so that no popup is attempted before data exists.
     */
    private var isMadeARequest = false

    /**
     * Adapter handed to every sub-presenter; it resolves fragment and context through iAbility at
     * call time, so it returns null until init has stored iAbility.
     */
    private val mIActAbility: IActAbility = object : IActAbility {
        override fun getFragment(): Fragment? {
            return iAbility?.getFragment()
        }

        override fun getContext(): Context? {
            return iAbility?.getFragment()?.context
        }

        override fun onActDataChange(canShowPopAct: Boolean) {
            iAbility?.onHomeBannerActChange(canShowPopAct)
        }

        // Rapid repeat taps, empty URLs and a missing fragment are ignored before the web page
        // opens with the "homepage" source tag.
        override fun goToWeb(url: String) {
            if (Utils.isFastDoubleClick()) {
                return
            }
            if (TextUtils.isEmpty(url)) {
                return
            }
            val fragment = getFragment() ?: return
            EntranceNaviAbility.startSpecifiedWebActivity(fragment, url, null, "homepage",
                    MapWebActivity.REQUEST_CODE_DEFAULT)
        }
    }

    fun init(iPanelActView: IPanelActView, ffTopActContainer: FrameLayout, iAbility: IHomeActAbility) {
        this.iAbility = iAbility

        // Null when no fragment context exists; then the popup, float icon and text-chain
        // presenters are not set up and the container is left untouched, while the banner
        // presenter is still created. homePopActPresenter then has no adapter, so its showNextAct
        // returns without showing anything.
        val rootView = getContext()?.let {
            LayoutInflater.from(it)
                    .inflate(R.layout.selfdriving_entrance_top_act_view, null)
        }

        if (rootView != null) {
            val ivFloatIconAct = rootView.findViewById<ImageView>(R.id.iv_float_icon_act)
            val tvTextChain = rootView.findViewById<TextChainView>(R.id.tv_text_chain)

            homePopActPresenter.init(mIActAbility)
            mFloatIconActPresenter = FloatIconActPresenter(ivFloatIconAct, mIActAbility)
            mTextChainActPresenter = TextChainActPresenter(tvTextChain, mIActAbility)

            // Clearing first means a repeated init does not stack a second copy of the layout.
            ffTopActContainer.removeAllViews()
            ffTopActContainer.addView(rootView)
        }

        mBannerActPresenter = BannerActPresenter(iPanelActView, mIActAbility)
    }

    private fun getActivity(): Activity? {
        return iAbility?.getFragment()?.activity
    }

    private fun getContext(): Context? {
        return iAbility?.getFragment()?.context
    }

    fun requestActList() {
        MR2Log.i(TAG, "requestActList:misCityId=" + SelfDrivingProvider.getBaseProvider().misCityId +
                ",locCityId=" + SelfDrivingProvider.getBaseProvider().locCityId)
        val context = getContext() ?: return
        //如果已有pending的请求，取消
        mRequestId?.let {
            nemoApi.cancel(mRequestId)
            mRequestId = null
        }
        val request = ParamHelper.getHomeActRequest(context)
        mRequestId = nemoApi.getHomeActs(request, "home_page", object : RpcService.Callback<HomeActResponse> {
            override fun onSuccess(t: HomeActResponse?) {
                this@HomeActPresenter.isMadeARequest = true
                // Results that arrive after the fragment is detached or its activity is finishing
                // are dropped, so nothing is pushed to views of a dead screen.
                if (!isActive()) {
                    return
                }
                // A null response is only tracked as a parse failure: neither the success nor the
                // failure path runs, and the ViewModel keeps its previous value.
                if (t == null) {
                    HttpOmega.trackMapHttpResParserFail("/activity/show")
                    return
                }
                t.run {
                    // ret 0 marks success; any other code, e.g. 1, clears the search-box rotation
                    // through onRequestFail and is tracked as a return-code failure.
                    if (ret == 0) {
                        onRequestSuccess(this)
                    } else {
                        onRequestFail()
                        HttpOmega.trackMapHttpResRetFail("/activity/show")
                    }
                }
            }

            override fun onFailure(e: IOException) {
                this@HomeActPresenter.isMadeARequest = true
                if (!isActive()) {
                    return
                }
                MR2Log.i(TAG, "requestActList-err$e")
                onRequestFail()
                HttpOmega.trackMapHttpResException("/activity/show", e)
            }
        })
    }

    private fun isActive(): Boolean {
        val fragment = iAbility?.getFragment()
        // All three must hold: a fragment exists, it is added, and its activity exists and is not
        // finishing; a null activity makes the comparison with false fail, so it counts as
        // inactive.
        return fragment != null && fragment.isAdded && fragment.activity?.isFinishing == false
    }

    private fun onRequestSuccess(response: HomeActResponse) {
        if (SelfDrivingProvider.getBaseProvider().appType == AppType.DRIVER) {
            //司机端过滤掉type为1的底部活动
            response.bottomActPannels = response.bottomActPannels?.run {
                filter { it.type != 1 }
            }
        }
        // Only an explicit false from the host clears the flag and dismisses any popup on screen
        // before new data is queued; a null iAbility leaves the flag as it was.
        if (iAbility?.isCanShowHomePopAct() == false) {
            homePopActPresenter.isCanShowHomePopAct = false
            homePopActPresenter.hideAct()
        }
        homePopActPresenter.updateAct(response.popupActPannel)
        //更新banner区域
        mActDetector.isBottomActChange(response).run {
            if (first) {
                mBannerActPresenter?.updateAct(response, second)
            }
        }
        //更新左上角浮动图标
        if (mActDetector.isFloatIconActChange(response.leftTopActPannel)) {
            mFloatIconActPresenter?.updateAct(response.leftTopActPannel)
        }
        //更新中上角文字链
        if (mActDetector.isTextChainActChange(response.middleTopActPannel)) {
            mTextChainActPresenter?.updateAct(response.middleTopActPannel)
        }

        // The ViewModel is scoped to the fragment, and postValue delivers the value to observers
        // on the main thread.
        val fragment = mIActAbility.getFragment() ?: return
        fragment.run {
            val vm = ViewModelProviders.of(this).get(EntranceViewModel::class.java)
            vm.entranceBottomActRotation.postValue(response.searchBoxTopActPannel)
        }
    }

    private fun onRequestFail() {
        val fragment = mIActAbility.getFragment() ?: return
        fragment.run {
            val vm = ViewModelProviders.of(this).get(EntranceViewModel::class.java)
            // Posting null removes the rotation left over from an earlier success.
            vm.entranceBottomActRotation.postValue(null)
        }

    }

    fun onHide() {
        homePopActPresenter.onHide()
    }

    fun onPause() {
        homePopActPresenter.onPause()
        mBannerActPresenter?.onPause()
    }

    fun onResume() {
        mBannerActPresenter?.onResume()
    }

    /**
     * Only the popup presenter and ActDetector are torn down here; the banner, float icon and
     * text-chain presenters are left as they are.
     */
    fun onDestroyView() {
        homePopActPresenter.onDestroy()
        mActDetector.destroy()
    }

    fun getBannerDefaultHeight(): Int {
        // 0 when init has not yet created the banner presenter.
        return mBannerActPresenter?.getDefaultHeight() ?: 0
    }

    fun checkBannerActsVisibility() {
        mBannerActPresenter?.checkActsVisibility()
    }

    /**
     * When no response has arrived yet, showing is left to HomePopActPresenter.updateAct, which
     * checks the same flag when data lands.
     */
    fun showHomePopAct() {
        homePopActPresenter.isCanShowHomePopAct = true
        if (isMadeARequest) {
            homePopActPresenter.showPopAct()
        }
    }

    fun hideHomePopAct() {
        homePopActPresenter.isCanShowHomePopAct = false
        homePopActPresenter.hideAct()
    }
}
