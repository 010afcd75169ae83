/*
 * Backs a list of wallet modules with a caller-supplied list of WalletListItem rows and two tap
 * callbacks, one keyed by row position and one by row plus child-card position. Subclasses supply
 * getView, and for each child card they call setModuleItemValue to fill a SubViewHolder from a
 * WalletListSubItem. That method loads images through setImage and passes the card's description
 * entries to setModuleItemDescValue, which fills up to two description slots. ViewHolder and
 * SubViewHolder cache looked-up child views. Each subclass layout may leave some holder fields
 * null, so the binders check only the views that can be absent.
 */
package com.didi.sdk.payment.newwallet.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.didi.sdk.fastframe.util.CollectionUtil;
import com.didi.sdk.payment.newwallet.entity.WalletListItem;
import com.didi.sdk.payment.newwallet.entity.WalletListSubItem;
import com.didi.sdk.payment.newwallet.widget.HtmlTextView;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public abstract class WalletBaseListAdapter extends BaseAdapter {

    protected Context mContext;
    /**
     * Holds the caller's list itself, not a copy, so changes made to that list show up in getCount
     * and getView.
     */
    protected ArrayList<WalletListItem> mList;
    protected OnItemTitleClickListener mItemTitleClickListener;
    protected OnItemContentClickListener mItemContentClickListener;
    
    public WalletBaseListAdapter(Context context, ArrayList<WalletListItem> list, OnItemTitleClickListener listener, OnItemContentClickListener clickListener) {
        mContext = context;
        mList = list;
        mItemTitleClickListener = listener;
        mItemContentClickListener = clickListener;
    }
    
    public int getCount() {
        return CollectionUtil.size(mList);
    }

    @Override
    public WalletListItem getItem(int position) {
        // Returns null only when no list was set; an out-of-range position still throws from
        // ArrayList.get.
        return mList != null ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids follow the row index rather than the item.
        return position;
    }

    /**
     * Called with the row's position when its header value area is tapped. The subclasses register
     * that tap only for rows whose moduleUrl is non-empty.
     */
    public static interface OnItemTitleClickListener {
        public void onItemClick(int position);
    }

    /**
     * Called with the row position and the index of the tapped card within that row's moduleItems
     * list.
     */
    public static interface OnItemContentClickListener {
        public void onItemClick(int position, int subPosition);
    }
    
    /**
     * A null view is skipped, so layouts without a given image view can share this binder. An
     * empty or null url clears the image so a reused view does not keep an earlier picture.
     */
    protected void setImage(final ImageView icon, final String url) {
        if (null == icon) return;
        
        if (!TextUtils.isEmpty(url)) {
            Glide.with(mContext).load(url).into(icon);
        } else {
            icon.setImageBitmap(null);
        }
    }
    
    /**
     * Binds one card: background, name, icon, optional subname, hot-point badge and value text
     * with its icon, then the description block. Name, hot-point and value text views are used
     * without null checks, so every card layout must provide them.
     */
    protected void setModuleItemValue(final SubViewHolder holder, final WalletListSubItem item) {
        if (null == holder || null == item) return;

        setImage(holder.iv_module_main_bg, item.bgImg);

        holder.tv_module_item_name.setHtmlText(item.name);
        
        setImage(holder.iv_module_item_icon, item.icon);
        
        // Subname is written only when its view exists and the text is non-empty; otherwise the
        // view keeps whatever text it already had.
        if (null != holder.tv_module_item_subname && !TextUtils.isEmpty(item.subName)) {
            holder.tv_module_item_subname.setHtmlText(item.subName);
        }

        if (item.hotPoint) {
            holder.iv_module_item_hotpoint.setVisibility(View.VISIBLE);
        } else {
            holder.iv_module_item_hotpoint.setVisibility(View.GONE);
        }

        // With no value model the text is blanked and the value icon hidden. With a value, the
        // icon shows only when value.icon is non-empty.
        if (null == item.value) {
            holder.tv_module_item_value.setHtmlText("");
            if (holder.iv_module_item_value != null) {
                holder.iv_module_item_value.setVisibility(View.GONE);
            }

        } else {
            holder.tv_module_item_value.setHtmlText(item.value.text);
            if (null != holder.iv_module_item_value) {
                if (!TextUtils.isEmpty(item.value.icon)) {
                    holder.iv_module_item_value.setVisibility(View.VISIBLE);
                    setImage(holder.iv_module_item_value, item.value.icon);
                } else {
                    holder.iv_module_item_value.setVisibility(View.GONE);
                }
            }
        }

        // A null desc is passed on as well; setModuleItemDescValue then hides the whole
        // description block.
        setModuleItemDescValue(holder, item.desc);
    }

    /**
     * Only the outer block is null-checked, so a layout that provides ll_module_item_desc must
     * also provide both slot rows with their text and icon views.
     */
    protected void setModuleItemDescValue(final SubViewHolder holder, final List<WalletListSubItem.ValueModel> valueList) {
        if (null == holder || null == holder.ll_module_item_desc)
            return;

        if (null == valueList) {
            holder.ll_module_item_desc.setVisibility(View.GONE);
            return;
        }
        
        WalletListSubItem.ValueModel item1 = null;
        WalletListSubItem.ValueModel item2 = null;
        
        // Only lists of exactly one or two entries are shown. For example, an empty list or a
        // three-entry list leaves both items null, so the block stays hidden.
        if (valueList.size() == 1) {
            item1 = valueList.get(0);
        } else if (valueList.size() == 2) {
            item1 = valueList.get(0);
            item2 = valueList.get(1);
        }
        
        // Everything is hidden first, and each present entry then re-shows the outer block and its
        // own slot. A one-entry list therefore shows slot 1 while slot 2 stays gone.
        holder.ll_module_item_desc.setVisibility(View.GONE);
        holder.ll_module_item_desc_1.setVisibility(View.GONE);
        holder.ll_module_item_desc_2.setVisibility(View.GONE);

        if (null != item1) {
            holder.ll_module_item_desc.setVisibility(View.VISIBLE);
            holder.ll_module_item_desc_1.setVisibility(View.VISIBLE);
            holder.tv_module_item_desc_value_1.setHtmlText(item1.text);
            if (!TextUtils.isEmpty(item1.icon)) {
                holder.iv_module_item_desc_icon_1.setVisibility(View.VISIBLE);
                setImage(holder.iv_module_item_desc_icon_1, item1.icon);
            } else {
                holder.iv_module_item_desc_icon_1.setVisibility(View.GONE);
            }
        }

        if (null != item2) {
            holder.ll_module_item_desc.setVisibility(View.VISIBLE);
            holder.ll_module_item_desc_2.setVisibility(View.VISIBLE);
            holder.tv_module_item_desc_value_2.setHtmlText(item2.text);
            if (!TextUtils.isEmpty(item2.icon)) {
                holder.iv_module_item_desc_icon_2.setVisibility(View.VISIBLE);
                setImage(holder.iv_module_item_desc_icon_2, item2.icon);
            } else {
                holder.iv_module_item_desc_icon_2.setVisibility(View.GONE);
            }
        }
    }
    

    /**
     * Views of a row header, stored as the row view's tag so a recycled row skips findViewById.
     * ll_module_top_empty is filled only by the second-page adapter.
     */
    protected class ViewHolder {
        HtmlTextView tv_module_name;
        HtmlTextView tv_module_value;
        ImageView iv_module_value_arrow;
        LinearLayout ll_module_container;
        LinearLayout ll_module_top_empty;
        LinearLayout ll_module_value;
    }

    /**
     * Views of one child card. Each card gets a fresh holder when it is inflated, and holders are
     * never reused.
     */
    protected class SubViewHolder {
        ImageView iv_module_main_bg;
        HtmlTextView tv_module_item_name;
        HtmlTextView tv_module_item_subname;
        ImageView iv_module_item_icon;
        HtmlTextView tv_module_item_value;
        ImageView iv_module_item_value;
        ImageView iv_module_item_hotpoint;
        LinearLayout ll_module_item_desc;
        LinearLayout ll_module_item_desc_1;
        HtmlTextView tv_module_item_desc_value_1;
        ImageView iv_module_item_desc_icon_1;
        LinearLayout ll_module_item_desc_2;
        HtmlTextView tv_module_item_desc_value_2;
        ImageView iv_module_item_desc_icon_2;
    }
}
