/*
 * Binds each wallet module from the inherited list into one main-page row: a header with an HTML
 * name and description, then a container that is rebuilt with one card per sub-item on every bind.
 * getView reuses the row's view holder through the view tag, fills the header, then passes the
 * sub-items to setModuleListItems. That method calls addCardView for each card and addLineView
 * after template-1 cards. Tapping the header's value area reports the row position to the title
 * listener, and tapping a card reports the row and card positions to the content listener. Cards
 * are never recycled; they are inflated again each time the row is bound.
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
 * mContext, mList, both click listeners, the two holder types and setModuleItemValue are all used
 * here but declared in the base class or beside it.
 */
public class WalletMainListAdapter extends WalletBaseListAdapter {

    public WalletMainListAdapter(Context context, ArrayList<WalletListItem> list,
                                 OnItemTitleClickListener listener, OnItemContentClickListener cListener) {
        super(context, list, listener, cListener);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // findViewById runs only when a row is first inflated; a recycled convertView gets its
        // cached holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.wallet_list_item_wallet_mainpage, parent, false);
            holder = new ViewHolder();
            holder.tv_module_name = (HtmlTextView) convertView
                    .findViewById(R.id.tv_module_name);
            holder.tv_module_value = (HtmlTextView) convertView
                    .findViewById(R.id.tv_module_value);
            holder.iv_module_value_arrow = (ImageView) convertView
                    .findViewById(R.id.iv_module_value_arrow);
            holder.ll_module_container = (LinearLayout) convertView
                    .findViewById(R.id.ll_module_container);
            holder.ll_module_value = (LinearLayout) convertView
                    .findViewById(R.id.ll_module_value);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // position is final so the listeners created below can capture it; they are rebuilt on
        // each bind, so a click always reports the row most recently bound to this view.
        final WalletListItem item = mList.get(position);
        if (item == null) {
            return convertView;
        }
        holder.tv_module_name.setHtmlText(item.moduleName);
        holder.tv_module_value.setHtmlText(item.moduleDesc);
        // TextUtils.isEmpty treats null and "" alike, so either value hides the arrow and makes
        // the value area unclickable.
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
            // A recycled row may still hold the handler set for an earlier row that had a URL, so
            // the listener must be cleared here.
            holder.ll_module_value.setOnClickListener(null);
        }

        // This runs on every bind, recycled or not, because the container's children belong to
        // whichever item this view showed last.
        setModuleListItems(holder.ll_module_container, item.moduleItems, position);
        return convertView;
    }

    /**
     * 设置二级列表
     */
    private void setModuleListItems(LinearLayout container, List<WalletListSubItem> subList, int position) {
        // With no container, there is nothing to fill.
        if (container == null) {
            return;
        }
        // Children are removed before the null check, so a row whose item has no sub-list shows no
        // cards instead of a recycled row's cards.
        container.removeAllViews();
        if (subList == null) {
            return;
        }
        int count = subList.size();
        // With templates [1, 1, 2] the container becomes: card, line, card, line, card. With [2,
        // 2] there are no lines, and the margins set in addCardView separate the cards.
        for (int i = 0; i < count; i++) {
            WalletListSubItem it = subList.get(i);
            this.addCardView(container, it, position, i, count);
            if (it.template == 1) {
                if (i != count - 1) { // 不是最后一个，则显示分隔线
                    addLineView(container);
                }
            }
        }
    }

    /**
     * add各种模板的卡片
     */
    private void addCardView(ViewGroup container, final WalletListSubItem item, final int position, final int subPosition, int count) {
        // Any template value other than 2 or 3, including unknown ones, falls back to layout 1.
        int resId = R.layout.wallet_list_item_wallet_mainpage_child_1;// 默认为标准模板类型1
        if (item.template == 2) {
            resId = R.layout.wallet_list_item_wallet_mainpage_child_2;
        } else if (item.template == 3) {
            resId = R.layout.wallet_list_item_wallet_mainpage_child_3;
        }
        // Passing the container as root without attaching makes the inflater build LayoutParams of
        // the container's type. The LinearLayout cast below depends on that, and the only caller
        // always passes a LinearLayout.
        View convertView = LayoutInflater.from(mContext).inflate(resId, container, false);
        SubViewHolder viewHodler = new SubViewHolder();
        viewHodler.iv_module_main_bg = (ImageView) convertView.findViewById(R.id.iv_module_main_bg);
        viewHodler.tv_module_item_name = (HtmlTextView) convertView.findViewById(R.id.tv_module_item_name);
        viewHodler.tv_module_item_subname = (HtmlTextView) convertView.findViewById(R.id.tv_module_item_subname);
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

        // position and subPosition are fixed for this card, which is safe because cards are
        // rebuilt on each bind.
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
        if (item.template == 1) {// 标准模板类型1
            container.addView(convertView);
        } else {// 其他类型模板
            // For three template-2 cards, the top values given to dip2px are 18, 10 and 10, and
            // the bottom values are 0, 0 and 18. The group gets an outer gap of 18 while cards sit
            // 10 apart.
            LinearLayout.LayoutParams marginLayoutParams = (LinearLayout.LayoutParams) convertView.getLayoutParams();
            marginLayoutParams.topMargin = (subPosition == 0) ? PayUtil.dip2px(mContext, 18) : PayUtil.dip2px(mContext, 10);    // 向上18dp间距
            marginLayoutParams.bottomMargin = (subPosition == count - 1) ? PayUtil.dip2px(mContext, 18) : 0;    // 向下18dp间距
            container.addView(convertView, marginLayoutParams);
        }
    }

    /**
     * add各种子模板之间的分隔线
     */
    private void addLineView(ViewGroup container) {
        // 模块之间分隔线
        View lineView = new View(mContext);
        lineView.setBackgroundColor(0x1A000000);
        // The height is a raw pixel count that is not passed through dip2px, unlike the side
        // margins below.
        int lineHeight = 1;// 分割线1px
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, lineHeight);
        lineParams.leftMargin = PayUtil.dip2px(mContext, 16);
        lineParams.rightMargin = PayUtil.dip2px(mContext, 16);
        container.addView(lineView, lineParams);
    }
}
