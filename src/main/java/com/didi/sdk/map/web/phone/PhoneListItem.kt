/*
 * Phone list row: a ConstraintLayout that inflates its own layout at a 54dp height, with setData
 * filling in the number and hiding the divider on the last row. phoneNumberView gives the adapter
 * the number's TextView so it can set the background and click listener there.
 */
package com.didi.sdk.map.web.phone

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.didi.sdk.map.web.R
import com.didi.sdk.map.web.utils.SelfDisplayUtils

class PhoneListItem : ConstraintLayout {
    constructor(context: Context) : super(context) {
        initView();
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView();
    }

    /**
     * Inflates into this view and gives the inflated root full width and a fixed 54dp height,
     * converted with SelfDisplayUtils.dip2px.
     */
    private fun initView() {
        // 加载布局
        val v = LayoutInflater.from(context).inflate(R.layout.mapweb_fragemnt_phone_item, this)
        val params = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                SelfDisplayUtils.dip2px(context, 54f))
        v.layoutParams = params
    }

    /**
     * 根据数据来设置物料
     */
    fun setData(phoneNumber: String?, isLast: Boolean) {
        // 有号码时才设置
        phoneNumber?.run {
            // A null number leaves the old text, so a reused row keeps the number it showed
            // before.
            val phoneNumberContentTV: TextView = findViewById(R.id.phone_number)
            phoneNumberContentTV.text = this
        }

        // 如果是最后一项则隐藏分割线
        val dividerV: View = findViewById(R.id.phone_divider)
        // Only the last row hides its divider; every other row shows it again, which resets reused
        // rows.
        dividerV.visibility = if (isLast) View.GONE else View.VISIBLE
    }

    /**
     * Looks up the view by id on each read and does not cache it.
     */
    val phoneNumberView: TextView
    get() {
        return  findViewById(R.id.phone_number)
    }

}
