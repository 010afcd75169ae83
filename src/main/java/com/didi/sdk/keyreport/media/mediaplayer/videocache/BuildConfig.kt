/*
 * Exposes the version name "1.0" to Java as a static field.
 */
package com.didi.sdk.keyreport.media.mediaplayer.videocache

class BuildConfig {
    companion object {
        @JvmField
        val VERSION_NAME ="1.0"
    }


}
