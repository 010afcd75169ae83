/*
 * Half-screen variant of LoginTopInfoView. It inflates its own layout into itself, binds the logo,
 * title and subtitle views, and then applies the stored texts and visibility flags. The title and
 * subtitle follow their flags, but the logo is always shown.
 */
package com.didi.unifylogin.utils.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import com.didi.one.unifylogin.login.R

class HalfScreenTopInfoView : LoginTopInfoView {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr)

    override fun initView(context: Context) {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.login_unify_half_screen_top_layout, this)
        mLogoImage = view.findViewById(R.id.top_image)
        mTitleText = view.findViewById(R.id.top_title)
        mSubTitleText = view.findViewById(R.id.top_subtitle)
        mLogoImage.setImageResource(logoImageId)
        setTitle(titleTextStr)
        setSubTitle(subTitleTextStr)
        setTitleShow(showTitle)
        setSubTitleShow(showSubTitle)
        setLogoShow(true)
    }
}
