/*
 * Holds one speech package as read from JSON, with each property bound to the key named in its
 * @SerializedName annotation. Every constructor parameter has a default, so Kotlin also generates
 * a no-argument constructor. Keys absent from the JSON keep these defaults: an empty string, 0, or
 * "50" for speed and volume.
 */
package com.didi.nav.driving.sdk.speechsquare.model

import com.google.gson.annotations.SerializedName

data class SpeechPackage(
    @SerializedName("pkgId") var pkgId: Int = 0,
    @SerializedName("pkgType") var pkgType: Int = 0,
    @SerializedName("pkgName") var pkgName: String = "",
    @SerializedName("pkgDesc") var pkgDesc: String = "",
    @SerializedName("pkgIcon") var pkgIcon: String = "",
    @SerializedName("pkgLink") var pkgLink: String = "",
    @SerializedName("isDefault") var isDefault: Int = 0, // -1表示默认语音
    @SerializedName("expireTo") var expireTo: Long = 0,
    @SerializedName("pkgSize") var pkgSize: Long = 0, // 下载包大小
    @SerializedName("pkgVersion") var pkgVersion: String = "", // 语音版本
    @SerializedName("pkgSdkSrc") var pkgSdkSrc: Int = 0, // 包使用SDK来源
    @SerializedName("setTips") var setTips: String = "", // 设置不了时的提示
    @SerializedName("pkgEffectVer") var pkgEffectVer: String = "", // 语音生效的版本号
    @SerializedName("pkgFileInfoList") var pkgFileInfoList: String = "", // 语音素材列表，json string
    @SerializedName("pkgTagType") var pkgTagType: Int = 0, // 标签类型
    @SerializedName("pkgLinkAudition") var pkgLinkAudition: String = "", // 试听包下载链接
    @SerializedName("extendInfo") var extendInfo: String = "", // 拓展字段
    @SerializedName("roleName") var roleName: String = "",
    @SerializedName("speechSpeed") var speechSpeed: String = "50",
    @SerializedName("speechVolume") var speechVolume: String = "50",
    @SerializedName("lockItemType") var lockItemType: Int = 0,
) {
    /**
     * Returns true only when isDefault is -1. The field's own default of 0 and every other value
     * count as not the default package.
     */
    fun isDefaultPkg(): Boolean {
        return isDefault == -1
    }
}
