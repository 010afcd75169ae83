/*
 * Asks the server whether the voice package currently in use has expired and keeps the answer for
 * that one package id. checkCurPackageIsExpire starts the request, and isExpire reads the stored
 * answer later. Until a callback has run, isExpire stays false. Failed or malformed responses also
 * leave it false and are reported through HttpOmega.
 */
package com.didi.nav.driving.sdk.speechsquare

import android.app.Application

import com.didi.hawaii.navvoice.NavVoiceWrapper
import com.didi.nav.driving.sdk.base.utils.HttpOmega
import com.didi.nav.driving.sdk.net.ParamHelper
import com.didi.nav.driving.sdk.speechsquare.model.SpeechResponse
import com.didi.nav.driving.sdk.speechsquare.repository.SpeechRepository
import com.didi.nav.sdk.common.utils.MR2Log
import com.didichuxing.foundation.rpc.RpcService

import java.io.IOException

class SpeechExpireChecker {

  private val TAG = "SpeechExpireChecker"
  private val INVALID_PKG_ID = -99
  private var isExpire = false
  private var expirePkgId = INVALID_PKG_ID

  /**
   * Gives false for any id other than the last one checked, and for every id before a check
   * finishes.
   */
  fun isExpire(packageId: Int): Boolean {
    return if (packageId != expirePkgId) false else isExpire
  }

  fun checkCurPackageIsExpire(application: Application) {
    // The id is captured before the request, so the callbacks record this id even if the package
    // in use changes meanwhile.
    val pkgId = NavVoiceWrapper.getInstance().shouldUseId
    val request = ParamHelper.buildSpeechInfoRequest(application, pkgId)
    val repository = SpeechRepository()
    repository.getSpeechPackageInfo(request, object : RpcService.Callback<SpeechResponse> {
      override fun onFailure(e: IOException?) {
        expirePkgId = pkgId
        isExpire = false
        MR2Log.i(TAG, "checkCurPackageIsExpire:onFailure 默认未过期!")
        HttpOmega.trackMapHttpResException("/get/voicepkginfo", e)
      }

      // A null result is tracked as a parse failure and a non-zero code as a return failure; both
      // store not expired.
      override fun onSuccess(result: SpeechResponse?) {
        if (result == null || result.code != 0) {
          expirePkgId = pkgId
          isExpire = false
          MR2Log.i(TAG, "checkCurPackageIsExpire ：请求数据异常 默认未过期!")
          if (result == null) {
            HttpOmega.trackMapHttpResParserFail("/get/voicepkginfo")
          } else {
            HttpOmega.trackMapHttpResRetFail("/get/voicepkginfo")
          }
          return
        }
        expirePkgId = pkgId
        // A missing or empty pkgTypeList marks the package expired; a non-empty one marks it not
        // expired.
        isExpire = result.pkgTypeList?.run { isEmpty() } ?: true
        MR2Log.i(TAG, "checkCurPackageIsExpire ：是否过期$expirePkgId,$isExpire!")
      }
    })
  }

}
