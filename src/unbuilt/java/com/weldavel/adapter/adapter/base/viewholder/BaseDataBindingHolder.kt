package com.weldavel.adapter.adapter.base.viewholder

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

/**
 * ViewHolder whose item view is bound with data binding.
 */
open class BaseDataBindingHolder<BD : ViewDataBinding>(view: View) : BaseViewHolder(view) {
    /**
     * The binding is obtained once, when the holder is constructed from the item view.
     */
    val dataBinding: BD? = DataBindingUtil.bind(view)
}
