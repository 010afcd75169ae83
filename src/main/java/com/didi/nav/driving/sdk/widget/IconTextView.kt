/*
 * Combines an icon, an overlay cover and bold text from an inflated layout, filled in from the
 * IconTextView XML attributes. Selection drives the look: setSelected swaps the text color, and it
 * shows the stored cover drawable only while the view is selected. The text and icon setters
 * change the child views directly, while setCover only stores the drawable for the next selection
 * change.
 */
package com.didi.nav.driving.sdk.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import com.didi.nav.driving.sdk.R

class IconTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): FrameLayout(context, attrs, defStyleAttr) {

    val ivIcon: ImageView
    private val ivIconCover: ImageView
    private val tvText: TextView

    private var selectedCoverDrawable: Drawable? = null
    /**
     * Both colors start from the same resource, so selection changes no text color until one of
     * them is reassigned.
     */
    var normalTextColor: Int = ContextCompat.getColor(context, R.color.selfdriving_widget_icon_text_color_normal)
    var selectedTextColor: Int = ContextCompat.getColor(context, R.color.selfdriving_widget_icon_text_color_normal)

    init {
        // Attaching the layout to this frame puts its views under it, so the findViewById lookups
        // below can find them.
        LayoutInflater.from(context)
            .inflate(R.layout.selfdriving_widget_icon_text_view, this)
        ivIcon = findViewById(R.id.iv_icon_text_icon)
        ivIconCover = findViewById(R.id.iv_icon_text_icon_cover)
        tvText = findViewById(R.id.tv_icon_text_text)
        tvText.paint.isFakeBoldText = true
        val a = context.obtainStyledAttributes(attrs, R.styleable.IconTextView)
        // A missing itv_text attribute falls back to empty text.
        setText(a.getString(R.styleable.IconTextView_itv_text) ?: "")
        setIcon(a.getDrawable(R.styleable.IconTextView_itv_icon))
        setCover(a.getDrawable(R.styleable.IconTextView_itv_icon_cover))
        // Recycle only after all reads, since the typed array can't be used afterwards.
        a.recycle()
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        if (selected) {
            tvText.setTextColor(selectedTextColor)
            // The cover is read at call time, so a setCover made while selected only shows after
            // the next setSelected(true).
            ivIconCover.setImageDrawable(selectedCoverDrawable)
            ivIconCover.visibility = View.VISIBLE
        } else {
            tvText.setTextColor(normalTextColor)
            ivIconCover.visibility = View.GONE
            // Clearing the drawable when deselected drops the image view's reference to the cover.
            ivIconCover.setImageDrawable(null)
        }
    }

    fun setText(text: CharSequence?) {
        tvText.text = text
    }

    fun setIcon(@DrawableRes resId: Int) {
        setIcon(ContextCompat.getDrawable(context, resId))
    }

    fun setIcon(drawable: Drawable?) {
        ivIcon.setImageDrawable(drawable)
    }

    fun setCover(drawable: Drawable?) {
        selectedCoverDrawable = drawable
    }

}
