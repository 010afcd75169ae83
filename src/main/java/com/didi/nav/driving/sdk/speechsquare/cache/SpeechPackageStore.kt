/*
 * Keeps at most one SpeechResponse as a Gson JSON string under a single preference key. save
 * overwrites it, getCache parses it back, and clear writes "", which getCache treats as having no
 * cache.
 */
package com.didi.nav.driving.sdk.speechsquare.cache

import com.didi.nav.driving.sdk.base.utils.DrivingLog
import com.didi.nav.driving.sdk.speechsquare.model.SpeechResponse
import com.didi.nav.driving.sdk.util.SelfDrivingPref
import com.google.gson.Gson

class SpeechPackageStore {

    private val TAG = "SpeechPackageStore"

    private val key = "speech_square_downloaded_pkg"

    /**
     * If serialization throws, the error is only logged and the value already stored stays in
     * place.
     */
    fun save(speechResponse: SpeechResponse) {
        try {
            val cacheJson = Gson().toJson(speechResponse)
            SelfDrivingPref.getInstance().putString(key, cacheJson)
        } catch (e: Exception) {
            DrivingLog.i(TAG, "getCacheResponse tojson err!$e")
        }
    }

    fun getCache(): SpeechResponse? {
        val responseJson = SelfDrivingPref.getInstance().getString(key, "")
        // The "" written by clear lands here, so a cleared store reads as null.
        if (responseJson == null || responseJson.isEmpty()) {
            return null
        }
        var response : SpeechResponse? = null
        // Malformed JSON is logged and gives null, so callers cannot tell it apart from an empty
        // store.
        try {
            response = Gson().fromJson(responseJson, SpeechResponse::class.java)
        } catch (e: Exception) {
            DrivingLog.i(TAG, "getCacheResponse fromjson err!$e")
        }
        return response
    }

    fun clear() {
        SelfDrivingPref.getInstance().putString(key, "")
    }

}
