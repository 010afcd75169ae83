/*
 * Top-level reply carrying a result code read from key "ret", a message, a banner string and the
 * category list, which is null when absent.
 */
package com.didi.nav.driving.sdk.speechsquare.model

import com.google.gson.annotations.SerializedName

data class SpeechResponse(
    @SerializedName("ret") var code: Int = 0,
    @SerializedName("msg") var msg: String = "",
    @SerializedName("banner") var banner: String = "",
    @SerializedName("pkgTypeList") var pkgTypeList: List<SpeechPkgCategory>? = null,
)
