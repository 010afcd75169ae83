/*
 * Binds one finance service card in the standard layout: a title, an optional mark, a value, a
 * description and an optional action button. For the types financial and borrow, compared ignoring
 * case, bindData sets the whole card's background. The big variant is used when groupNum is 1 and
 * the small one otherwise, and a single card also gets a pink or blue button background. Masking,
 * text size, colors, mark and button visibility then follow the same rules as the experiment
 * holder.
 */
package com.didi.payment.wallet.china.wallet.view.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.listener.WalletOnClickListenerDecorator;
import com.didi.payment.wallet.china.wallet.entity.BaseItem;

public class WalletFinanceServiceItemViewHolder extends WalletBaseViewHolder<BaseItem> {

    private TextView tvFinanceServiceTitle;
    private TextView tvFinanceServiceValue;
    private TextView tvFinanceServiceDesc;
    private TextView tvFinanceServiceTitleMark;
    private TextView tvFinanceServiceButton;

    public WalletFinanceServiceItemViewHolder(View itemView) {
        super(itemView);
        tvFinanceServiceTitle = itemView.findViewById(R.id.tvFinanceServiceTitle);
        tvFinanceServiceValue = itemView.findViewById(R.id.tvFinanceServiceValue);
        tvFinanceServiceDesc = itemView.findViewById(R.id.tvFinanceServiceDesc);
        tvFinanceServiceTitleMark = itemView.findViewById(R.id.tvFinanceServiceTitleMark);
        tvFinanceServiceButton = itemView.findViewById(R.id.tvFinanceServiceButton);
        itemView.setOnClickListener(new WalletOnClickListenerDecorator());
    }

    /**
     * Resolves a color resource through the item view's context for the text colors set in
     * bindData.
     */
    private int getColor(int colorResId){
        return itemView.getContext().getResources().getColor(colorResId);
    }

    @Override
    public void bindData(BaseItem data, boolean hideEye) {

        itemView.setTag(data);
        // For example, financial with groupNum 1 gets the big finance background and a pink
        // button. Financial with groupNum 3 gets the small background and, by the last check, no
        // button.
        if("financial".equalsIgnoreCase(data.getItemType())){
            if(data.getGroupNum() == 1) {
                itemView.setBackgroundResource(R.drawable.wallet_main_fragment_finance_service_item_bg_card_finance_big);
                tvFinanceServiceButton.setBackgroundResource(R.drawable.wallet_pink_round_corner_btn_bg);
            } else {
                itemView.setBackgroundResource(R.drawable.wallet_main_fragment_finance_service_item_bg_card_finance_small);
            }
        } else if("borrow".equalsIgnoreCase(data.getItemType())){
            // Borrow mirrors financial with the credit backgrounds and a blue button. Any other
            // type leaves both backgrounds as they are.
            if(data.getGroupNum() == 1){
                itemView.setBackgroundResource(R.drawable.wallet_main_fragment_finance_service_item_bg_card_credit_big);
                tvFinanceServiceButton.setBackgroundResource(R.drawable.wallet_blue_round_corner_btn_bg);
            } else {
                itemView.setBackgroundResource(R.drawable.wallet_main_fragment_finance_service_item_bg_card_credit_small);
            }
        }
        tvFinanceServiceTitle.setText(data.getName());
        String valueString = data.getValue();
        // All four must hold to mask: a non-empty value, a leading digit, hideEye set and a status
        // other than 1. For example, 86.00 with hideEye true and status 0 shows ****, but with
        // status 1 it shows 86.00.
        if(!TextUtils.isEmpty(valueString) && Character.isDigit(valueString.charAt(0)) && hideEye && data.getStatus() != 1){
            tvFinanceServiceValue.setText("****");
        } else {
            tvFinanceServiceValue.setText(valueString);
        }
        // Size is chosen from the unmasked value: a leading digit gives 28sp, even for ****, and
        // other text gives 22sp.
        if(!TextUtils.isEmpty(valueString) && Character.isDigit(valueString.charAt(0))){
            tvFinanceServiceValue.setTextSize(28);
        } else {
            tvFinanceServiceValue.setTextSize(22);
        }
        tvFinanceServiceDesc.setText(data.getDesc());

        // cardStyle 1 uses the error color for value and description. Other styles reset the
        // normal colors, which a reused holder needs.
        if(data.getCardStyle() == 1){
            tvFinanceServiceValue.setTextColor(getColor(R.color.wallet_main_fragment_permanent_error_color));
            tvFinanceServiceDesc.setTextColor(getColor(R.color.wallet_main_fragment_permanent_error_color));
        } else {
            tvFinanceServiceValue.setTextColor(getColor(R.color.pay_base_black));
            tvFinanceServiceDesc.setTextColor(getColor(R.color.wallet_item_value));
        }

        String markStr = data.getMark();
        // A null or empty mark hides the mark view; otherwise it is shown with the text.
        if(TextUtils.isEmpty(markStr)){
            tvFinanceServiceTitleMark.setVisibility(View.GONE);
        } else {
            tvFinanceServiceTitleMark.setVisibility(View.VISIBLE);
            tvFinanceServiceTitleMark.setText(markStr);
        }


        // The button is shown only for groupNum 0 or 1 with non-empty text. Larger groups always
        // hide it.
        if(data.getGroupNum() <= 1 && !TextUtils.isEmpty(data.getButton())){
            tvFinanceServiceButton.setText(data.getButton());
            tvFinanceServiceButton.setVisibility(View.VISIBLE);
        } else {
            tvFinanceServiceButton.setVisibility(View.GONE);
        }
    }
}
