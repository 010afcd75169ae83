/*
 * The voice SDK listener is registered once, when the object is first used, and each package
 * callback except success-of-all and cancel is passed on to every registered listener. The object
 * also keeps the ids it considers in progress. An id enters only when startDownload gets code 0
 * and leaves on success, failure, the cancel callback or cancelDownload; a pause keeps it, so
 * isEmpty tells whether any download is still open.
 */
package com.didi.nav.driving.sdk.speechsquare.download

import com.didi.hawaii.navvoice.NavVoiceWrapper
import com.didi.hawaii.navvoice.common.INavVoiceListener
import com.didi.hawaii.navvoice.voicepkg.PkgRepresent
import com.didi.hawaii.navvoice.voicepkg.PkgRepresentManager

/**
 * Downloads the voice packages chosen on the voice package square through the navigation voice
 * SDK, and hands its progress on to the page's listeners (callbacks carry the package id).
 */
object SpeechDownloader {

    private val listeners = mutableListOf<SpeechDownloadListener>()
    private val downloading = mutableSetOf<Int>()

    private val voiceListener = object : INavVoiceListener {
        override fun voicePkgDownSuccess() {}

        override fun onStarPkgSuccess(voiceId: Int) {
            downloading.remove(voiceId)
            // A copy is iterated so a listener may unregister itself inside the callback without
            // breaking the loop.
            listeners.toList().forEach { it.onSuccess(voiceId) }
        }

        override fun onStarPkgFailed(voiceId: Int, errorCode: Int) {
            downloading.remove(voiceId)
            listeners.toList().forEach { it.onFailed(voiceId) }
        }

        override fun onStarPkgProgress(voiceId: Int, progress: Int) {
            listeners.toList().forEach { it.onProgress(voiceId, progress) }
        }

        override fun onStarPkgPaused(voiceId: Int) {
            listeners.toList().forEach { it.onPause(voiceId) }
        }

        override fun onStarPkgCanceled(voiceId: Int) {
            downloading.remove(voiceId)
        }
    }

    init {
        NavVoiceWrapper.getInstance().addNavVoiceListener(voiceListener)
    }

    /** Returns 0 when the download started, 1 when the package is already there, -1 when it can't. */
    @JvmStatic
    fun startDownload(
        pkgId: Int, pkgSdkSrc: Int, speechSpeed: String?, speechVolume: String?, roleName: String?,
        pkgVersion: String?, pkgLink: String?, pkgFileInfoList: String?
    ): Int {
        val pkg = PkgRepresent(pkgId, pkgSdkSrc, speechSpeed, speechVolume, roleName, pkgVersion, pkgLink, pkgFileInfoList)
        val code = PkgRepresentManager.getInstance().startDownload(pkg)
        if (code == 0) {
            downloading.add(pkgId)
        }
        return code
    }

    @JvmStatic
    fun pauseDownload(voiceId: Int) = NavVoiceWrapper.getInstance().pauseDownload(voiceId)

    @JvmStatic
    fun resumeDownload(voiceId: Int) = NavVoiceWrapper.getInstance().resumeDownload(voiceId)

    @JvmStatic
    fun cancelDownload(voiceId: Int) {
        // Removed before asking the SDK, so isEmpty reflects the cancel at once without waiting
        // for onStarPkgCanceled.
        downloading.remove(voiceId)
        NavVoiceWrapper.getInstance().cancelDownload(voiceId)
    }

    @JvmStatic
    fun isEmpty(): Boolean = downloading.isEmpty()

    @JvmStatic
    fun register(listener: SpeechDownloadListener?) {
        // Null and already registered listeners are ignored, so each listener hears an event once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    @JvmStatic
    fun unregister(listener: SpeechDownloadListener?) {
        // Removing null or an unknown listener changes nothing.
        listeners.remove(listener)
    }
}
