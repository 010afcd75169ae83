/*
 * Base for ListView adapters that show wallet modules, each a WalletListItem with sub-items. It
 * stores the list, context and two click callbacks, answers count, item and id queries, and leaves
 * getView to subclasses. Subclasses cache views in ViewHolder for a module header and in
 * SubViewHolder for a sub-item, then call setModuleItemValue to fill a sub-item. That call ends in
 * setModuleItemDescValue, and both load pictures through setImage.
 */
package com.didi.payment.wallet.china.wallet.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.didi.payment.wallet.china.wallet.entity.WalletListItem;
import com.didi.payment.wallet.china.wallet.entity.WalletListSubItem;
import com.didi.payment.wallet.china.wallet.widget.HtmlTextView;
import com.didi.sdk.fastframe.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class WalletBaseListAdapter extends BaseAdapter {

    protected Context mContext;
    protected ArrayList<WalletListItem> mList;
    protected OnItemTitleClickListener mItemTitleClickListener;
    protected OnItemContentClickListener mItemContentClickListener;

    public WalletBaseListAdapter(Context context, ArrayList<WalletListItem> list,
                                 OnItemTitleClickListener itemTitleClickListener,
                                 OnItemContentClickListener itemContentClickListener) {
        mContext = context;
        // The caller's list is kept by reference, not copied, so later changes to it show up after
        // notifyDataSetChanged.
        mList = list;
        mItemTitleClickListener = itemTitleClickListener;
        mItemContentClickListener = itemContentClickListener;
    }


    @Override
    public int getCount() {
        return CollectionUtil.size(mList);
    }

    @Override
    public WalletListItem getItem(int position) {
        // With no list, getItem returns null instead of throwing; a position outside a non-null
        // list still throws.
        if (mList != null){
            return mList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    protected class ViewHolder {
        LinearLayout ll_module_container;
        HtmlTextView tv_module_name;
        LinearLayout ll_module_value;
        HtmlTextView tv_module_value;
        ImageView iv_module_value_arrow;
        LinearLayout ll_module_top_empty;

    }

    protected class SubViewHolder {
        ImageView iv_module_main_bg;
        HtmlTextView tv_module_item_name;
        HtmlTextView tv_module_item_value;
        ImageView iv_module_item_icon;
        ImageView iv_module_item_value;
        HtmlTextView tv_module_item_subname;
        ImageView iv_module_item_hotpoint;

        //desc
        LinearLayout ll_module_item_desc;
        LinearLayout ll_module_item_desc_1;
        HtmlTextView tv_module_item_desc_value_1;
        ImageView iv_module_item_desc_icon_1;
        LinearLayout ll_module_item_desc_2;
        HtmlTextView tv_module_item_desc_value_2;
        ImageView iv_module_item_desc_icon_2;
    }

    protected void setModuleItemValue(SubViewHolder holder, WalletListSubItem item) {

        // Name, hot point and value text views are used without null checks, so layouts must
        // provide them; subname, value icon and description block are optional.
        if (holder == null || item == null) {
            return;
        }


        setImage(holder.iv_module_main_bg, item.bgImg);

        holder.tv_module_item_name.setHtmlText(item.name);

        setImage(holder.iv_module_item_icon, item.icon);

        if (holder.tv_module_item_subname != null) {
            // An empty subName leaves the view's current text untouched.
            if (!TextUtils.isEmpty(item.subName)) {
                holder.tv_module_item_subname.setHtmlText(item.subName);

            }
        }

        if (item.hotPoint) {
            holder.iv_module_item_hotpoint.setVisibility(View.VISIBLE);
        } else {
            holder.iv_module_item_hotpoint.setVisibility(View.GONE);
        }

        // A missing value blanks the text and hides the value icon, so a reused row shows nothing
        // of its last item's value.
        if (item.value == null) {
            holder.tv_module_item_value.setHtmlText("");
            if (holder.iv_module_item_value != null) {
                holder.iv_module_item_value.setVisibility(View.GONE);
            }
        } else {
            holder.tv_module_item_value.setHtmlText(item.value.text);
            if (holder.iv_module_item_value != null) {
                if (!TextUtils.isEmpty(item.value.icon)) {
                    holder.iv_module_item_value.setVisibility(View.VISIBLE);
                    setImage(holder.iv_module_item_value, item.value.icon);
                } else {
                    holder.iv_module_item_value.setVisibility(View.GONE);
                }
            }
        }

        setModuleItemDescValue(holder, item.desc);
    }

    /**
     * Shows up to two description entries; a null list hides the whole block.
     */
    protected void setModuleItemDescValue(SubViewHolder holder, List<WalletListSubItem.ValueModel> list) {
        if (holder == null || holder.ll_module_item_desc == null) {
            return;
        }

        if (list == null) {
            holder.ll_module_item_desc.setVisibility(View.GONE);
            return;
        }

        WalletListSubItem.ValueModel value1 = null;
        WalletListSubItem.ValueModel value2 = null;

        // Only lists of exactly one or two entries are shown; an empty list or one with three or
        // more leaves both slots null, and the block stays hidden.
        if (list.size() == 1) {
            value1 = list.get(0);
        } else if (list.size() == 2) {
            value1 = list.get(0);
            value2 = list.get(1);
        }

        // Everything is hidden first because holders are reused; each slot with a value then turns
        // itself and the block back on.
        holder.ll_module_item_desc.setVisibility(View.GONE);

        holder.ll_module_item_desc_1.setVisibility(View.GONE);
        holder.ll_module_item_desc_2.setVisibility(View.GONE);

        if (value1 != null) {
            holder.ll_module_item_desc.setVisibility(View.VISIBLE);
            holder.ll_module_item_desc_1.setVisibility(View.VISIBLE);
            holder.tv_module_item_desc_value_1.setHtmlText(value1.text);
            if (!TextUtils.isEmpty(value1.icon)) {
                holder.iv_module_item_desc_icon_1.setVisibility(View.VISIBLE);
                setImage(holder.iv_module_item_desc_icon_1, value1.icon);
            } else {
                holder.iv_module_item_desc_icon_1.setVisibility(View.GONE);
            }

        }

        if (value2 != null) {
            holder.ll_module_item_desc.setVisibility(View.VISIBLE);
            holder.ll_module_item_desc_2.setVisibility(View.VISIBLE);
            holder.tv_module_item_desc_value_2.setHtmlText(value2.text);
            if (!TextUtils.isEmpty(value2.icon)) {
                holder.iv_module_item_desc_icon_2.setVisibility(View.VISIBLE);
                setImage(holder.iv_module_item_desc_icon_2, value2.icon);
            } else {
                holder.iv_module_item_desc_icon_2.setVisibility(View.GONE);
            }
        }


    }

    /**
     * An empty URL clears the bitmap so a recycled view does not keep the last row's picture;
     * otherwise Glide loads the URL into the view using mContext.
     */
    protected void setImage(ImageView imageView, String url) {
        if (imageView == null) {
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            Glide.with(mContext).load(url).into(imageView);
        } else {
            imageView.setImageBitmap(null);
        }
    }

    /**
     * Passes the module position when a module title is tapped.
     */
    public interface OnItemTitleClickListener {
        void onItemClick(int position);
    }

    /**
     * Passes the module position and the sub-item index within it when a sub-item is tapped.
     */
    public interface OnItemContentClickListener {
        void onItemClick(int position, int subPosition);
    }
}
