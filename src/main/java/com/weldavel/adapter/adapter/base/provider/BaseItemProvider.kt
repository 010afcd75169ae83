package com.weldavel.adapter.adapter.base.provider

import com.weldavel.adapter.adapter.base.BaseQuickAdapter
import com.weldavel.adapter.adapter.base.viewholder.BaseViewHolder
import java.lang.ref.WeakReference

/** Binds one item type of a multi-type list; it knows the adapter that it was added to. */
abstract class BaseItemProvider<T> {

    /**
     * Weak, so a provider never keeps its adapter alive; getAdapter is null before setAdapter or
     * after collection.
     */
    private var weakAdapter: WeakReference<BaseQuickAdapter<T, BaseViewHolder>>? = null

    fun setAdapter(adapter: BaseQuickAdapter<T, BaseViewHolder>) {
        weakAdapter = WeakReference(adapter)
    }

    open fun getAdapter(): BaseQuickAdapter<T, BaseViewHolder>? = weakAdapter?.get()
}
