/*
 * Shows one banner row made of an icon loaded by URL, a styled text line and a close button,
 * inflated from selfdriving_searchbox_top_act_view into this ConstraintLayout. The presenter
 * pushes content through setIconUrl, setTextContent and setCloseShow and attaches the close
 * handler with setCloseClick. Beyond its three child views the view holds no state of its own.
 * Text styling comes from the attrs list of Text, where each entry gives a color, style flags and
 * a character range.
 */
package com.didi.nav.driving.sdk.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.didi.nav.driving.glidewrapper.GlideWrapper
import com.didi.nav.driving.sdk.R
import com.didi.nav.driving.sdk.homeact.XCloseBtnView
import com.didi.nav.driving.sdk.homeact.model.Text
import com.didi.sdk.util.collection.CollectionUtil

/**
 * 搜索框顶部运营活动
 */
class SearchBoxTopActView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
)

    : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Child views found after inflation; they stay null if a lookup fails, and every setter checks
     * them before use.
     */
    private var icon : ImageView? = null
    private var text : TextView? = null
    private var close : XCloseBtnView? = null;

    init {
        if (getContext() != null) {
            val context = getContext()
            // Attaching with true makes the inflated views children of this layout, so the
            // findViewById calls below can reach them.
            LayoutInflater.from(context).inflate(R.layout.selfdriving_searchbox_top_act_view, this, true)
            icon = findViewById(R.id.selfdriving_searchbox_top_act_icon)
            close = findViewById(R.id.selfdriving_searchbox_top_act_close)
            text = findViewById(R.id.selfdriving_searchbox_top_act_text)
            setBackground(getResources().getDrawable(R.drawable.selfdriving_searchbox_top_act_bg));
        }
    }

    fun setIconUrl(iconUrl : String?) {
        // An empty URL leaves whatever image the icon already has, and a failed load shows the
        // default icon.
        if (!TextUtils.isEmpty(iconUrl) && icon != null) {
            val context = getContext()
            icon?.run {
                GlideWrapper.with(context)
                    .load(iconUrl)
                    .placeholder(R.drawable.selfdriving_searchbox_top_act_default_icon)
                    .error(R.drawable.selfdriving_searchbox_top_act_default_icon)
                    .into(this)
            }
        }
    }

    fun setCloseClick(closeClick : OnClickListener?) {
        // A null listener is ignored, so an existing close handler is not cleared.
        closeClick?.run {
            if (close != null) {
                close?.setOnClickListener(this)
            }
        }

    }

    //SpannableStringBuilder
    fun setTextContent(textContent : Text) {
        // Empty text changes nothing, so the previous content stays on screen.
        if (!TextUtils.isEmpty(textContent.text)) {
            // With no attrs, the whole text and the X are drawn in one fixed default color.
            if (CollectionUtil.isEmpty(textContent.attrs)) {
                var textColor = Color.parseColor("#FDF7E5")
                close?.run {
                    setXColor(textColor)
                }
                text?.run {
                    setText(textContent.text)
                }

                text?.run {
                    setTextColor(textColor)
                }

            } else {
                val span = SpannableStringBuilder(textContent.text)
                // Each non-null attr adds its own spans, and overlapping ranges end up carrying
                // several spans at once.
                for ((index, textAttr) in textContent.attrs.withIndex()) {
                    if (textAttr != null) {
                        var textColor = Color.parseColor("#FDF7E5")
                        // A malformed color string makes parseColor throw, and the default color
                        // is kept; for example "red" parses, while "xyz" falls back to the
                        // default.
                        try
                        {
                            textColor = Color.parseColor(textAttr.color)
                        }
                        catch (e: IllegalArgumentException)
                        {
                        }
                        // Only the entry at index 0 colors the X. This runs before the range
                        // check, so the X takes that color even when the range is skipped, and a
                        // null first entry leaves the X unchanged.
                        if (index == 0 ) {
                            close?.run {
                                setXColor(textColor)
                            }
                        }
                        // End is location + length, e.g. location 2 with length 3 covers
                        // characters 2 to 4. A range past the text end is skipped.
                        if (textAttr.location + textAttr.length > span.length) continue
                        // SPAN_EXCLUSIVE_INCLUSIVE makes text inserted at the range end take the
                        // style, but not text inserted at its start.
                        span.setSpan(ForegroundColorSpan(textColor), textAttr.location, textAttr.location + textAttr.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                        if (textAttr.bold) {
                            span.setSpan(StyleSpan(Typeface.BOLD), textAttr.location, textAttr.location + textAttr.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        }
                        if (textAttr.italic) {
                            span.setSpan(StyleSpan(Typeface.ITALIC), textAttr.location, textAttr.location + textAttr.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        }
                        if (textAttr.underscode) {
                            span.setSpan(UnderlineSpan(), textAttr.location, textAttr.location + textAttr.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        }
                    }
                }
                text?.run {
                    setText(span)
                }
            }
        }
    }

    fun setCloseShow(closeShow : Boolean) {
        // GONE also frees the button's space in the layout, unlike hiding it in place.
        if (closeShow) {
            close?.run {
                setVisibility(View.VISIBLE)
            }
        } else {
            close?.run {
                setVisibility(View.GONE)
            }
        }
    }
}
