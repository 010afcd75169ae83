/*
 * Tracks a single preview playback: which voice id is being played and its PlayState. isPlaying is
 * true only when the given id matches and the state is PLAYING, so a LOADING voice does not count.
 */
package com.didi.nav.driving.sdk.speechsquare

import androidx.annotation.IntDef

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented

class SpeechAudition {

  @PlayState
  var playState = PlayState.NORMAL
    private set
  /**
   * -99 means no voice is being previewed.
   */
  private val INVALID_PKG_ID = -99
  var playingVoiceId = INVALID_PKG_ID
    private set

  /**
   * voiceId defaults to the current id, so a named playState argument alone changes only the
   * state.
   */
  fun updatePlayState(voiceId: Int = this.playingVoiceId, @PlayState playState: Int) {
    this.playingVoiceId = voiceId
    this.playState = playState
  }

  fun resetPlayState() {
    playingVoiceId = INVALID_PKG_ID
    playState = PlayState.NORMAL
  }

  fun isPlaying(voiceId: Int): Boolean {
    return voiceId == playingVoiceId && playState == PlayState.PLAYING
  }

  /**
   * IntDef with SOURCE retention only lets lint check that arguments are one of 101, 102 or 103;
   * it does nothing at runtime.
   */
  @IntDef(PlayState.NORMAL, PlayState.LOADING, PlayState.PLAYING)
  @Target(AnnotationTarget.FUNCTION, AnnotationTarget.FIELD,
    AnnotationTarget.VALUE_PARAMETER)
  @Retention(AnnotationRetention.SOURCE)
  @MustBeDocumented
  annotation class PlayState {
    companion object {
      const val LOADING = 101
      const val PLAYING = 102
      const val NORMAL = 103
    }
  }

}
