/*
 * Item provider for BaseNode items; getAdapter returns null when the attached adapter is not a
 * BaseNodeAdapter.
 */
package com.weldavel.adapter.adapter.base.provider

import com.weldavel.adapter.adapter.base.BaseNodeAdapter
import com.weldavel.adapter.adapter.base.entity.node.BaseNode

abstract class BaseNodeProvider : BaseItemProvider<BaseNode?>() {
    override fun getAdapter(): BaseNodeAdapter? {
        return super.getAdapter() as? BaseNodeAdapter
    }
}
