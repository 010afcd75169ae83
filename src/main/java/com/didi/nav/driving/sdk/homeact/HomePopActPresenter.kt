/*
 * Queues popup activities from the response and shows them one at a time in a HomePopWindow,
 * limited per day and per week through ActNumStore. isCanShowHomePopAct is set from outside and
 * cleared by the lifecycle hooks. isHomePopActShown lets the first show happen once, from
 * whichever of updateAct and showPopAct first sees the flag set. Closing a popup shows the next
 * queued one if still allowed, while tapping its image opens the activity link and stops further
 * popups.
 */
package com.didi.nav.driving.sdk.homeact

import android.text.TextUtils
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider
import com.didi.nav.driving.sdk.homeact.model.ActNormal
import com.didi.nav.driving.sdk.homeact.model.ActRotation
import com.didi.nav.driving.sdk.util.SelfDrivingOmega
import com.didi.nav.driving.sdk.widget.HomePopWindow
import java.util.LinkedList

class HomePopActPresenter {
    private val ACT_NAME = "homePopupAct"

    private var homePopWindow: HomePopWindow? = null
    private val homePopActs: LinkedList<ActNormal> = LinkedList()
    private var iAbility: IActAbility? = null

    //用于外部控制，临时控制首页弹框什么情况的显示
    var isCanShowHomePopAct = false

    //有可能在isCanShowHomePopAct = true了之前才获取数据，需要再次显示
    private var isHomePopActShown = false

    private var maxShowTimesDay = 0
    private var maxShowTimesWeek = 0

    fun init(iAbility: IActAbility) {
        this.iAbility = iAbility
    }

    fun getActKey() : String {
        // The count key combines user id and the fixed act name, so it is shared by every popup
        // activity of that user.
        return SelfDrivingProvider.getBaseProvider().userId.toString() + ACT_NAME
    }

    fun updateAct(homePopAct: ActRotation?) {
        // An absent or empty list empties the queue and keeps the previous limits.
        if (homePopAct?.acts.isNullOrEmpty()) {
            homePopActs.clear()
            return
        }
        homePopAct?.run {
            this@HomePopActPresenter.maxShowTimesDay = this.maxShowTimesDay
            this@HomePopActPresenter.maxShowTimesWeek = this.maxShowTimesWeek
            acts?.forEach { actNormal ->
                if (actNormal == null || TextUtils.isEmpty(actNormal.picUrl) || TextUtils.isEmpty(actNormal.actUrl)) {
                    return@forEach
                }
                homePopActs.add(actNormal)
            }

        }
        // isHomePopActShown stays true after the first show, so later updates only refill the
        // queue; further popups come from onCloseClick.
        if (isCanShowHomePopAct && !isHomePopActShown) {
            isHomePopActShown = true
            showNextAct()
        }
    }

    fun showPopAct() {
        if (isCanShowHomePopAct && !isHomePopActShown) {
            isHomePopActShown = true
            showNextAct()
        }
    }

    fun hideAct() {
        homePopWindow?.dismissAllowingStateLoss()
        homePopWindow = null
    }

    private fun getNextPopAct(): ActNormal? {
        return if (homePopActs.isEmpty()) {
            null
        } else homePopActs.removeFirst()
    }

    private fun showNextAct() {
        if (iAbility == null) {
            return
        }
        var actNormal = getNextPopAct()
        if (actNormal == null) {
            return
        }
        //check showtimes
        while (actNormal != null && !ActNumStore.checkShowNum(getActKey(), maxShowTimesDay, maxShowTimesWeek)) {
            actNormal = getNextPopAct()
        }

        if (actNormal == null) {
            return
        }
        homePopWindow = HomePopWindow(actNormal.picUrl)
        homePopWindow?.setOnPopWindowClickListener(object : HomePopWindow.OnPopWindowClickListener {
            override fun onImageClick() {
                if (!TextUtils.isEmpty(actNormal.actUrl)) {
                    // Clearing the flag here means no further popup is chained until
                    // showHomePopAct enables it again.
                    isCanShowHomePopAct = false
                    SelfDrivingOmega.trackHomeActCk(2, actNormal.actId, actNormal.actTitle, 1)
                    iAbility?.goToWeb(actNormal.actUrl)
                    hideAct()
                }
            }

            override fun onCloseClick() {
                hideAct()
                if (isCanShowHomePopAct) {
                    showNextAct()
                }
                SelfDrivingOmega.trackHomeActCk(2, actNormal.actId, actNormal.actTitle, 0)
            }
        })
        //保存已经展示活动的次数
        ActNumStore.incrementCurDayActShowNum(getActKey())
        // The count was already raised above, even if no fragment is available here to show the
        // window.
        iAbility?.getFragment()?.let {
            it.childFragmentManager?.let { fragmentManager ->
                homePopWindow?.show(fragmentManager, HomePopWindow::class.java.canonicalName)
            }
        }
        SelfDrivingOmega.trackHomeActSw(2, actNormal.actId, actNormal.actTitle)
    }

    /**
     * Each of these hooks only clears the flag; a popup already on screen stays until hideAct.
     */
    fun onHide() {
        isCanShowHomePopAct = false

    }
    fun onPause() {
        isCanShowHomePopAct = false
    }

    fun onDestroy() {
        // The queue is emptied, but homePopWindow is left as it is.
        isCanShowHomePopAct = false
        homePopActs.clear()
    }
}
