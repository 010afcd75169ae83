/*
 * Binds each PermissionBean to a row of layout_item_permision, showing its name, its description
 * and an action label that depends on whether it is granted.
 */
package com.garmetro.charge.widget.adapter

import com.weldavel.adapter.adapter.base.BaseQuickAdapter
import com.weldavel.adapter.adapter.base.viewholder.BaseViewHolder
import com.garmetro.charge.R
import com.garmetro.charge.model.PermissionBean

class PermissionAdapter(data:MutableList<PermissionBean>) : BaseQuickAdapter<PermissionBean, BaseViewHolder>(R.layout.layout_item_permision,data) {
    override fun convert(holder: BaseViewHolder, item: PermissionBean) {
        holder.setText(R.id.tv_name,item.name)
        holder.setText(R.id.tv_des,item.desc)
        // When isAllow is true, the label offers to cancel the authorization; when it is false, it
        // offers to go authorize.
        holder.setText(R.id.tv_allow,if(item.isAllow) "取消授权" else "去授权")
    }
}
