/*
 * Opens the share panel from SelfDrivingProvider's web provider for the given activity and share
 * entries, and only logs instead when the activity is missing or the list is null or empty, so the
 * panel never opens without entries.
 */
package com.didi.nav.driving.sdk.poi.top.presenter

import androidx.fragment.app.FragmentActivity
import com.didi.nav.driving.sdk.base.model.BaseShareInfo
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider
import com.didi.nav.sdk.common.utils.MR2Log

/**
 * @Description 用来处理逻辑分发
 */
internal class SharePresenter {

    internal fun doShare(activity: FragmentActivity?, shareInfos: List<BaseShareInfo>?){
        if (activity != null && !shareInfos.isNullOrEmpty()) {
            SelfDrivingProvider.getWebProvider().showSharePanel(
                activity,
                shareInfos
            )
        } else {
            MR2Log.i(
                "PoiTopNewViewModel",
                "doShare failed ,activity is null or shareInfos=${shareInfos?.toString()}"
            )
        }
    }
}
