/*
 * Drives the operations banner above the search box by binding an EntranceViewModel, taken from
 * the fragment, to a SearchBoxTopActView. Two LiveData streams feed it: entranceBottomActRotation
 * supplies the activity content and the daily and weekly show limits, and entranceBottomAct
 * switches visibility and records the first show. A banner click opens actUrl in a web page, and
 * both click paths end in removeViewModelSource, which clears the model's resource and unregisters
 * the app-state listener. The host calls onCreate to register that listener and onDestroy to drop
 * it, and the listener hides the banner when the top page changes.
 */
package com.didi.nav.driving.sdk.widget

import android.text.TextUtils
import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.didi.mapbizinterface.common.AppStateMonitor
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider
import com.didi.nav.driving.sdk.homeact.ActNumStore
import com.didi.nav.driving.sdk.homeact.model.ActNormal
import com.didi.nav.driving.sdk.homeact.model.Text
import com.didi.nav.driving.sdk.util.SelfDrivingOmega
import com.didi.nav.driving.sdk.viewmodel.EntranceViewModel
import com.didi.nav.ui.utils.RestoreNaviManager
import com.didi.sdk.util.collection.CollectionUtil

/**
 * 搜索框顶部运营活动
 */
class SearchBoxTopActPresenter(val mView: SearchBoxTopActView?, fragment: Fragment?) {

    /**
     * Suffix of the per-user counter key built in getActKey.
     */
    private val ACT_NAME = "searchBoxTopAct"
    //来源页
    var fromPage = ""
        set(value) {
            field = value
            //来源页不为空时清空数据
            if (!TextUtils.isEmpty(field)) {
                removeViewModelSource();
            }
        }

    private var model: EntranceViewModel? = null
    /**
     * Set on the first true visibility update, so the show is tracked and counted once per
     * presenter instance.
     */
    private var showed = false
    //frequencyControl
    private var maxShowTimesDay = 0
    private var maxShowTimesWeek = 0

    /**
     * Page opened on banner click; it stays null until a rotation passes the show-count check, so
     * an early click only clears the source.
     */
    private var actUrl: String? = null
    /**
     * Starts as an empty ActNormal so tracking calls have an object before data arrives, and is
     * replaced by the first act of each accepted rotation.
     */
    private var actNormal: ActNormal? = ActNormal()

    private var appState: AppStateMonitor.AppState = AppStateMonitor.AppState.FOREGROUND

    private val appStateChangedListener: AppStateMonitor.OnAppStateChangedListener =
            object : AppStateMonitor.OnAppStateChangedListener {

                override fun onAppStateChanged(state: AppStateMonitor.AppState?) {
                    state?.run {
                        appState = state
                    }
                }

                override fun onAppPageChanged(page: String?) {
                    page?.run {
                        // A null page is ignored, and a page equal to the host activity's simple
                        // class name keeps the banner. Any other page hides it and clears the
                        // source, which also unregisters this listener.
                        if (!(page.isNullOrEmpty()) && page == fragment?.activity?.javaClass?.simpleName) {
                        } else {
                            // 更换了顶层页面
                            mView?.setVisibility(View.GONE)
                            removeViewModelSource();
                        }
                    }
                }
            }


    init {
        init(fragment)
    }

    private fun init(fragment: Fragment?) {

        // Without a view or fragment nothing is wired and model stays null, so
        // removeViewModelSource then only unregisters the listener.
        if (mView == null || fragment == null) {
            return
        }

        // The model is scoped to the fragment, so every holder of this fragment's
        // EntranceViewModel sees the same LiveData.
        model = ViewModelProviders.of(fragment).get(EntranceViewModel::class.java)

        mView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!TextUtils.isEmpty(actUrl)) {
                    SelfDrivingProvider.getWebProvider().startDefaultWebActivity(fragment, actUrl)
                }

