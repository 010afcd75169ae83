/*
 * Groups speech packages under one pkgType and its display name; pkgList stays null when the JSON
 * omits it.
 */
package com.didi.nav.driving.sdk.speechsquare.model

import com.google.gson.annotations.SerializedName

data class SpeechPkgCategory (
    @SerializedName("pkgType") var pkgType: Int = 0,
    @SerializedName("pkgTypeName") var pkgTypeName: String = "",
    @SerializedName("pkgList") var pkgList: List<SpeechPackage>? = null
)
