/*
 * Confirmation dialog configured by chained setters that only store title, message, button labels,
 * single-button mode and an icon. refreshView copies the stored values onto the layout in onCreate
 * and again after every show, so setters called before show take effect on display, while changes
 * made during display wait for the next show. Button taps are forwarded to onClickBottomListener
 * when it is set.
 */
package com.didi.address.search.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.didi.address.R

class SearchDialog(context: Context) : Dialog(context, R.style.CustomDialog) {
    private var mTitle: String? = null
    private var mMessage: String? = null
    private var mPositive: String? = null
    private var mNegative: String? = null
    private var mIsSingle: Boolean = false
    /**
     * -1 means no icon; any other value is used as a drawable resource id.
     */
    private var mImageResId: Int = -1
    var onClickBottomListener: OnClickBottomListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.address_search_dialog_layout)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCanceledOnTouchOutside(true)
        refreshView()
        initEvent()
    }

    private fun initEvent() {
        // The listener is read at click time, so it can be set or replaced after the dialog is
        // created.
        findViewById<Button>(R.id.btn_positive).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onClickBottomListener?.onPositiveClick()
            }
        })
        findViewById<Button>(R.id.btn_negative).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onClickBottomListener?.onNegativeClick()
            }
        })
    }

    private fun refreshView() {
        findViewById<TextView>(R.id.tv_title).visibility =
                if (!TextUtils.isEmpty(mTitle)) {
                    findViewById<TextView>(R.id.tv_title).text = mTitle
                    View.VISIBLE
                } else {
                    View.GONE
                }
        // An empty or null message leaves whatever text the layout already holds.
        if (!TextUtils.isEmpty(mMessage)) findViewById<TextView>(R.id.tv_message).text =
                mMessage
        // Empty or null labels fall back to fixed default button texts.
        findViewById<Button>(R.id.btn_positive).text = if (!TextUtils.isEmpty(mPositive)) {
            mPositive
        } else {
            "确定"
        }
        findViewById<Button>(R.id.btn_negative).text = if (!TextUtils.isEmpty(mNegative)) {
            mNegative
        } else {
            "取消"
        }
        findViewById<ImageView>(R.id.iv_icon).visibility =
                if (mImageResId != -1) {
                    findViewById<ImageView>(R.id.iv_icon).setImageResource(mImageResId)
                    View.VISIBLE
                } else {
                    View.GONE
                }
        // Both branches set visibility, since refreshView can run again on an already shown layout
        // after single mode changes.
        if (mIsSingle) {
            findViewById<View>(R.id.column_line).visibility = View.GONE
            findViewById<Button>(R.id.btn_negative).visibility = View.GONE
        } else {
            findViewById<Button>(R.id.btn_negative).visibility = View.VISIBLE
            findViewById<View>(R.id.column_line).visibility = View.VISIBLE
        }

    }

    fun setMessage(message: String?): SearchDialog {
        mMessage = message
        return this
    }

    fun setTitle(title: String?): SearchDialog {
        mTitle = title
        return this
    }

    fun setPositive(positive: String?): SearchDialog {
        mPositive = positive
        return this
    }

    fun setNegative(negative: String?): SearchDialog {
        mNegative = negative
        return this
    }

    fun setSingle(single: Boolean): SearchDialog {
        mIsSingle = single
        return this
    }

    fun setImageResId(imageResId: Int): SearchDialog {
        mImageResId = imageResId
        return this
    }

    override fun show() {
        super.show()
        // Running after super.show means the layout exists, because the first show triggers
        // onCreate.
        refreshView()
    }

    fun withOnClickBottomListener(listener: OnClickBottomListener?): SearchDialog {
        onClickBottomListener = listener
        return this
    }

    interface OnClickBottomListener {
        fun onPositiveClick()
        fun onNegativeClick()
    }
}
