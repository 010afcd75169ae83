/*
 * Feeds each non-null touch event to the wrapped GestureDetector; private, so only this file can
 * use it.
 */
package com.didi.nav.driving.sdk.poi.top.newtop

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

/**
 * 手势探测
 */
private class GestureTouchListener(
    private val gestureDetector: GestureDetector
) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        event?.let {
            gestureDetector.onTouchEvent(it)
        }
        // Returning true even for null events consumes the touch, so the view's own touch handling
        // never gets it.
        return true
    }
}
