/*
 * Shows a bottom sheet with three text buttons and hands each tap to an optional listener.
 * showDialog stores the requested state and rebuilds the sheet through create. It then shows the
 * top button for NORMAL_OPERATION, or hides it and gives the center button more top padding. Every
 * call inflates a fresh sheet, first dismissing any earlier sheet that is still showing. Click
 * handlers read onOptionalListener at tap time, so it can be assigned before or after showing.
 */
package com.didi.address.collection.widget

import android.content.Context
import android.view.View
import android.widget.TextView
import com.didi.address.R
import com.didi.address.util.PoiSelectUtils
import com.didi.address.widget.MBottomSheet
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented

class CollectionBottomDialog {
    private var mBottomSheet: MBottomSheet? = null
    private var mTvTopBtn: TextView? = null
    private var mTvCenterBtn: TextView? = null
    private var mTvBottomBtn: TextView? = null
    private var mState = OperationState.NORMAL_OPERATION
    var onOptionalListener: OnOptionalListener? = null

    /**
     * Source-retained marker that only documents which Int values showDialog expects; nothing
     * checks the value at runtime.
     */
    @Target(AnnotationTarget.FUNCTION, AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
    @Retention(AnnotationRetention.SOURCE)
    @MustBeDocumented
    annotation class OperationState {
        companion object {
            const val NORMAL_OPERATION = 0 //有三个操作
            const val ONLY_TWO_OPERATION = 1 //只有两个操作
        }
    }

    private fun create(context: Context) {
        // Dismisses a sheet that is still on screen before the reference is replaced, so repeated
        // showDialog calls leave no older sheet visible.
        if (isShow) {
            dismiss()
        }
        mBottomSheet = MBottomSheet(context)
        mBottomSheet?.addContentView(R.layout.dolphin_collection_bottom_dialog_view)
        mTvTopBtn = mBottomSheet?.getRootView()?.findViewById(R.id.tv_top_button)
        mTvCenterBtn = mBottomSheet?.getRootView()?.findViewById(R.id.tv_center_button)
        mTvBottomBtn = mBottomSheet?.getRootView()?.findViewById(R.id.tv_bottom_button)
        // The listener is read on each click rather than captured here, so a tap with no listener
        // set does nothing.
        mTvTopBtn?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (onOptionalListener != null) {
                    onOptionalListener!!.onTopBtnClick()
                }
            }
        })
        mTvCenterBtn?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (onOptionalListener != null) {
                    onOptionalListener!!.onCenterBtnClick()
                }
            }
        })
        mTvBottomBtn?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (onOptionalListener != null) {
                    onOptionalListener!!.onBottomBtnClick()
                }
            }
        })
    }

    /**
     * False before the first showDialog and after the current sheet is hidden.
     */
    val isShow: Boolean
        get() = mBottomSheet != null && mBottomSheet!!.isShowing

    /**
     * Does nothing when no sheet exists or it is already hidden; the reference is kept either way.
     */
    fun dismiss() {
        if (mBottomSheet != null && mBottomSheet!!.isShowing) {
            mBottomSheet?.dismiss()
        }
    }

    fun showDialog(context: Context, @OperationState state: Int) {
        mState = state
        create(context)
        // Any value other than NORMAL_OPERATION takes the two-button branch, not only
        // ONLY_TWO_OPERATION.
        if (mState == OperationState.NORMAL_OPERATION) {
            mTvTopBtn?.setVisibility(View.VISIBLE)
        } else {
            mTvTopBtn?.setVisibility(View.GONE)
            // Sets the top padding to 18dp in pixels and keeps the other three. Since create
            // inflates new views each time, the padding does not build up across calls.
            mTvCenterBtn?.setPadding(mTvCenterBtn!!.paddingLeft, PoiSelectUtils.dip2px(context, 18f),
                    mTvCenterBtn!!.paddingRight, mTvCenterBtn!!.paddingBottom)
        }
        mBottomSheet?.show()
    }

    interface OnOptionalListener {
        fun onTopBtnClick()
        fun onCenterBtnClick()
        fun onBottomBtnClick()
    }
}
