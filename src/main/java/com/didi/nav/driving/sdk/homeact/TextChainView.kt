/*
 * A RelativeLayout banner that inflates a scrolling text view and an X close button, and exposes
 * setters the presenter uses to restyle them. Colors and stroke are written into the
 * GradientDrawable set as background in the constructor. Showing or hiding the close button also
 * moves the text's right margin so the text does not run under the X.
 */
package com.didi.nav.driving.sdk.homeact

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import com.didi.hawaii.utils.DisplayUtils
import com.didi.nav.driving.sdk.R

class TextChainView : RelativeLayout {
    val TAG = "TextChainView"

    lateinit var tvActText: MarqueeTextView
    lateinit var xActClose: XCloseBtnView

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context)
            .inflate(R.layout.selfdriving_text_chain_act_view, this, true)
        tvActText = findViewById(R.id.tv_middle_top_act_text)
        xActClose = findViewById(R.id.iv_middle_top_act_close)
        // A standard TextView marquee only scrolls while the view is selected.
        tvActText.isSelected = true
        // Sets these params before any parent attaches the view; a parent's addView params can
        // replace them.
        layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
        setBackground(resources.getDrawable(R.drawable.top_text_act_bg))
    }

    fun setBgColor(bgColor: Int) {
        // Relies on the background still being the GradientDrawable set in the constructor; any
        // other drawable makes the cast throw.
        val drawable = background as GradientDrawable
        drawable.setColor(bgColor)
    }

    fun setStroke(widthDip: Float, strokeColor: Int) {
        val drawable = background as GradientDrawable
        // Width is given in dp and converted to pixels, e.g. the presenter's 0.5f.
        drawable.setStroke(DisplayUtils.dip2px(context, widthDip), strokeColor)
    }

    fun setText(text: CharSequence) {
        this.tvActText.text = text
    }

    fun setCloseXColor(xColor: Int) {
        this.xActClose.setXColor(xColor)
    }

    fun showCloseBtn() {
        this.xActClose.visibility = View.VISIBLE
        val lp = this.tvActText.layoutParams as LayoutParams
        // 26 dp leaves room for the close button, against 10 dp when it is hidden.
        lp.rightMargin = DisplayUtils.dip2px(context, 26f)
        this.tvActText.layoutParams = lp
    }

    fun hideCloseBtn() {
        val lp = this.tvActText.layoutParams as LayoutParams
        lp.rightMargin = DisplayUtils.dip2px(context, 10f)
        this.tvActText.layoutParams = lp
        this.xActClose.visibility = View.GONE
    }

    fun setOnCloseListener(clickListener: OnClickListener) {
        this.xActClose.setOnClickListener(clickListener)
    }


}
