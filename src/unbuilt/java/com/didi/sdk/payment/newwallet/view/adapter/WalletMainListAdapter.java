/*
 * Binds main-page wallet rows: each row shows a module title and description, then rebuilds its
 * card container from item.moduleItems. Row views are recycled through ViewHolder tags, but the
 * cards are inflated anew on every bind. The card layout is chosen by template: 2 and 3 have their
 * own layouts, and any other value uses layout 1. Template-1 cards are separated by thin divider
 * lines, while the other templates get top and bottom margins instead. Taps go to the shared title
 * and content listeners, using positions captured when the row was bound.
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
public class WalletMainListAdapter extends WalletBaseListAdapter {

    public WalletMainListAdapter(Context context, ArrayList<WalletListItem> list, OnItemTitleClickListener listener, OnItemContentClickListener clickListener) {
        super(context,list,listener,clickListener);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            // Inflating against the parent without attaching gives the row proper layout params;
            // the ListView adds the view itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.one_payment_list_item_wallet_mainpage, parent, false);
            holder = new ViewHolder();
            holder.tv_module_name = (HtmlTextView) convertView.findViewById(R.id.tv_module_name);
            holder.tv_module_value = (HtmlTextView) convertView.findViewById(R.id.tv_module_value);
            holder.iv_module_value_arrow = (ImageView) convertView.findViewById(R.id.iv_module_value_arrow);
            holder.ll_module_container = (LinearLayout) convertView.findViewById(R.id.ll_module_container);
            holder.ll_module_value = (LinearLayout) convertView.findViewById(R.id.ll_module_value);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // Reads mList directly. A null entry returns the view without binding it, so a recycled
        // view keeps what it last showed.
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
        if (null == container || null == list)
            return;
        
        // Drops cards added by an earlier bind, since the row view may have been recycled from
        // another position.
        container.removeAllViews();
        
        final int count = list.size();
        for (int i = 0; i < count; i++) {
            final WalletListSubItem item = list.get(i);
            addCardView(container, item, position, i,count);
            // Adds a divider after each template-1 card except the last. For example, three
            // template-1 cards give card, line, card, line, card, while a template-2 card gets no
            // line after it.
            if (item.template == 1 && i != count - 1) {
                addLineView(container);
            }
        }
    }

    private void addCardView(final ViewGroup parent, final WalletListSubItem item, final int position, final int subPosition,int count) {
        int layoutId = R.layout.one_payment_list_item_wallet_mainpage_child_1;
        if (item.template == 2) {
            layoutId = R.layout.one_payment_list_item_wallet_mainpage_child_2;
        } else if(item.template == 3){
            layoutId = R.layout.one_payment_list_item_wallet_mainpage_child_3;
        }
        
        // Inflating against the parent without attaching yields LinearLayout.LayoutParams, which
        // the cast in the non-template-1 branch relies on.
        View convertView = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        
        SubViewHolder holder = new SubViewHolder();
        holder.iv_module_main_bg  = (ImageView) convertView.findViewById(R.id.iv_module_main_bg);
        holder.tv_module_item_name = (HtmlTextView) convertView.findViewById(R.id.tv_module_item_name);
        holder.tv_module_item_subname = (HtmlTextView) convertView.findViewById(R.id.tv_module_item_subname);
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
        
        // subPosition is the index in moduleItems, not the child index in the container, because
        // divider views are interleaved among the cards.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != mItemContentClickListener){
                    mItemContentClickListener.onItemClick(position, subPosition);
                }
            }
        });
        
        setModuleItemValue(holder, item);
       // Template-1 cards keep the layout params from inflation unchanged.
       if(item.template == 1){

           parent.addView(convertView);
       }
       else{
           LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) convertView.getLayoutParams();
              // With three cards, card 0 gets an 18dp top margin, cards 1 and 2 get 10dp, and only
              // card 2 gets an 18dp bottom margin. A single card gets 18dp on both sides.
              params.topMargin = subPosition == 0 ? PayUtil.dip2px(mContext,18) : PayUtil.dip2px(mContext,10);
              params.bottomMargin = subPosition == count - 1 ? PayUtil.dip2px(mContext,18) : 0;
              parent.addView(convertView, params);
       }
    }
    
    /**
     * The divider is 1 pixel tall (not 1dp), spans the width and is inset 16dp on each side.
     */
    private void addLineView(ViewGroup parent) {
        View line = new View(mContext);
        line.setBackgroundColor(mContext.getResources().getColor(R.color.one_payment_1A000000));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        params.leftMargin = PayUtil.dip2px(mContext,16);
        params.rightMargin = PayUtil.dip2px(mContext,16);
        parent.addView(line, params);
    }
}
