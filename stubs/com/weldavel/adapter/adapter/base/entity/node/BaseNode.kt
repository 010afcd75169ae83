/* Stand-in for the list adapter library's tree node: an item that may hold child items. */
package com.weldavel.adapter.adapter.base.entity.node

abstract class BaseNode {
    abstract val childNode: MutableList<BaseNode>?
}
