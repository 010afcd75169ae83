/*
 * Shows a bottom sheet of actions for one voice, chosen by its state. showDialog stores the state
 * and voiceId, then picks one of five layouts. Each layout calls create to build a new sheet, sets
 * the two buttons and binds their clicks to OnOptionalListener with that voiceId. The listener is
 * read when a button is clicked, so it can be set or replaced after the sheet is shown.
 */
package com.didi.nav.driving.sdk.speechsquare.dialog

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.didi.nav.driving.sdk.R
import com.didi.nav.driving.sdk.widget.MBottomSheet

class SpeechBottomDialog {

    /**
     * Replaced on every create, so only the latest sheet can be checked or dismissed.
     */
    private var mBottomSheet: MBottomSheet? = null
    private var mTvTopBtn: TextView? = null
    private var mTvBottomBtn: TextView? = null
    var onOptionalListener: OnOptionalListener? = null
    /**
     * Holds the last state passed to showDialog, even when no layout matched it.
     */
    var speechState = 0
    /**
     * Stays -1 until the first showDialog, and only showDialog can change it.
     */
    var voiceId = -1
        private set

    /**
     * Each show method calls this first, because it fills mTvTopBtn and mTvBottomBtn with
     * references to the new sheet's buttons. Since the sheet is inflated again each time, texts,
     * colours and visibility from a previous call do not carry over. The close icon only dismisses
     * the sheet and calls no listener.
     */
    private fun create(context: Context, title: String) {
        if (isShowing()) {
            dismiss()
        }
        mBottomSheet = MBottomSheet(context)
        mBottomSheet!!.addContentView(R.layout.selfdriving_speech_square_bottom_dialog_view)
        val tvBottomTitle = mBottomSheet!!.rootView.findViewById<TextView>(R.id.tv_bottom_title)
        val ivRightClose = mBottomSheet!!.rootView.findViewById<ImageView>(R.id.iv_right_close)
        mTvTopBtn = mBottomSheet!!.rootView.findViewById(R.id.tv_top_button)
        mTvBottomBtn = mBottomSheet!!.rootView.findViewById(R.id.tv_bottom_button)
        tvBottomTitle.text = title
        ivRightClose.setOnClickListener { dismiss() }
    }

    fun isShowing() : Boolean {
        return mBottomSheet != null && mBottomSheet!!.isShowing
    }

    fun dismiss() {
        if (mBottomSheet != null && mBottomSheet!!.isShowing) {
            mBottomSheet?.dismiss()
        }
    }

    fun showDialog(context: Context, title: String, voiceId : Int, state: Int) {
        this.speechState = state
        this.voiceId = voiceId
        // A state outside 0 to 4 matches no branch, so the state and voiceId are stored but no
        // sheet is shown.
        when (state) {
            0 -> {
                showWhenUnDownload(context, title, voiceId)
            }
            1 -> {
                showWhenDownloading(context, title, voiceId)
            }
            2 -> {
                showWhenPause(context, title, voiceId)
            }
            3 -> {
                showWhenDownloaded(context, title, voiceId)
            }
            4 -> {
                showWhenInUse(context, title, voiceId)
            }
        }
    }

    private fun showWhenInUse(context: Context, title: String, voiceId: Int) {
        create(context, title)
        // For a voice in use, the top button is hidden, so deleting is the only action offered.
        mTvTopBtn?.visibility = View.GONE
        mTvBottomBtn?.text = "删除语音"
        // The delete text gets its own colour here and in the downloaded layout; the other layouts
        // keep the layout's default colour.
        mTvBottomBtn?.setTextColor(Color.parseColor("#FF7C46"))
        mTvBottomBtn?.setOnClickListener { onOptionalListener?.onDeleteClick(voiceId) }
        mBottomSheet?.show()
    }

    private fun showWhenUnDownload(context: Context, title: String?, voiceId: Int) {
        // This is the only layout whose title may be null; a null title is shown as an empty one.
        create(context, title ?: "")
        mTvTopBtn?.visibility = View.GONE
        mTvBottomBtn?.text = "下载语音"
        mTvBottomBtn?.setOnClickListener { onOptionalListener?.onDownloadClick(voiceId) }
        mBottomSheet?.show()
    }

    private fun showWhenDownloaded(context: Context, title: String, voiceId: Int) {
        create(context, title)
        // For a downloaded voice, the top button selects it and the bottom button deletes it.
        mTvTopBtn?.text = "使用语音"
        mTvBottomBtn?.text = "删除语音"
        mTvBottomBtn?.setTextColor(Color.parseColor("#FF7C46"))
        mTvTopBtn?.setOnClickListener { onOptionalListener?.onUseClick(voiceId) }
        mTvBottomBtn?.setOnClickListener { onOptionalListener?.onDeleteClick(voiceId) }
        mBottomSheet?.show()
    }

    private fun showWhenDownloading(context: Context, title: String, voiceId: Int) {
        create(context, title)
        // While downloading, the top button pauses; in the paused layout it resumes instead. Both
        // layouts share the same cancel action.
        mTvTopBtn?.text = "暂停下载"
        mTvBottomBtn?.text = "取消下载"
        mTvTopBtn?.setOnClickListener { onOptionalListener?.onPauseClick(voiceId) }
        mTvBottomBtn?.setOnClickListener { onOptionalListener?.onCancelClick(voiceId) }
        mBottomSheet?.show()
    }

    private fun showWhenPause(context: Context, title: String, voiceId: Int) {
        create(context, title)
        mTvTopBtn?.text = "继续下载"
        mTvBottomBtn?.text = "取消下载"
        mTvTopBtn?.setOnClickListener { onOptionalListener?.onContinueClick(voiceId) }
        mTvBottomBtn?.setOnClickListener { onOptionalListener?.onCancelClick(voiceId) }
        mBottomSheet?.show()
    }

    /**
     * Each callback receives the voiceId captured when the sheet was shown. The sheet does not
     * dismiss itself on these clicks, so the implementer must do so if needed.
     */
    interface OnOptionalListener {
        fun onUseClick(voiceId: Int)
        fun onDeleteClick(voiceId: Int)
        fun onDownloadClick(voiceId: Int)
        fun onPauseClick(voiceId: Int)
        fun onContinueClick(voiceId: Int)
        fun onCancelClick(voiceId: Int)
    }

}
