/*
 * Adds a debug-panel entry with its own label and the launcher icon; tapping it and app
 * initialisation both do nothing.
 */
package com.garmetro.charge.debug

import android.content.Context
import com.didichuxing.doraemonkit.kit.AbstractKit
import com.garmetro.charge.R

class TestNativeCodeKit : AbstractKit() {

    override val name: Int
        get() = R.string.dev_native_entrance
    override val icon: Int
        get() = R.mipmap.ic_launcher

    override fun onClick(context: Context?) {

    }

    override fun onAppInit(context: Context?) {

    }
}
