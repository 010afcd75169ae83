/*
 * Shows a permission explanation overlay on top of an Activity's window. Each show call first
 * removes any earlier overlay, inflates a fresh layout against the window's decor view, and fills
 * in a name and a description. The overlay is added only when both texts are non-empty. The two
 * lateinit fields keep the last decor view and inflated view, so hidePermissionDesc can remove the
 * overlay later.
 */
package com.didi.sdk.keyreport.permission

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.didi.sdk.keyreport.R

/**
 * 权限介绍工具类
 */
object PermissionDescUtil {
    /**
     * Set on each show call with an Activity context; hidePermissionDesc checks it before removing
     * anything.
     */
    private lateinit var decorView: ViewGroup
    private lateinit var rootView: View

    /**
     * A non-Activity or null context returns before anything is hidden or inflated.
     */
    fun showPermissionDesc(context: Context?, name: String?, desc: String?) {
        if (context == null || context !is Activity) {
            return
        }
        // Runs before the fields are reassigned, so the view removed is the previous overlay from
        // the previous window.
        hidePermissionDesc()
        decorView = context.window.decorView as ViewGroup
        val inflater = LayoutInflater.from(context)
        rootView = inflater.inflate(R.layout.map_common_permission_desc_view, decorView, false)
        val tvName = rootView.findViewById<TextView>(R.id.permission_name)
        val tvDesc = rootView.findViewById<TextView>(R.id.permission_desc)
        // By this point the earlier overlay is already gone, so a name of "Camera" with an empty
        // desc leaves nothing shown.
        if (name.isNullOrEmpty() || desc.isNullOrEmpty()) return
        if (!::decorView.isInitialized) return
        tvName.text = name
        tvDesc.text = desc
        decorView.addView(rootView)
    }

    /**
     * Same flow as the other overload, but the texts come from string resources picked by the enum
     * value.
     */
    fun showPermissionDesc(context: Context?, permission: Permisssion) {
        if (context == null || context !is Activity) {
            return
        }
        hidePermissionDesc()
        decorView = context.window.decorView as ViewGroup
        val inflater = LayoutInflater.from(context)
        rootView = inflater.inflate(R.layout.map_common_permission_desc_view, decorView, false)
        val tvName = rootView.findViewById<TextView>(R.id.permission_name)
        val tvDesc = rootView.findViewById<TextView>(R.id.permission_desc)

        // Values with no branch keep these empty strings, so the check below returns without
        // adding the overlay.
        var name = ""
        var desc = ""
        when (permission) {
            Permisssion.LOCTION -> {
                name = context.getString(R.string.map_permission_loction_title)
                desc = context.getString(R.string.map_permission_loction_desc)
            }
            Permisssion.CAMERA -> {
                name = context.getString(R.string.map_permission_camera_title)
                desc = context.getString(R.string.map_permission_camera_desc)
            }
            Permisssion.CONTACT -> {
                name = context.getString(R.string.map_permission_contacter_title)
                desc = context.getString(R.string.map_permission_contacter_desc)
            }
            Permisssion.EXTERNAL_STORAGE -> {
                name = context.getString(R.string.map_permission_external_storage_title)
                desc = context.getString(R.string.map_permission_external_storage_desc)
            }
            Permisssion.RECORD_AUDIO -> {
                name = context.getString(R.string.map_permission_record_audio_title)
                desc = context.getString(R.string.map_permission_record_audio_desc)
            }else -> {

            }
        }
       if (name.isNullOrEmpty() || desc.isNullOrEmpty()) return
        if (!::decorView.isInitialized) return
        tvName.text = name
        tvDesc.text = desc
        decorView.addView(rootView)
    }

    fun hidePermissionDesc() {
        if (::decorView.isInitialized) {
            // Removes the most recently inflated view; each show call removes any earlier
            // overlay before adding its own.
            decorView.removeView(rootView)
        }
    }

}
