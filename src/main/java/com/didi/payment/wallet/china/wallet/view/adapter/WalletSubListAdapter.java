/*
 * Binds wallet modules into second-page rows much like WalletMainListAdapter, but every sub-item
 * uses one card layout and cards are separated by an empty spacer instead of a line. getView
 * caches views in a holder on the row's tag and shows a top gap only on the first row. It then
 * fills the header and rebuilds the card container through setModuleListItems, which alternates
 * addCardView and addLineView. Header taps send the row position to the title listener; card taps
 * send the row and card positions to the content listener.
 */
package com.didi.payment.wallet.china.wallet.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.wallet.entity.WalletListItem;
import com.didi.payment.wallet.china.wallet.entity.WalletListSubItem;
import com.didi.payment.wallet.china.wallet.util.PayUtil;
import com.didi.payment.wallet.china.wallet.widget.HtmlTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses the inherited context, list, listeners, holder types and setModuleItemValue.
 */
public class WalletSubListAdapter extends WalletBaseListAdapter {

    public WalletSubListAdapter(Context context, ArrayList<WalletListItem> list,
                                OnItemTitleClickListener listener, OnItemContentClickListener cListener) {
        super(context, list, listener, cListener);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The holder is filled once per inflated row and reused through the tag, so recycled rows
        // skip the lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.wallet_list_item_wallet_secondpage, parent, false);
            holder = new ViewHolder();
            holder.tv_module_name = (HtmlTextView) convertView
                    .findViewById(R.id.tv_module_name);
            holder.tv_module_value = (HtmlTextView) convertView
                    .findViewById(R.id.tv_module_value);
            holder.iv_module_value_arrow = (ImageView) convertView
                    .findViewById(R.id.iv_module_value_arrow);
            holder.ll_module_container = (LinearLayout) convertView
                    .findViewById(R.id.ll_module_container);
            holder.ll_module_top_empty = (LinearLayout) convertView
                    .findViewById(R.id.ll_module_top_empty);
            holder.ll_module_value = (LinearLayout) convertView
                    .findViewById(R.id.ll_module_value);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Visibility is set both ways on every bind, because a recycled view that last showed row
        // 0 would otherwise keep its top gap.
        if (position == 0) {
            holder.ll_module_top_empty.setVisibility(View.VISIBLE);
        } else {
            holder.ll_module_top_empty.setVisibility(View.GONE);
        }
        // Only the top gap is updated before this point; a null item returns the row with header
        // and cards left as they were.
        final WalletListItem item = mList.get(position);
        if (item == null) {
            return convertView;
        }
        holder.tv_module_name.setHtmlText(item.moduleName);
        holder.tv_module_value.setHtmlText(item.moduleDesc);
        // A null or empty moduleUrl hides the arrow and removes the header click handler.
        if (!TextUtils.isEmpty(item.moduleUrl)) {
            holder.iv_module_value_arrow.setVisibility(View.VISIBLE);
            holder.ll_module_value.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemTitleClickListener != null) {
                        mItemTitleClickListener.onItemClick(position);
                    }
                }
            });
        } else {
            holder.iv_module_value_arrow.setVisibility(View.GONE);
            // The handler is cleared so a recycled row does not keep a click target from an
            // earlier item with a URL.
            holder.ll_module_value.setOnClickListener(null);
        }
        // The container is rebuilt on every bind because its cards belong to the item this view
        // showed last.
        setModuleListItems(holder.ll_module_container, item.moduleItems, position);
        return convertView;
    }

    /**
     * 标准列表式二级列表
     */
    private void setModuleListItems(LinearLayout container, List<WalletListSubItem> subList, int position) {
        // With no container there is nothing to fill; a null sub-list leaves the container empty.
        if (container != null) {
            container.removeAllViews();
        }
        if (container == null || subList == null) {
            return;
        }
        // With three sub-items the container ends as card, spacer, card, spacer, card: five
        // children with no spacer at either end.
        int count = subList.size();
        container.removeAllViews();
        for (int i = 0; i < count; i++) {
            WalletListSubItem it = subList.get(i);
            this.addCardView(container, it, position, i);
            if (i != count - 1) { // 不是最后一个，则显示分隔线
                this.addLineView(container);
            }
        }
    }

    /**
     * add各种模板的卡片
     */
    private void addCardView(ViewGroup container, final WalletListSubItem item, final int position, final int subPosition) {
        // With no parent given, the inflater makes no LayoutParams from the layout root's own
        // attributes. addView below then applies the container's default params.
        View convertView = LayoutInflater.from(this.mContext).inflate(R.layout.wallet_list_item_wallet_secondpage_child, null);
        // Set in code on each card, so it replaces any background declared on the layout's root.
        convertView.setBackgroundResource(R.drawable.wallet_secondpage_subitem_bg_selector);
        SubViewHolder viewHodler = new SubViewHolder();
        viewHodler.tv_module_item_name = (HtmlTextView) convertView.findViewById(R.id.tv_module_item_name);
        viewHodler.iv_module_item_icon = (ImageView) convertView.findViewById(R.id.iv_module_item_icon);
        viewHodler.tv_module_item_value = (HtmlTextView) convertView.findViewById(R.id.tv_module_item_value);
        viewHodler.iv_module_item_value = (ImageView) convertView.findViewById(R.id.iv_module_item_value);
        viewHodler.iv_module_item_hotpoint = (ImageView) convertView.findViewById(R.id.iv_module_item_hotpoint);
        viewHodler.ll_module_item_desc = (LinearLayout) convertView.findViewById(R.id.ll_module_item_desc);
        viewHodler.ll_module_item_desc_1 = (LinearLayout) convertView.findViewById(R.id.ll_module_item_desc_1);
        viewHodler.tv_module_item_desc_value_1 = (HtmlTextView) convertView.findViewById(R.id.tv_module_item_desc_value_1);
        viewHodler.iv_module_item_desc_icon_1 = (ImageView) convertView.findViewById(R.id.iv_module_item_desc_icon_1);
        viewHodler.ll_module_item_desc_2 = (LinearLayout) convertView.findViewById(R.id.ll_module_item_desc_2);
        viewHodler.tv_module_item_desc_value_2 = (HtmlTextView) convertView.findViewById(R.id.tv_module_item_desc_value_2);
        viewHodler.iv_module_item_desc_icon_2 = (ImageView) convertView.findViewById(R.id.iv_module_item_desc_icon_2);
        convertView.setTag(viewHodler);

        // position and subPosition are captured per card; cards are rebuilt on each bind, so the
        // values match what is shown.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemContentClickListener != null) {
                    mItemContentClickListener.onItemClick(position, subPosition);
                }
            }
        });

        // item值的填充
        setModuleItemValue(viewHodler, item);
        // Added without margins, unlike the main page's template 2 and 3 cards; the only gap
        // between cards comes from addLineView.
        container.addView(convertView);
    }

    /**
     * add各种子模板之间的分隔区域
     */
    private void addLineView(ViewGroup container) {
        // 模块之间分隔区域View
        View spaceView = new View(mContext);
        // The spacer has no background, so whatever lies behind the container shows through. Its
        // height is 6 passed through dip2px, and it spans the full width.
        LinearLayout.LayoutParams spaceParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, PayUtil.dip2px(mContext, 6));
        container.addView(spaceView, spaceParams);
    }
}
