/*
 * Holds a speech package in a form Gson can write and read, with each JSON key fixed by its
 * annotation; for example, pkgType is stored under "pkgTyp". toCachePackage copies a SpeechPackage
 * into this shape, and toSpeechPackage rebuilds one from it.
 */
package com.didi.nav.driving.sdk.speechsquare.cache

import com.didi.nav.driving.sdk.speechsquare.model.SpeechPackage
import com.google.gson.annotations.SerializedName

class CachePackage(
    @SerializedName("pkgId")
    var pkgId: Int = 0,
    @SerializedName("pkgTyp")
    var pkgType: Int = 0,
    @SerializedName("pkgName")
    var pkgName: String? = "",
    @SerializedName("pkgDesc")
    var pkgDesc: String? = "",
    @SerializedName("pkgIcon")
    var pkgIcon: String? = "",
    @SerializedName("pkgLink")
    var pkgLink: String? = "",
    @SerializedName("isDefault")
    var isDefault: Int = 0,
    @SerializedName("expireTo")
    var expireTo: Long = 0L,
    @SerializedName("pkgSize")
    var pkgSize: Long = 0L,
    @SerializedName("pkgVersion")
    var pkgVersion: String? = "",
    @SerializedName("pkgSdkSrc")
    var pkgSdkSrc: Int = 0,
    @SerializedName("setTips")
    var setTips: String? = "",
    @SerializedName("pkgFileInfoList")
    var pkgFileInfoList: String? = "",
    @SerializedName("pkgTagType")
    var pkgTagType: Int = 0,
    @SerializedName("pkgLinkAudition")
    var pkgLinkAudition: String? = "",
    @SerializedName("ExtendInfo")
    var ExtendInfo: String? = ""
) {

    /**
     * Each nullable string falls back to "", so a null read back from JSON never reaches
     * SpeechPackage. The thirteenth argument is always the constant "101", which this class has no
     * field for.
     */
    fun toSpeechPackage() : SpeechPackage {
        return SpeechPackage(
            pkgId,
            pkgType,
            pkgName ?: "",
            pkgDesc ?: "",
            pkgIcon ?: "",
            pkgLink ?: "",
            isDefault,
            expireTo,
            pkgSize,
            pkgVersion ?: "",
            pkgSdkSrc,
            setTips ?: "",
            "101",
            pkgFileInfoList ?: "",
            pkgTagType,
            pkgLinkAudition ?: "",
            ExtendInfo ?: ""
        )
    }

    companion object {
        /**
         * Copies all sixteen fields by position. Nothing is read for the slot that toSpeechPackage
         * fills with "101", so after a round trip that value is always "101".
         */
        fun toCachePackage(pkg: SpeechPackage) :CachePackage {
            return CachePackage(
                pkg.pkgId,
                pkg.pkgType,
                pkg.pkgName,
                pkg.pkgDesc,
                pkg.pkgIcon,
                pkg.pkgLink,
                pkg.isDefault,
                pkg.expireTo,
                pkg.pkgSize,
                pkg.pkgVersion,
                pkg.pkgSdkSrc,
                pkg.setTips,
                pkg.pkgFileInfoList,
                pkg.pkgTagType,
                pkg.pkgLinkAudition,
                pkg.extendInfo
            )
        }
    }

}
