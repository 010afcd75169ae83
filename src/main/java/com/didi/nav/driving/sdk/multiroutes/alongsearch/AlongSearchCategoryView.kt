/*
 * Shows a bottom panel that holds either a loading indicator, a failure state with retry, or a
 * RecyclerView of categories, each row with a name and a remote icon. AlongSearchDialog drives it
 * in order: showLoading before a request, then stopLoading and either setData or showLoadFail when
 * the answer arrives. Tapping a row hands that category's name to onListItemClickListener. The
 * close button and the retry action are supplied by the caller through
 * setOnCloseButtonClickListener and onRetry.
 */
package com.didi.nav.driving.sdk.multiroutes.alongsearch

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.didi.nav.driving.glidewrapper.GlideWrapper
import com.didi.nav.driving.sdk.R
import com.didi.nav.driving.sdk.net.model.Category
import com.didi.nav.sdk.common.utils.MR2Log
import com.didi.sdk.keyreport.ui.widge.LoadingView

class AlongSearchCategoryView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Assigned by the owner. It receives the tapped row's category name; while it is unset, row
     * taps do nothing.
     */
    var onListItemClickListener: ((name: String) -> Unit)? = null
    private val rvCategory: RecyclerView
    private val searchLoading: LoadingView
    private val categoryAdapter = CategoryAdapter()

    init {
        // Inflates into this view itself, so the findViewById calls below find the inflated
        // children; they must run after this line.
        LayoutInflater.from(context).inflate(R.layout.selfdriving_routes_along_search_dialog, this)
        setBackgroundResource(R.drawable.msg_box_bottom_list_view_bg_white_corner)

        orientation = VERTICAL
        rvCategory = findViewById(R.id.rv_category)
        searchLoading = findViewById(R.id.along_search_loading)
        val titleView = findViewById<TextView>(R.id.tv_label)
        titleView.paint.isFakeBoldText = true
        rvCategory.adapter = categoryAdapter
    }


    fun showLoading() {
        // The list and the loading view take turns: the list is hidden while loading or failed and
        // shown again only by stopLoading.
        rvCategory.visibility = View.GONE
        searchLoading.showLoading()
    }

    fun stopLoading() {
        rvCategory.visibility = View.VISIBLE
        searchLoading.stopLoading()
    }

    //关闭按钮
    fun setOnCloseButtonClickListener(onClick: View.OnClickListener) {
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(onClick)
    }

    //网络加载错误显示
    fun showLoadFail() {
        // Hides the list so the loading view's failure state, with its retry, is the only content.
        rvCategory.visibility = View.GONE
        searchLoading.showLoadFailed(1)
    }

    fun onRetry(onRetryClick: View.OnClickListener) {
        searchLoading.setRetry(onRetryClick)
    }

    fun setData(data: List<Category>?) {
        MR2Log.i("AlongSearchCategoryView", "Category list : ${data?.toString()}")
        categoryAdapter.setData(data)
    }

    inner class CategoryAdapter : RecyclerView.Adapter<CategoryHolder>() {
        private val categories = mutableListOf<Category>()
        /**
         * A null list is ignored and keeps the current rows, while an empty list clears them. The
         * whole list is replaced and redrawn at once.
         */
        fun setData(data: List<Category>?) {
            if (data != null) {
                categories.clear()
                categories.addAll(data)
                notifyDataSetChanged()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryHolder {
            val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.selfdriving_routes_item_along_search_category_list, parent, false)
            return CategoryHolder(itemView)
        }

        override fun getItemCount() = categories.size

        override fun onBindViewHolder(holder: CategoryHolder, position: Int) {
            holder.setData(categories[position])
            // A null category name is passed to the listener as an empty string.
            holder.itemView.setOnClickListener {
                //在这里传递数据
                onListItemClickListener?.invoke(categories[position].category ?: "")
            }
        }
    }

    class CategoryHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val tvCategoryName = view.findViewById<TextView>(R.id.tv_category_name)
        private val ivCategoryIcon = view.findViewById<ImageView>(R.id.iv_category_icon)
        /**
         * A null category leaves the text empty; the placeholder drawable fills the icon while the
         * remote image loads.
         */
        fun setData(category: Category?) {
            tvCategoryName.text = category?.category
            GlideWrapper.with(ivCategoryIcon.context)
                    .load(category?.icon)
                    .placeholder(R.drawable.selfdriving_route_along_search_category_placeholder)
                    .into(ivCategoryIcon)
        }
    }
}
