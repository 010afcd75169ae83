/*
 * Inflates a charging-station layout into itself and offers setters that restyle it.
 * setStyleByType switches the speed badge's background, text and text color between a slow look
 * and a fast look, while setText and setTextColor change only the piles description. Every
 * constructor calls init, so the child views behind the synthetic ids exist before any setter
 * runs.
 */
package com.didi.address.search.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.didi.address.R
import kotlinx.android.synthetic.main.address_search_charging_station.view.*

/**
 * 充电站view.
 *
 *
 */
class ChargingStationView : LinearLayout {

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        // Passing this as the root attaches the inflated children directly to this LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.address_search_charging_station, this)
    }

    fun setStyleByType(type: String) {
        val resources = context.resources
        // Only SLOW_TYPE and FAST_TYPE match here. TEXT_TYPE or any other string leaves the badge
        // exactly as a previous call left it.
        when (type) {
            SLOW_TYPE -> {
                speed.background = resources.getDrawable(R.drawable.poi_one_address_search_slow_charging_station_bg)
                speed.text = resources.getString(R.string.address_search_slow_charging_station)
                speed.setTextColor(resources.getColor(R.color.poi_one_address_search_text_slow_charging_station))
            }
            FAST_TYPE -> {
                speed.background = resources.getDrawable(R.drawable.address_search_fast_charging_station_bg)
                speed.text = resources.getString(R.string.address_search_fast_charging_station)
                speed.setTextColor(resources.getColor(R.color.poi_one_address_search_text_fast_charging_station))
            }
        }
    }

    fun setText(msg: String) {
        charging_piles_desc.text = msg
    }

    fun setTextColor(color: Int) {
        charging_piles_desc.setTextColor(color)
    }

    companion object {
        const val SLOW_TYPE = "slow"
        const val FAST_TYPE = "fast"
        const val TEXT_TYPE = "text"
    }
}
