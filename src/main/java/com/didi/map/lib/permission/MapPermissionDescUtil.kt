/*
 * Shows and hides a permission explanation view built from one shared layout, either over a whole
 * Activity's decor view or inside a given parent. Each variant tags its view with its own id and
 * removes any view already carrying that id before it inflates a new one, so repeated calls leave
 * at most one such view per container. showPermissionDesc stores the decor view in the decorView
 * field, which lets hidePermissionDesc find it later without a context. hidePermissionDesc then
 * clears that field.
 */
package com.didi.map.lib.permission

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.didi.map.lib.R

object MapPermissionDescUtil {

    private var decorView: ViewGroup? = null

    /**
     * 添加到Activity的最外层，盖住的整个界面
     *
     * @param context 上下文
     * @param name 权限名字
     * @param desc 权限功能描述
     */
    fun showPermissionDesc(context: Context?, name: String?, desc: String?) {
        context?.let {
            // Only an Activity has a window that supplies a decor view, so a null or non-Activity
            // context does nothing.
            if (it is Activity) {
                decorView = it.window.decorView as ViewGroup
                decorView?.findViewById<View>(R.id.map_permission_desc_in_decorview)?.apply {
                    decorView?.removeView(this)
                }
                val descView = LayoutInflater.from(it).inflate(R.layout.map_publib_permission_toast_view, decorView, false)?.apply {
                    id = R.id.map_permission_desc_in_decorview
                }
                val nameTextView = descView?.findViewById<TextView>(R.id.permission_name)
                val descTextView = descView?.findViewById<TextView>(R.id.permission_desc)
                // With an empty name or desc, the earlier view has already been removed, so the
                // call works as a hide, but decorView stays set.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(desc) || decorView == null) {
                    // 文案为空或没有可添加的父View时不展示
                } else {
                    nameTextView?.text = name
                    descTextView?.text = desc
                    decorView?.addView(descView)
                }
            }
        }
    }

    /**
     * 隐藏权限描述文案
     *
     */
    fun hidePermissionDesc() {
        // 隐藏权限描述
        decorView?.apply {
            val permissionDescView = findViewById<View?>(R.id.map_permission_desc_in_decorview)
            permissionDescView?.apply { decorView?.removeView(this) }
        }
        // Once the reference is cleared, a later hide with no new show in between does nothing.
        decorView = null
    }


    /**
     * 添加到指定的父View中
     *
     * @param context 上下文
     * @param name 权限名字
     * @param desc 权限功能描述
     * @param viewGroup 上一级View
     */
    fun showPermissionDescInParent(context: Context?, name: String?, desc: String?,viewGroup:ViewGroup?) {
        viewGroup?.let {
            context?.let {
                // The lookup uses the parent-specific id, so a view shown over the decor view is
                // left in place.
                viewGroup.findViewById<View>(R.id.map_permission_desc_in_parentview)?.apply {
                    it.let { _ ->
                        viewGroup.removeView(this)
                    }
                }
                val descView = LayoutInflater.from(it).inflate(R.layout.map_publib_permission_toast_view, viewGroup, false)?.apply {
                    id = R.id.map_permission_desc_in_parentview
                }
                val nameTextView = descView?.findViewById<TextView>(R.id.permission_name)
                val descTextView = descView?.findViewById<TextView>(R.id.permission_desc)
                // Empty text skips the add, which leaves the parent with no description view after
                // the removal above.
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(desc)) {
                    nameTextView?.text = name
                    descTextView?.text = desc
                    viewGroup.addView(descView)
                }
            }
        }
    }


    /**
     * 隐藏权限描述文案
     * @param viewGroup 上一级View
     *
     */
    fun hidePermissionDescInParent(viewGroup: ViewGroup?) {
        // 隐藏权限描述
        viewGroup?.findViewById<View?>(R.id.map_permission_desc_in_parentview)?.apply {
            viewGroup.removeView(this)
        }
    }
}
