/* Stand-in for the list adapter library's tree adapter: a list of nodes whose rows its item providers bind. */
package com.weldavel.adapter.adapter.base

import com.weldavel.adapter.adapter.base.entity.node.BaseNode
import com.weldavel.adapter.adapter.base.viewholder.BaseViewHolder

abstract class BaseNodeAdapter(layoutResId: Int) : BaseQuickAdapter<BaseNode?, BaseViewHolder>(layoutResId)
