/*
 * Binds the POI action bar view to host callbacks. Each button click registered in init goes to an
 * IPoiDetailActionAbility, except share, which first checks login and then asks the web panel's
 * bridge to message the H5 page. The presenter keeps the current display mode and pushes every
 * change to the view, so the icon and label follow the stored value. show and hide store or clear
 * the POI info and toggle the view's visibility. The web panel presenter may be null at
 * construction and can be replaced later through setWebPanelPresenter.
 */
package com.didi.nav.driving.sdk.poi.detail

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.didi.map.outer.model.LatLng
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider
import com.didi.nav.driving.sdk.base.utils.LoginScene
import com.didi.nav.driving.sdk.base.utils.condition
import com.didi.nav.driving.sdk.model.PoiInfo
import com.didi.nav.driving.sdk.util.SelfDrivingOmega
import com.didi.nav.sdk.common.utils.MR2Log
import com.didi.nav.sdk.common.utils.UtilsFunction
import com.didi.sdk.map.web.components.MapWebPanelPresenter
import java.lang.ref.WeakReference

class PoiDetailWSharkActionPresenter (webPanelPresenter: MapWebPanelPresenter?,
                                      poiDetailActionView: PoiDetailWSharkActionView, ability: IPoiDetailActionAbility, fragment: Fragment, defaultDisplayModeInfo: Int) {

    companion object {
        const val TAG = "PoiDetailWSharkActionPresenter"
    }

    private val mPoiDetailActionView: PoiDetailWSharkActionView = poiDetailActionView
    private var mAbility: IPoiDetailActionAbility = ability
    private var mWebPanelPresenter: MapWebPanelPresenter? = webPanelPresenter
    private val mContext: Context? = fragment.context?.applicationContext
    private var mPoiInfo: PoiInfo? = null
    private var mParentPoiInfo: PoiInfo? = null

    /**
     * Held weakly so this presenter does not by itself keep the fragment reachable.
     */
    private val mFragment = WeakReference<Fragment>(fragment)


    /**
     * Starts from the constructor value and is applied to the view at the end of init.
     */
    private var mTargetDisplayMode: Int = defaultDisplayModeInfo


    init {
        init()
    }

    private fun init() {

        mPoiDetailActionView.setOnDisplayModeClickListener {
            // The mode only flips when switchDisplayMode returns true, so a refused switch leaves
            // the stored mode, icon and label unchanged.
            if (mAbility.switchDisplayMode()) {
                // Toggle between detail (2) and map (1) display modes
                setTargetDisplayMode(condition(mTargetDisplayMode == 2, 1, 2)!!)
            }
        }
        mPoiDetailActionView.setOnBusClickListener {
            mAbility.gotoBusPage()
        }
        mPoiDetailActionView.setOnNaviClickListener {
            mAbility.gotoNaviRoutePage()
        }
        mPoiDetailActionView.setOnAnyCarClickListener {
            mAbility.gotoAnyCarPage()
        }
        mPoiDetailActionView.setOnShareClickListener {
            // A user who is not logged in for the share scene is sent to login, and share is not
            // retried from here afterwards.
            if (SelfDrivingProvider.getBaseProvider().isLogined(LoginScene.SCENE_SHARE)) {
                doShare()
            } else {
                SelfDrivingProvider.getBaseProvider().gotoLoginPage(true)
            }
        }
        // Pushes the initial mode so the view shows the matching icon and label before any click.
        setTargetDisplayMode(mTargetDisplayMode)
    }


    fun doShare() {
        // Rapid repeat taps are dropped, so one press sends at most one bridge message and one
        // tracking event.
        if (UtilsFunction.isFastClick()) {
            MR2Log.i(TAG, "doShare fail isFastClick")
            return
        }
        // With no web panel set, share is skipped silently and no tracking event is recorded.
        if (mWebPanelPresenter != null) {
            mWebPanelPresenter!!.fusionBridge.sendMessageToH5(106, null)
            SelfDrivingOmega.trackPoiDetailShareCK()
        }
    }

    fun onResume() {}

    fun setWebPanelPresenter(webPanelPresenter: MapWebPanelPresenter?) {
        mWebPanelPresenter = webPanelPresenter
    }

    fun show(location: LatLng?, poiid: String?) {
        // Builds POI info from the location alone; a parent POI stored by an earlier show is kept.
        mPoiInfo = PoiInfo.build(location)
        mPoiDetailActionView.show()
    }

    fun show(poiInfo: PoiInfo?, parentInfo: PoiInfo?) {
        mPoiInfo = poiInfo
        mParentPoiInfo = parentInfo
        mPoiDetailActionView.show()
    }

    fun hide() {
        // Only the POI info is cleared, so getPoiInfo returns null afterwards while the parent
        // info and display mode stay.
        mPoiInfo = null
        mPoiDetailActionView.hide()
    }

    fun setTargetDisplayMode(@PoiDisplayMode displayMode: Int) {
        mTargetDisplayMode = displayMode
        mPoiDetailActionView.setTargetDisplayMode(displayMode)
    }
    /**
     * The return type is nullable, but the stored value is an Int and is never null.
     */
    fun getTargetDisplayMode():Int? {
        return mTargetDisplayMode
    }
    fun isVisible(): Boolean {
        // Reports only this view's own visibility flag, not whether its parents are shown.
        return mPoiDetailActionView.visibility == View.VISIBLE
    }

    fun getPoiInfo(): PoiInfo? {
        return mPoiInfo
    }


    /**
     * Implemented by the host; the result of switchDisplayMode decides whether the toggle in init
     * changes the mode.
     */
    interface IPoiDetailActionAbility {
        fun switchDisplayMode():Boolean
        fun gotoNaviRoutePage()
        fun gotoAnyCarPage()
        fun gotoBusPage()
    }

}
