/*
 * Fetches the voice package list over RPC and publishes it through LiveData, falling back to a
 * locally stored copy when the device is offline or the call fails. getPackageList checks
 * connectivity first. It then sends the request, and a response with code 0 is posted, saved to
 * the store, and summarised as JSON into preferences. Every failure path goes through onFailure,
 * which posts the cached response if one exists and otherwise signals the error LiveData. The
 * remaining helpers read installed packages from NavVoiceWrapper and build placeholder
 * SpeechPackage rows for group titles and banners.
 */
package com.didi.nav.driving.sdk.speechsquare.viewmodel

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.didi.address.BaseViewModel
import com.didi.hawaii.navvoice.NavVoiceWrapper
import com.didi.hawaii.navvoice.voicepkg.PkgLocalInfo
import com.didi.nav.driving.common.util.NetUtil
import com.didi.nav.driving.sdk.base.ContextStore
import com.didi.nav.driving.sdk.base.utils.HttpOmega
import com.didi.nav.driving.sdk.net.ParamHelper
import com.didi.nav.driving.sdk.speechsquare.SpeechSquareManager
import com.didi.nav.driving.sdk.speechsquare.cache.SpeechPackageStore
import com.didi.nav.driving.sdk.speechsquare.model.SpeechCacheData
import com.didi.nav.driving.sdk.speechsquare.model.SpeechPackage
import com.didi.nav.driving.sdk.speechsquare.model.SpeechResponse
import com.didi.nav.driving.sdk.speechsquare.repository.SpeechRepository
import com.didi.nav.driving.sdk.util.SelfDrivingPref
import com.didi.nav.sdk.common.utils.MR2Log
import com.didichuxing.foundation.rpc.RpcService
import com.google.gson.Gson

import java.io.IOException

class SpeechSquareViewModel(application: Application) : BaseViewModel(application) {

    private val TAG = "SpeechSquareViewModel"

    /**
     * Holds the last successful response, which onFailure reads back when a fresh load is not
     * possible.
     */
    private val mStore: SpeechPackageStore = SpeechPackageStore()

    /**
     * The repository is created on first use, when getPackageList sends its first request.
     */
    private val mRepository: SpeechRepository by lazy {
        SpeechRepository()
    }

    private val speechData = MutableLiveData<SpeechResponse>()

    /**
     * Observers receive either the fresh response or the cached one through this same LiveData, so
     * they cannot tell which source it came from.
     */
    fun getSpeechData(): MutableLiveData<SpeechResponse> {
        return speechData
    }

    private val loadErrData = MutableLiveData<Boolean>()

    /**
     * Only onFailure writes here, and it only ever posts false, when there is neither a network
     * response nor a cache.
     */
    fun getLoadErrData(): MutableLiveData<Boolean> {
        return loadErrData
    }

    fun getPackageList() {
        // Without a mobile connection the RPC is skipped entirely and the cache is served instead.
        if (!NetUtil.isMobileConnected(ContextStore.getContext())) {
            onFailure()
            return
        }

        val request = ParamHelper.buildSpeechInfoRequest(getApplication<Application>(), 0)
        mRepository.getSpeechPackageInfo(request, object : RpcService.Callback<SpeechResponse> {
            override fun onSuccess(response: SpeechResponse?) {
                // Only code 0 counts as success; a null response or any other code takes the
                // failure branch below.
                if (response != null && response.code == 0) {
                    speechData.value = response
                    mStore.save(response)
                    val updateList: List<SpeechCacheData> = SpeechSquareManager.getSpeechCacheData(response.pkgTypeList)
                    // The update summary is derived from pkgTypeList by SpeechSquareManager and
                    // stored as JSON under "speech_square_update", replacing the previous value.
                    SelfDrivingPref.getInstance().putString("speech_square_update", Gson().toJson(updateList))
                } else {
                    MR2Log.i(TAG, "getPackageList 数据异常${response?.code}")
                    onFailure()
                    // A null response is tracked as a parse failure, while a non-zero code is
                    // tracked as a return failure.
                    if (response == null) {
                        HttpOmega.trackMapHttpResParserFail("/get/voicepkginfo")
                    } else {
                        HttpOmega.trackMapHttpResRetFail("/get/voicepkginfo")
                    }
                }
            }

            override fun onFailure(e: IOException?) {
                onFailure()
                MR2Log.i(TAG, "getPackageList onFailure$e")
                // Transport errors are logged and tracked with the exception after falling back to
                // the cache.
                HttpOmega.trackMapHttpResException("/get/voicepkginfo", e)
            }
        })
    }

    private fun onFailure() {
        mStore.getCache()?.let {
            speechData.value = it
        } ?: run {
            loadErrData.value = false
        }
    }

    /**
     * 获取本地已安装语音包数据
     */
    fun getNavLocalPackages(): MutableList<PkgLocalInfo>? {
        // Reads the installed packages straight from NavVoiceWrapper, so the result can be null.
        return NavVoiceWrapper.getInstance().localPackagesInfo
    }

    /**
     * 构建分组标题数据
     */
    fun getGroupSpeechPackage(title: String?) = SpeechPackage(
        pkgId = -99,
        pkgName = title ?: "",
        lockItemType = -1
    )

    /**
     * 构建Banner数据
     */
    fun getBannerSpeechPackage(banner: String?) = SpeechPackage(
        pkgId = -98,
        pkgIcon = banner ?: "",
        lockItemType = -2
    )

}
