package com.didi.nav.driving.sdk.speechsquare.model

/**
 * A voice package id and version as remembered between visits (JSON under "speech_square_update"),
 * to tell which packages the server added since.
 */
data class SpeechCacheData(
    var pkgId: Int = 0,
    var pkgVersion: String = ""
)
