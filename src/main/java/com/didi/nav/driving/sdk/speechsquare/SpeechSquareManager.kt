/*
 * Process-wide singleton for the voice square. Its init reads the feature toggle once, only for
 * passenger apps. It holds the shared audition state, a cache of packages by id and the expiry
 * checker, and its expiry methods only delegate to that checker. showSwitchVoiceTip speaks a
 * confirmation for a cached package while navigation runs. release empties the cache.
 */
package com.didi.nav.driving.sdk.speechsquare

import android.app.Application

import com.didi.nav.driving.sdk.base.spi.AppType
import com.didi.nav.driving.sdk.base.spi.SelfDrivingProvider
import com.didi.nav.driving.sdk.speechsquare.download.SpeechDownloader
import com.didi.nav.driving.sdk.speechsquare.model.SpeechCacheData
import com.didi.nav.driving.sdk.speechsquare.model.SpeechPackage
import com.didi.nav.driving.sdk.speechsquare.model.SpeechPkgCategory
import com.didi.nav.driving.sdk.util.ApolloUtils
import com.didi.nav.sdk.common.data.DiDiTtsText
import com.didi.nav.sdk.common.utils.MR2Log
import com.didi.nav.ui.DidiNaviStatus
import com.didi.nav.ui.utils.SelfDrivingTtsPlayer

object SpeechSquareManager {

  private const val TAG = "SpeechSquareManager"
  /**
   * Set only in init, so for non-passenger app types it stays false for the life of the process.
   */
  var isSupportVoicePack = false
    private set
  var endPoiSource = 0
  val audition = SpeechAudition()
  /**
   * Keyed by package id; showSwitchVoiceTip only speaks for ids present here.
   */
  val cachePkgMap = mutableMapOf<Int, SpeechPackage>()
  private var mExpireChecker = SpeechExpireChecker()
  var tripId: String? = ""


  fun isExpire(packageId: Int): Boolean {
    return mExpireChecker.isExpire(packageId)
  }

  /**
   * Only passenger apps start a request, so for other app types isExpire keeps returning false.
   */
  fun checkCurPackageIsExpire(application: Application) {
    if (SelfDrivingProvider.getBaseProvider().appType == AppType.PASSENGER) {
      mExpireChecker.checkCurPackageIsExpire(application)
    }
  }

  /**
   * Returns silently if the id is not cached or navigation is not running; current TTS is stopped
   * before either kind of tip plays.
   */
  fun showSwitchVoiceTip(voiceId: Int) {
    val sp = cachePkgMap[voiceId] ?: return
    if (DidiNaviStatus.isNaviRunning()) {
      val setTips = sp.setTips
      SelfDrivingProvider.getTtsProvider().stopTts()
      // Without setTips, the package name followed by a fixed suffix is spoken through the TTS
      // player; otherwise setTips is played as a URL.
      if (setTips.isNullOrEmpty()) {
        SelfDrivingTtsPlayer.onVoiceBroadcast(DiDiTtsText(
          "${sp.pkgName ?: ""}设置成功"))
      } else {
        SelfDrivingProvider.getTtsProvider()
          .playPriorUrl(sp.setTips, null)
      }
    }
  }

  /**
   * Flattens categories into (pkgId, pkgVersion) entries in order; for example, categories with 2
   * and 1 packages give 3 entries. A null list or null pkgList adds nothing.
   */
  fun getSpeechCacheData(pkgTypeList: List<SpeechPkgCategory>?): MutableList<SpeechCacheData> {
    val list = mutableListOf<SpeechCacheData>()
    pkgTypeList ?: return list
    pkgTypeList.forEach { category ->
      category.pkgList?.forEach { pkg ->
        list.add(SpeechCacheData(pkg.pkgId, pkg.pkgVersion))
      }
    }
    return list
  }

  fun release(isForce: Boolean) {
    // Clears only when the downloader reports empty or isForce is true.
    if (SpeechDownloader.isEmpty() || (isForce)) {
      MR2Log.i(TAG, "SpeechSquareManager->清除缓存!")
      cachePkgMap.clear()
    }
  }


  init {
    if (SelfDrivingProvider.getBaseProvider().appType == AppType.PASSENGER) {
      isSupportVoicePack = ApolloUtils.getVoicePackToggle()
      MR2Log.i(TAG, "语音广场Apollo开关:$isSupportVoicePack")
    }
  }

}
