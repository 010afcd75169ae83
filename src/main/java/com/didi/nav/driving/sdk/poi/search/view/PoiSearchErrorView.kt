/*
 * Builds an error display that inflates its layout when constructed and makes the error area
 * visible on each showError call. A null or blank message gets a built-in two-colour load-error
 * text followed by a refresh part, and taps on it go to the registered ErrorListener. Any other
 * message is shown as given, with the icon and with no tap handling.
 */
package com.didi.nav.driving.sdk.poi.search.view

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.didi.nav.driving.sdk.R

class PoiSearchErrorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Null until setErrorListener is called, so taps made before then do nothing.
     */
    private var errorListener: ErrorListener? = null

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.selfdriving_poi_search_error_view, this)
    }

    internal fun setErrorListener(listener: ErrorListener) {
        errorListener = listener
    }

    internal fun showError(errorMessage: String?) {
        val errorLayout = findViewById<LinearLayout>(R.id.layout_error)
        errorLayout.visibility = VISIBLE
        val imageError = findViewById<ImageView>(R.id.image_error)

        if (errorMessage.isNullOrBlank()) {
            // No message: show the default load-error text with a clickable refresh part
            val textError = findViewById<TextView>(R.id.text_error)
            // The lambda reads errorListener when tapped, so a listener set after showError still
            // gets the tap.
            textError.setOnClickListener { errorListener?.onRefreshListener() }

            val ssb = SpannableStringBuilder()
            val errorStr = resources.getString(R.string.selfdriving_poi_search_load_error)
            ssb.append(errorStr)

            // Spans use end-exclusive indices: with a 4-character error string and a 2-character
            // refresh string, the first colour covers 0 to 4 and the second 4 to 6.
            ssb.setSpan(
                ForegroundColorSpan(Color.parseColor("#FF999999")),
                0, errorStr.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

            val refreshStr = resources.getString(R.string.selfdriving_poi_search_refresh)
            ssb.append(refreshStr)
            ssb.setSpan(
                ForegroundColorSpan(Color.parseColor("#EA5E1E")),
                errorStr.length, errorStr.length + refreshStr.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

            findViewById<TextView>(R.id.text_error).text = ssb
            imageError.visibility = GONE
        } else {
            // Drops any refresh click set by an earlier blank-message call, so a custom message
            // does not trigger a refresh.
            findViewById<TextView>(R.id.text_error).setOnClickListener(null)
            findViewById<TextView>(R.id.text_error).text = errorMessage
            imageError.visibility = VISIBLE
        }
    }

    interface ErrorListener {
        /**
         * By default this forwards to onErrorClick, which does nothing unless a listener overrides
         * one of the two methods.
         */
        fun onRefreshListener() = onErrorClick()

        /** A tap on the error text, for listeners that give no [onRefreshListener] of their own. */
        fun onErrorClick() {}
    }
}