                removeViewModelSource();
                //星舰埋点，点击提示条
                SelfDrivingOmega.trackHomeActCk(3, actNormal?.actId, actNormal?.actTitle, 1)
            }

        })

        mView.setCloseClick(object : View.OnClickListener {
            override fun onClick(v: View) {
                removeViewModelSource()
                //星舰埋点，点击X
                SelfDrivingOmega.trackHomeActCk(3, actNormal?.actId, actNormal?.actTitle, 0)
            }
        })


        // When the last navigation is to be restored, the banner is hidden and its data cleared
        // before the observers are attached.
        if (RestoreNaviManager.getInstance().shouldRestoreLastNavi()) {
            mView.setVisibility(View.GONE) //不展示
            removeViewModelSource() //清除数据
        }

        model?.run {
            // Every update sets visibility, but the show tracking and the day-count increment run
            // only on the first true value.
            entranceBottomAct?.observe(fragment!!, Observer { show ->
                mView?.run {
                    if (show) {
                        if (!showed) {
                            showed = true
                            //星舰埋点，展示提示条
                            SelfDrivingOmega.trackHomeActSw(3, actNormal?.actId, actNormal?.actTitle)
                            ActNumStore.incrementCurDayActShowNum(getActKey())
                        }
                    }
                    val visibility = if (show) View.VISIBLE else View.GONE
                    setVisibility(visibility)
                }
            })

            entranceBottomActRotation?.observe(fragment!!, Observer { actRotation ->
                if (actRotation != null && !CollectionUtil.isEmpty(actRotation.acts)) {
                    // Only a non-null rotation with at least one act reaches here, and its limits
                    // are stored before the check so the check uses the latest rotation.
                    maxShowTimesDay = actRotation.maxShowTimesDay
                    maxShowTimesWeek = actRotation.maxShowTimesWeek
                    //判断是否满足天/周计数规则
                    if (!ActNumStore.checkShowNum(getActKey(), maxShowTimesDay, maxShowTimesWeek)) {
                        // Over the limit, the source is cleared instead of filling the view.
                        removeViewModelSource()
                    } else {
                        // Only the first act is used, cast to ActNormal, and it supplies the icon,
                        // the click target, the text and whether the close button shows.
                        actNormal = actRotation.acts.get(0) as ActNormal
                        actNormal?.run {
                            setIconUrl(actNormal!!.picUrl)
                            setActUrl(actNormal!!.actUrl)
                            setTextContent(actNormal!!.text)
                            setCloseShow(actRotation.canClose);
                        }
                    }
                }
            })
        }

    }

    private fun setCloseShow(closeShow: Boolean) {
        mView?.run {
            setCloseShow(closeShow)
        }
    }

    // web 内容
    fun setActUrl(actUrl: String?) {
        this.actUrl = actUrl
    }

    //事务方图标
    fun setIconUrl(iconUrl: String?) {
        mView?.run {
            setIconUrl(iconUrl)
        }
    }

    //图标说明
    fun setTextContent(textContent: Text?) {
        textContent?.run {
            mView?.setTextContent(textContent)
        }
    }

    /**
     * Reached from clicks, page changes, navigation restore, the fromPage setter and a failed
     * count check. After it the app-state listener stays off until onCreate adds it again.
     */
    fun removeViewModelSource() {
        model?.removeSearchBoxTopActResource();
        AppStateMonitor.getInstance().removeOnAppStateChangedListener(appStateChangedListener)
    }

    fun onCreate() {
        AppStateMonitor.getInstance().addOnAppStateChangedListener(appStateChangedListener)
    }

    fun onDestroy() {
        AppStateMonitor.getInstance().removeOnAppStateChangedListener(appStateChangedListener)
    }

    fun onPause() {
    }

    fun getActKey() : String {
        // The user id comes first, so ActNumStore keeps show counts per user.
        return SelfDrivingProvider.getBaseProvider().userId + ACT_NAME;
    }
}
