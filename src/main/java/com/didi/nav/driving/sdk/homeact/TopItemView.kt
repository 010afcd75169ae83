/*
 * A card row showing a remote image, a styled name and a description on a tinted background. Each
 * constructor inflates the same layout into this view and binds the three children, so the setters
 * can be called right after construction. The description background is filled from a list of
 * color strings: one usable color gives a solid fill, and two or more give a gradient.
 */
package com.didi.nav.driving.sdk.homeact

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.Spanned
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.didi.nav.driving.glidewrapper.GlideWrapper
import com.didi.nav.driving.sdk.R
import com.didi.nav.driving.sdk.base.utils.parseColor
import com.didi.nav.driving.sdk.homeact.model.TextBackgroud

class TopItemView : RelativeLayout{
    private lateinit var rivTopImage: RoundImageView
    private  lateinit var tvTopName: TextView
    private lateinit var tvTopDesc: TextView

    constructor(context: Context) : super(context) {
        var contentView = View.inflate(context ,R.layout.selfdriving_home_top_list_card_item, this) as View
        rivTopImage = contentView.findViewById(R.id.riv_top_image)
        tvTopName = contentView.findViewById(R.id.tv_top_name)
        tvTopDesc = contentView.findViewById(R.id.tv_top_desc)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        var contentView = View.inflate(context ,R.layout.selfdriving_home_top_list_card_item, this) as View
        rivTopImage = contentView.findViewById(R.id.riv_top_image)
        tvTopName = contentView.findViewById(R.id.tv_top_name)
        tvTopDesc = contentView.findViewById(R.id.tv_top_desc)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        var contentView = View.inflate(context ,R.layout.selfdriving_home_top_list_card_item, this) as View
        rivTopImage = contentView.findViewById(R.id.riv_top_image)
        tvTopName = contentView.findViewById(R.id.tv_top_name)
        tvTopDesc = contentView.findViewById(R.id.tv_top_desc)
    }

    fun setTopImage(url: String?){
        // A null or empty url returns early and leaves whatever image the view already shows.
        if(url.isNullOrEmpty()){
            return
        }
        val context = context
        // The same default drawable covers both the loading and the failed state.
        GlideWrapper.with(context).load(url)
            .placeholder(R.drawable.selfdriving_home_act_banner_default_bg)
            .error(R.drawable.selfdriving_home_act_banner_default_bg)
            .centerCrop()
            .into((rivTopImage))
    }

    fun setTopName(name: Spanned){
        tvTopName.text = name
    }

    fun setTopDesc(desc: Spanned, textBackgroud: TextBackgroud?){
        tvTopDesc.setText(desc)
        if(textBackgroud != null){
            // A null color list leaves the background untouched.
            textBackgroud.color?.let {
                val lightList = ArrayList<Int>()
                for(color in it){
                    // Entries for which parseColor returns null are dropped, so ["#FF0000", "bad",
                    // "#00FF00"] gives two colors and a gradient.
                    color.parseColor()?.let { parsedColor ->
                        lightList.add(parsedColor)
                    }
                }
                // If no entry parses, the background stays unchanged. mutate keeps the change on
                // this view's drawable and off the state it shares with others from the same
                // resource. A background that is not a GradientDrawable makes the safe cast skip
                // the call.
                if (lightList.size == 1) {
                    (tvTopDesc.background?.mutate() as? GradientDrawable)?.setColor(lightList[0])
                } else if (lightList.size >= 2) {
                    (tvTopDesc.background?.mutate() as? GradientDrawable)?.setColors(
                        lightList.toIntArray()
                    )
                }
            }
        }
    }
}
