/*
 * Keeps a PackageState per package id in a HashMap. Only updateState creates entries; progress
 * writes for unknown ids are dropped. notifyProgress also forwards progress to the entry's
 * downloadListener, if set.
 */
package com.didi.nav.driving.sdk.speechsquare

import com.didi.nav.driving.sdk.speechsquare.download.ProgressListener
import com.didi.nav.driving.sdk.speechsquare.model.PackageState

class SpeechStateHelper {
  private val stateMap = HashMap<Int, PackageState>()

  /**
   * Creates the entry if absent and then forces progress to 0 for UNDOWNLOAD and 100 for USED or
   * DOWNLOADED; other states keep the stored progress.
   */
  fun updateState(packageId: Int, @SpeechState state: Int) {
    if (stateMap.containsKey(packageId)) {
      stateMap[packageId]?.run {
        this.state = state
      }
    } else {
      stateMap[packageId] = PackageState(packageId, state)
    }
    when (state) {
      SpeechState.UNDOWNLOAD -> {
        updateProgress(packageId, 0)
      }
      SpeechState.USED -> {
        updateProgress(packageId, 100)
      }
      SpeechState.DOWNLOADED -> {
        updateProgress(packageId, 100)
      }
    }
  }

  /**
   * Ignored when no entry exists, so calling this before updateState loses the value.
   */
  fun updateProgress(packageId: Int, progress: Int) {
    if (stateMap.containsKey(packageId)) {
      stateMap[packageId]?.progress = progress
    }
  }


  fun notifyProgress(packageId: Int, progress: Int) {
    updateProgress(packageId, progress)
    getDownloadListener(packageId)?.run {
      this.onProgress(packageId, progress)
    }
  }

  /**
   * State wins over stored progress: DOWNLOADED or USED give 100 even if 40 was stored, while
   * DOWNLOADING, PAUSE and UPDATE return the stored value; an unknown id gives 0.
   */
  fun getProgress(packageId: Int): Int {
    if (stateMap.containsKey(packageId)) {
      stateMap[packageId]?.run {
        return when (this.state) {
          SpeechState.UNDOWNLOAD -> 0
          SpeechState.DOWNLOADED,
          SpeechState.USED -> 100
          else -> {
            this.progress
          }
        }
      }
    }
    return 0
  }

  private fun getDownloadListener(packageId: Int): ProgressListener? {
    return stateMap[packageId]?.downloadListener
  }

  fun delState(packageId: Int) {
    if (stateMap.containsKey(packageId)) {
      stateMap.remove(packageId)
    }
  }

  fun getPackageState(packageId: Int): PackageState? {
    return stateMap[packageId]
  }

  /**
   * Unknown or deleted ids report UNDOWNLOAD.
   */
  fun getState(packageId: Int): Int {
    val packageState = stateMap[packageId] ?: return SpeechState.UNDOWNLOAD
    return packageState.state
  }

  fun release() {
    stateMap.clear()
  }
}
