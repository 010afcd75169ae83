/*
 * A ConstraintLayout row that shows one speech package: its name and optional label, an icon, a
 * description, a play/pause audition control with a loading bar, the package size, and a state
 * button exposed to callers. Child views are looked up once in onFinishInflate, so the view must
 * come from XML inflation. Until then every setter is a silent no-op through safe calls.
 * setNameAndLabel is the only method with layout logic. It sizes the name to its natural width,
 * capped by the screen width minus the space reserved for surrounding controls.
 */
package com.didi.nav.driving.sdk.speechsquare.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.didi.nav.driving.glidewrapper.GlideWrapper
import com.didi.nav.driving.sdk.R
import com.didi.nav.driving.sdk.homeact.RoundImageView
import com.didi.sdk.map.web.utils.SelfDisplayUtils

class SpeechItemView : ConstraintLayout {

    /**
     * The AT_MOST spec has a size of 1 shl 29 (536,870,912 px), so the bound never limits the
     * name. Measuring with it yields the text's natural single-pass width.
     */
    private val mMeasureSpec: Int = View.MeasureSpec.makeMeasureSpec(
            1 shl 29,
            View.MeasureSpec.AT_MOST)
    private var tvName: TextView? = null
    private var mIvLabel: ImageView? = null
    private var mIcon: RoundImageView? = null
    /**
     * Callers can read the state button to drive it, but only onFinishInflate assigns it. It stays
     * null before inflation.
     */
    var mStateButton: SpeechStateButton? = null
        private set
    private var mTvDesc: TextView? = null
    private var mIvAudition: ImageView? = null
    private var tvPkgSize: TextView? = null
    private var pbProgressBar: ProgressBar? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)


    override fun onFinishInflate() {
        super.onFinishInflate()
        tvName = findViewById(R.id.tv_speech_name)
        mStateButton = findViewById(R.id.sb_state_button)
        mIcon = findViewById(R.id.riv_speech_icon)
        mIvLabel = findViewById(R.id.iv_speech_label)
        mTvDesc = findViewById(R.id.tv_speech_desc)
        mIvAudition = findViewById(R.id.iv_audition)
        pbProgressBar = findViewById(R.id.pb_progressbar)
        tvPkgSize = findViewById(R.id.tv_speech_pkg_size)
    }

    /**
     * 设置语音包名称和label（新上、推荐...）
     *
     * NOTE: 名称tv的宽度动态调整，最大不能超过(屏幕宽度-周边控件)
     */
    fun setNameAndLabel(name: String, labelType: Int) {
        // Any labelType other than 2 or 1 hides the label. Visibility must be settled here,
        // because the width cap below depends on it.
        when (labelType) {
            2 -> {//最新
                mIvLabel?.visibility = View.VISIBLE
                mIvLabel?.setBackgroundResource(R.drawable.selfdriving_speech_square_label_new)
            }
            1 -> {//推荐
                mIvLabel?.visibility = View.VISIBLE
                mIvLabel?.setBackgroundResource(R.drawable.selfdriving_speech_square_label_rec)
            }
            else -> {
                mIvLabel?.visibility = View.GONE
            }
        }
        tvName?.text = name
        //预留周边控件的宽度，label可见时再减去label的宽度
        var maxWidth: Int = SelfDisplayUtils.getScreenWidth(context) - SelfDisplayUtils.dip2px(context,
                204f)
        // A visible label takes another 15dp from the name's budget. A hidden label leaves the
        // name the full budget.
        if (mIvLabel?.visibility == View.VISIBLE) {
            maxWidth -= SelfDisplayUtils.dip2px(context, 15f)
        }
        // The name is measured only after its new text is set, so measuredWidth reflects this name
        // rather than the previous one.
        tvName?.measure(mMeasureSpec, mMeasureSpec)
        var nameWidth = tvName?.measuredWidth ?: 0
        val constraintSet = ConstraintSet()
        val rootView = this
        constraintSet.clone(rootView)
        // For example, on a 1080px screen with density 3 and a visible label, maxWidth is 1080 -
        // 612 - 45 = 423. A name measuring 500 gets width 423, and one measuring 300 keeps 300.
        if (nameWidth <= maxWidth) constraintSet.constrainWidth(R.id.tv_speech_name, nameWidth)
        else constraintSet.constrainWidth(R.id.tv_speech_name, maxWidth)
        // The set is cloned from this layout first, so applying it rewrites only the name's width
        // and keeps every other constraint.
        constraintSet.applyTo(rootView)
    }

    fun setIcon(url: String?) {
        // A null or empty URL skips Glide entirely. The error drawable covers URLs that fail to
        // load.
        if (url.isNullOrEmpty()) {
            mIcon?.setBackgroundResource(R.drawable.selfdriving_speech_square_icon_default)
        } else {
            mIcon?.let {
                GlideWrapper.with(context).asBitmap()
                        .load(url)
                        .error(R.drawable.selfdriving_speech_square_icon_default)
                        .into(it)
            }
        }
    }

    fun setDesc(desc: String?) {
        if (desc.isNullOrEmpty()) {
            mTvDesc?.visibility = View.GONE
        } else {
            mTvDesc?.visibility = View.VISIBLE
            mTvDesc?.text = desc
        }
    }

    /**
     * The same listener goes on both the icon and the audition button, so tapping either one
     * starts the same audition action.
     */
    fun setOnAuditionClickListener(listener: OnClickListener) {
        mIcon?.setOnClickListener(listener)
        mIvAudition?.setOnClickListener(listener)
    }

    fun showPlayLoadingBar(isShow: Boolean) {
        pbProgressBar?.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * The pause drawable shows while audio plays and the play drawable otherwise, so the button
     * offers the opposite action.
     */
    fun switchPlayIcon(isPlaying: Boolean) {
        mIvAudition?.setBackgroundResource(
                if (isPlaying) R.drawable.selfdriving_speech_square_btn_pause
                else R.drawable.selfdriving_speech_square_btn_play)
    }

    fun setPackageSize(size: String) {
        tvPkgSize?.text = size
    }
}
