/*
 * A FrameLayout button that inflates a progress bar with a text label over it and restyles the
 * label for one of six integer states: download, pause, continue, use, in use and update. All
 * three constructors run the same setup: inflate, set the progress max to 100, bind the views,
 * then enter state 0. Callers change the look through switchState and feed download progress
 * through updateProgress. updateProgress caps values at the current maximum, which setMaxProgress
 * can change.
 */
package com.didi.nav.driving.sdk.speechsquare.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.didi.nav.driving.sdk.R
import com.didi.nav.driving.sdk.base.utils.AndroidLangExt

class SpeechStateButton : FrameLayout {

    /**
     * This is the initial maximum for every constructor. setMaxProgress can replace it later.
     */
    private val DEFAULT_MAX_RPOGRESS: Int = 100
    private lateinit var mProgressBar: ProgressBar
    private lateinit var mTvInfo: TextView
    /**
     * Holds the last value given to switchState. It is written only after the style has been
     * applied.
     */
    private var curState: Int = 0

    constructor(context: Context) : super(context) {
        val view = View.inflate(context, R.layout.speech_square_state_button_view, this)
        mProgressBar = view.findViewById(R.id.pb_progress_bar)
        mProgressBar.max = DEFAULT_MAX_RPOGRESS
        mTvInfo = view.findViewById(R.id.tv_info)
        // Every new button starts in state 0, the download style.
        switchState(0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val view = View.inflate(context, R.layout.speech_square_state_button_view, this)
        mProgressBar = view.findViewById(R.id.pb_progress_bar)
        mProgressBar.max = DEFAULT_MAX_RPOGRESS
        mTvInfo = view.findViewById(R.id.tv_info)
        switchState(0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        val view = View.inflate(context, R.layout.speech_square_state_button_view, this)
        mProgressBar = view.findViewById(R.id.pb_progress_bar)
        mProgressBar.max = DEFAULT_MAX_RPOGRESS
        mTvInfo = view.findViewById(R.id.tv_info)
        switchState(0)
    }

    /**
     * A state outside 0–5 matches no branch and leaves the label untouched, but it is still
     * recorded in curState.
     */
    fun switchState(state: Int) {
        updateStyle(state)
        this.curState = state
    }

    /**
     * Later updateProgress calls cap values against this new maximum.
     */
    fun setMaxProgress(maxProgress: Int) {
        mProgressBar.max = maxProgress
    }

    /**
     * With max 100, 130 becomes 100 and 40 stays 40. Values below zero are not adjusted here.
     */
    fun updateProgress(newProgress: Int) {
        mProgressBar.progress = if (newProgress > mProgressBar.max) mProgressBar.max
        else newProgress
    }

    /**
     * States 0 and 3 use white text on a dark rounded fill, and states 1 and 2 use grey text with
     * no background. State 4 uses grey text on a light rounded fill. Each filled state builds a
     * new GradientDrawable with 7dp corners.
     */
    private fun updateStyle(state: Int) {
        when (state) {
        //下载
            0 -> {
                mTvInfo.text = context.getString(R.string.selfdriving_speech_square_download)
                mTvInfo.setTextColor(Color.WHITE)
                val shape = GradientDrawable()
                shape.shape = GradientDrawable.RECTANGLE
                shape.setColor(ColorStateList.valueOf(Color.parseColor("#092847")))
                shape.cornerRadius = AndroidLangExt.dip2px(context, 7).toFloat()
                mTvInfo.background = shape
            }
        //暂停
            1 -> {
                mTvInfo.text = context.getString(R.string.selfdriving_speech_square_pause)
                mTvInfo.setTextColor(Color.parseColor("#828E99"))
                // Clearing the background removes any filled shape left behind by an earlier
                // state.
                mTvInfo.background = null
            }
        //继续
            2 -> {
                mTvInfo.text = context.getString(R.string.selfdriving_speech_square_continue)
                mTvInfo.setTextColor(Color.parseColor("#828E99"))
                mTvInfo.background = null
            }
        //使用
            3 -> {
                mTvInfo.text = context.getString(R.string.selfdriving_speech_square_use)
                mTvInfo.setTextColor(Color.WHITE)
                val shape = GradientDrawable()
                shape.shape = GradientDrawable.RECTANGLE
                shape.setColor(ColorStateList.valueOf(Color.parseColor("#092847")))
                shape.cornerRadius = AndroidLangExt.dip2px(context, 7).toFloat()
                mTvInfo.background = shape
            }
        //使用中
            4 -> {
                mTvInfo.text = context.getString(R.string.selfdriving_speech_square_in_use)
                mTvInfo.setTextColor(Color.parseColor("#828E99"))
                val shape = GradientDrawable()
                shape.shape = GradientDrawable.RECTANGLE
                shape.setColor(ColorStateList.valueOf(Color.parseColor("#F7F7F7")))
                shape.cornerRadius = AndroidLangExt.dip2px(context, 7).toFloat()
                mTvInfo.background = shape
            }
        //更新语音包
            5 -> {
                // Only the text changes here. The text color and background carry over from
                // whatever state came before.
                mTvInfo.text = context.getString(R.string.selfdriving_speech_square_update)
            }
        }
    }

}
