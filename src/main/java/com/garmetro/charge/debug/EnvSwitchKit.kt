/*
 * Adds a debug-panel entry that opens ServerSwitchActivity when tapped; app initialisation needs
 * no setup.
 */
package com.garmetro.charge.debug

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.didichuxing.doraemonkit.kit.AbstractKit
import com.garmetro.charge.R

class EnvSwitchKit : AbstractKit() {

    override val name: Int
        get() = R.string.dev_entrance
    override val icon: Int
        get() = R.mipmap.ic_launcher

    override fun onClick(context: Context?) {
        val intent = Intent(context,ServerSwitchActivity::class.java)
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context, because such a context has no task to join.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context!!.startActivity(intent)
    }

    override fun onAppInit(context: Context?) {

    }
}
