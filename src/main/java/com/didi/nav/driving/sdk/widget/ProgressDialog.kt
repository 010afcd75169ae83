/*
 * Shows one MDialog holding the loading layout and replaces any earlier one. isShowing and dismiss
 * act only on the latest dialog.
 */
package com.didi.nav.driving.sdk.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.WindowManager

import com.didi.nav.driving.sdk.R

class ProgressDialog {

    private var mDialog: MDialog? = null

    fun show(context: Context) {
        // Closes any previous dialog first, so two never stack.
        dismiss()
        var dialog = MDialog(context)
        mDialog = dialog
        dialog.window?.let { window ->
            val lp = window.attributes
            // The dim flag is paired with a zero dim amount, so nothing behind is visibly
            // darkened.
            lp.dimAmount = 0f
            window.attributes = lp
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        // Clearing the root background leaves only the inflated layout visible.
        dialog.rootView.background = null
        dialog.addContentView(
            LayoutInflater.from(context).inflate(
                R.layout.selfdriving_loading_view,
                dialog.rootView,
                false
            )
        )
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    val isShowing: Boolean
        get() = mDialog?.isShowing ?: false

    fun dismiss() {
        if (mDialog?.isShowing == true) {
            mDialog?.dismiss()
        }
    }
}
