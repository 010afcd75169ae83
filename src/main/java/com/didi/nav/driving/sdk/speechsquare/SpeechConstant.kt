/*
 * Shared constants for the voice-package list: negative local item types, package tag types and
 * voice id sentinels.
 */
package com.didi.nav.driving.sdk.speechsquare

class SpeechConstant {

  companion object {
    /**
     * 本地列表标签
     */
    const val LOCAL_ITEM_TYPE_BANNER = -2
    const val LOCAL_ITEM_TYPE_GROUP = -1

    /**
     * 包标签
     */
    const val PACKAGE_TAG_TYPE_NONE = 0 //无标签的语音包
    const val PACKAGE_TAG_TYPE_REC = 1
    const val PACKAGE_TAG_TYPE_NEW = 2

    /**
     * Same value as INVALID_PKG_ID in SpeechAudition and SpeechExpireChecker.
     */
    const val INVALID_VOICE_ID = -99
    const val DEFAULT_VOICE_ID = -1

  }

}
