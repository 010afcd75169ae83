package com.didi.sdk.keyreport.userexp.widget

import android.content.Context
import android.widget.FrameLayout

/**
 * The line of running comments. Only its listener is used in the tree (by BarrageInterpolator);
 * the panel that would fill it (UserEXPContainer) is not here.
 */
class BarrageView(context: Context) : FrameLayout(context) {

    /** Told when the running comment has left room for the next. */
    interface ShowBarrageViewListener {
        fun onShowNext()
    }
}
