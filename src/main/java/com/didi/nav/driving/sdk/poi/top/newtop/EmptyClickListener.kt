/*
 * A click listener that does nothing; being private, only this file can use it.
 */
package com.didi.nav.driving.sdk.poi.top.newtop

import android.view.View

/**
 * 空点击事件
 */
private object EmptyClickListener : View.OnClickListener {
    override fun onClick(v: View?) {}
}
