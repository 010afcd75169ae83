/*
 * Shows a loading dialog that touches outside it cannot cancel, and tracks only the most recently
 * shown instance. show first dismisses any dialog still showing, then builds a new one; isShowing
 * and dismiss act only on that latest reference.
 */
package com.didi.nav.driving.sdk.speechsquare.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import com.didi.nav.driving.sdk.R
import com.didi.nav.driving.sdk.widget.MDialog

class ProgressDialog {

    private var mDialog: MDialog? = null

    fun show(context: Context) {
        // Must run before mDialog is replaced; otherwise an earlier dialog would stay on screen
        // with nothing left to dismiss it.
        dismiss()
        mDialog = MDialog(context)
        val window = mDialog!!.window
        if (window != null) {
            val params = window.attributes
            // FLAG_DIM_BEHIND is added below, but a dim amount of 0 keeps the area behind the
            // dialog fully uncovered.
            params.dimAmount = 0f
            window.attributes = params
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        // Removing the root background leaves only the inflated loading layout visible.
        mDialog!!.rootView.background = null
        mDialog!!.addContentView(
            LayoutInflater.from(context)
                .inflate(R.layout.selfdriving_loading_view, (mDialog!!.rootView as ViewGroup), false)
        )
        mDialog!!.setCanceledOnTouchOutside(false)
        mDialog!!.show()
    }

    fun isShowing() : Boolean{
        return mDialog?.isShowing ?: false
    }

    fun dismiss() {
        if (mDialog != null && mDialog!!.isShowing) {
            mDialog?.dismiss()
        }
    }

}
