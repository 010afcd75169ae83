/*
 * Binds second-page wallet rows with the same row pattern as the main page: a header title and
 * description, an optional tappable value area, and a container rebuilt with one card per
 * moduleItems entry. Unlike the main page, every card uses one layout with a state-list
 * background, cards are separated by 6dp blank spacers, and only the first row shows a top spacer.
 * Card holders here leave the background-image and subname views null, which setImage and the
 * subname check in setModuleItemValue tolerate.
 */
package com.didi.sdk.payment.newwallet.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.didi.sdk.payment.R;
import com.didi.sdk.payment.newwallet.entity.WalletListItem;
import com.didi.sdk.payment.newwallet.entity.WalletListSubItem;
import com.didi.sdk.payment.newwallet.widget.HtmlTextView;
import com.didi.sdk.payment.util.PayUtil;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class WalletSubListAdapter extends WalletBaseListAdapter {

    public WalletSubListAdapter(Context context, ArrayList<WalletListItem> list, OnItemTitleClickListener listener, OnItemContentClickListener clickListener) {
        super(context,list,listener,clickListener);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.one_payment_list_item_wallet_secondpage, parent, false);
            holder = new ViewHolder();
            holder.tv_module_name = (HtmlTextView) convertView.findViewById(R.id.tv_module_name);
            holder.tv_module_value = (HtmlTextView) convertView.findViewById(R.id.tv_module_value);
            holder.iv_module_value_arrow = (ImageView) convertView.findViewById(R.id.iv_module_value_arrow);
            holder.ll_module_container = (LinearLayout) convertView.findViewById(R.id.ll_module_container);
            holder.ll_module_top_empty = (LinearLayout) convertView.findViewById(R.id.ll_module_top_empty);
            holder.ll_module_value = (LinearLayout) convertView.findViewById(R.id.ll_module_value);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // The top spacer is set before the null-item check, so its visibility is right even for a
        // null entry.
        if (position == 0) {
            holder.ll_module_top_empty.setVisibility(View.VISIBLE);
        } else {
            holder.ll_module_top_empty.setVisibility(View.GONE);
        }

        // Reads mList directly. A null entry returns the view with only the spacer updated.
        final WalletListItem item = mList.get(position);
        if (null == item) {
            return convertView;
        }

        holder.tv_module_name.setHtmlText(item.moduleName);
        holder.tv_module_value.setHtmlText(item.moduleDesc);
        
        // The arrow and tap handler appear only for a non-empty moduleUrl. Otherwise the listener
        // is cleared so a recycled row stops reporting an earlier row's position.
        if (!TextUtils.isEmpty(item.moduleUrl)) {
            holder.iv_module_value_arrow.setVisibility(View.VISIBLE);
            holder.ll_module_value.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mItemTitleClickListener) {
                        mItemTitleClickListener.onItemClick(position);
                    }
                }
            });
            
        } else {
            holder.iv_module_value_arrow.setVisibility(View.GONE);
            holder.ll_module_value.setOnClickListener(null);
            
        }

        setModuleListItems(holder.ll_module_container, item.moduleItems, position);
        
        return convertView;
    }
    
    private void setModuleListItems(final LinearLayout container, final List<WalletListSubItem> list, final int position) {
        if (null == container)
            return;
        
        // The container is cleared before the null check, so a null moduleItems leaves the row
        // with no cards.
        container.removeAllViews();
        if (null == list)
            return;
        
        final int size = list.size();
        for (int i = 0; i < size; i++) {
            final WalletListSubItem item = list.get(i);
            addCardView(container, item, position, i);
            // Puts a spacer between each pair of cards, for example card, gap, card, gap, card for
            // three items, and none after the last.
            if (i != size - 1) {
                addLineView(container);
            }
        }
    }

    private void addCardView(final ViewGroup parent, final WalletListSubItem item, final int position, final int subPosition) {
        // Inflating with a null root drops the layout's root params, so addView later gives the
        // card the container's default layout params.
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.one_payment_list_item_wallet_secondpage_child, null);
        convertView.setBackgroundResource(R.drawable.one_payment_wallet_secondpage_subitem_bg_selector);
        
        // Only these views are looked up. iv_module_main_bg and tv_module_item_subname stay null
        // and rely on the null checks in the shared binder.
        SubViewHolder holder = new SubViewHolder();
        holder.tv_module_item_name = (HtmlTextView) convertView.findViewById(R.id.tv_module_item_name);
        holder.iv_module_item_icon = (ImageView) convertView.findViewById(R.id.iv_module_item_icon);
        holder.tv_module_item_value = (HtmlTextView) convertView.findViewById(R.id.tv_module_item_value);
        holder.iv_module_item_value = (ImageView) convertView.findViewById(R.id.iv_module_item_value);
        holder.iv_module_item_hotpoint = (ImageView) convertView.findViewById(R.id.iv_module_item_hotpoint);
        holder.ll_module_item_desc = (LinearLayout) convertView.findViewById(R.id.ll_module_item_desc);
        holder.ll_module_item_desc_1 = (LinearLayout) convertView.findViewById(R.id.ll_module_item_desc_1);
        holder.tv_module_item_desc_value_1 = (HtmlTextView) convertView.findViewById(R.id.tv_module_item_desc_value_1);
        holder.iv_module_item_desc_icon_1 = (ImageView) convertView.findViewById(R.id.iv_module_item_desc_icon_1);
        holder.ll_module_item_desc_2 = (LinearLayout) convertView.findViewById(R.id.ll_module_item_desc_2);
        holder.tv_module_item_desc_value_2 = (HtmlTextView) convertView.findViewById(R.id.tv_module_item_desc_value_2);
        holder.iv_module_item_desc_icon_2 = (ImageView) convertView.findViewById(R.id.iv_module_item_desc_icon_2);
        convertView.setTag(holder);
        
        // subPosition counts only cards in moduleItems; the spacer views in the container are not
        // counted.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mItemContentClickListener) {
                    mItemContentClickListener.onItemClick(position, subPosition);
                }
            }
        });

        setModuleItemValue(holder, item);
        
        parent.addView(convertView);
    }
    
    private void addLineView(ViewGroup parent) {
        // The spacer is a blank view with no background, full width and 6dp tall.
        View emptyView = new View(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PayUtil.dip2px(mContext,6
            ));
        parent.addView(emptyView, params);
    }
}
