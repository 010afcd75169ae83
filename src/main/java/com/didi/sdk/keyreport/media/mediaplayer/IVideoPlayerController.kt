/*
 * Declares a video control panel's contract: set length, title and image, react to play mode and
 * state changes, and reset.
 */
package com.didi.sdk.keyreport.media.mediaplayer

import android.widget.ImageView

interface IVideoPlayerController {


    //-----------IVideoPlayerController 内部控制面板显示处理相关
    fun setLenght(length: Long)
    fun setTitle(title: String)
    fun setImage(resourceId: Int)
    fun imageView(): ImageView

    fun onPlayModeChanged(playMode: Int)
    fun onPlayStateChanged(playState: Int)
    fun reset()
}
