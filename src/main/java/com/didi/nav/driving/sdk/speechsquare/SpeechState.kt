/*
 * Int codes for a voice package's download and use lifecycle. SOURCE retention lets lint check
 * annotated values but leaves no trace at runtime. The numbers do not follow the IntDef order:
 * PAUSE is 2 and DOWNLOADED is 3.
 */
package com.didi.nav.driving.sdk.speechsquare

import androidx.annotation.IntDef

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented

@IntDef(SpeechState.UNDOWNLOAD, SpeechState.DOWNLOADING, SpeechState.DOWNLOADED, SpeechState.PAUSE,
  SpeechState.USED, SpeechState.UPDATE)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD,
  AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.SOURCE)
@MustBeDocumented
annotation class SpeechState {

  companion object {
    const val UNDOWNLOAD = 0
    const val DOWNLOADING = 1
    const val PAUSE = 2
    const val DOWNLOADED = 3 //等待使用（无用已下载状态）
    const val USED = 4
    const val UPDATE = 5
  }

}
