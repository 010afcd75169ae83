/*
 * Lists the location and camera permissions with their granted state, and sends the user to this
 * app's system settings page to change them. initView builds the list and gives it to
 * PermissionAdapter, and initListener then attaches the click handler. Each onResume re-reads the
 * grant state into the same beans and redraws the list, so changes made in settings show on
 * return.
 */
package com.garmetro.charge.ui.ac

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.weldavel.adapter.adapter.base.BaseQuickAdapter
import com.weldavel.biz_core.ui.activity.BaseActivity
import com.weldavel.biz_core.ui.widget.toolbar.DefaultWhiteTopBarHolder
import com.weldavel.statusbar.FitStatusBar
import com.garmetro.charge.databinding.ActivityPermissionListBinding
import com.garmetro.charge.model.PermissionBean
import com.garmetro.charge.widget.adapter.PermissionAdapter
import com.garmetro.charge.widget.divider.ListSpaceDivider

class PermissionListActivity : BaseActivity() {

    val mBinding: ActivityPermissionListBinding by lazy {
        ActivityPermissionListBinding.inflate(layoutInflater)
    }

    /**
     * Built on first access, which is initView during onCreate; onResume later overwrites the
     * initial isAllow values.
     */
    val permissionList : MutableList<PermissionBean> by lazy {
        mutableListOf<PermissionBean>().apply {
            add(PermissionBean("位置信息", "位置授权",
                Manifest.permission.ACCESS_COARSE_LOCATION, checkSinglePermissionGranted(this@PermissionListActivity, Manifest.permission.ACCESS_COARSE_LOCATION)))
            add(PermissionBean("相机", "相机授权",
                Manifest.permission.CAMERA, checkSinglePermissionGranted(this@PermissionListActivity, Manifest.permission.CAMERA)))
        }
    }

    var adapter : PermissionAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(mBinding.root)
        FitStatusBar.get().fitDark(activity)
        // initView must run before initListener, because adapter stays null until initView sets it
        // and the ?. call would then skip attaching the listener.
        initView()
        initListener()
    }

    private fun initListener() {
        // Every row opens the same app-details settings screen and position is not used; the user
        // changes permissions on that screen.
        adapter?.setOnItemClickListener{ _: BaseQuickAdapter<*,*>, _: View, position: Int ->
            kotlin.run {
                Intent().apply {
                    action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    val uri : Uri = Uri.fromParts("package", packageName, null)
                    data = uri
                    startActivity(this)
                }

            }
        }
    }

    private fun initView() {
        mBinding.recycler.layoutManager = LinearLayoutManager(this)
        adapter = PermissionAdapter(permissionList)
        mBinding.recycler.adapter = adapter
        mBinding.recycler.addItemDecoration(ListSpaceDivider(10.0, 0, false))
    }

    override fun onResume() {
        super.onResume()
        checkAllPermission()
    }

    private fun checkAllPermission() {
        permissionList.forEach {
            it.isAllow = checkSinglePermissionGranted(this.baseContext, it.permissionDesc)
        }
        mBinding.recycler.adapter?.notifyDataSetChanged()
    }

    /**
     * The !! throws if context is null; only PERMISSION_GRANTED gives true, so a denied permission
     * reads as false.
     */
    private fun checkSinglePermissionGranted(context : Context?, permisson : String): Boolean =
        ContextCompat.checkSelfPermission(context!!, permisson) == PackageManager.PERMISSION_GRANTED

    override fun onCreateTopBar(view: ViewGroup): View {
        return DefaultWhiteTopBarHolder(view, this, "权限管理").view
    }
}
