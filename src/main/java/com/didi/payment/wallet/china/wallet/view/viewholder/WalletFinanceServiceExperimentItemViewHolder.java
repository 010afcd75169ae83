/*
 * Binds one finance service card in the experiment layout: a title with a colored icon and an
 * optional mark, a value, a description and an optional action button. bindData picks the icon and
 * button colors from the item type. It masks numeric values when amounts are hidden, then sizes
 * and colors the value and decides whether the mark and the button appear. Only the types
 * financial and borrow, compared ignoring case, change the icon and button backgrounds. The item
 * view's own background is not set here.
 */
package com.didi.payment.wallet.china.wallet.view.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.listener.WalletOnClickListenerDecorator;
import com.didi.payment.wallet.china.wallet.entity.BaseItem;

public class WalletFinanceServiceExperimentItemViewHolder extends WalletBaseViewHolder<BaseItem> {

    private TextView tvFinanceServiceTitle;
    private TextView tvFinanceServiceValue;
    private TextView tvFinanceServiceDesc;
    private TextView tvFinanceServiceTitleMark;
    private TextView tvFinanceServiceButton;
    private View vFinanceServiceTitleIcon;

    public WalletFinanceServiceExperimentItemViewHolder(View itemView) {
        super(itemView);
        tvFinanceServiceTitle = itemView.findViewById(R.id.tvFinanceServiceTitle);
        tvFinanceServiceValue = itemView.findViewById(R.id.tvFinanceServiceValue);
        tvFinanceServiceDesc = itemView.findViewById(R.id.tvFinanceServiceDesc);
        tvFinanceServiceTitleMark = itemView.findViewById(R.id.tvFinanceServiceTitleMark);
        tvFinanceServiceButton = itemView.findViewById(R.id.tvFinanceServiceButton);
        vFinanceServiceTitleIcon = itemView.findViewById(R.id.vFinanceServiceTitleIcon);

        itemView.setOnClickListener(new WalletOnClickListenerDecorator());
    }

    /**
     * Resolves a color resource through the item view's context and is used for every text color
     * set in bindData.
     */
    private int getColor(int colorResId){
        return itemView.getContext().getResources().getColor(colorResId);
    }

    @Override
    public void bindData(BaseItem data, boolean hideEye) {

        itemView.setTag(data);
        // Financial gets a red title icon and a pink button, borrow a blue icon and a blue button.
        // The button background changes only when groupNum is exactly 1.
        if("financial".equalsIgnoreCase(data.getItemType())){
            if(data.getGroupNum() == 1) {
                tvFinanceServiceButton.setBackgroundResource(R.drawable.wallet_pink_round_corner_btn_bg);
            }
            vFinanceServiceTitleIcon.setBackgroundResource(R.drawable.wallet_main_fragment_finance_service_title_experiment_red_icon);
        } else if("borrow".equalsIgnoreCase(data.getItemType())){
            if(data.getGroupNum() == 1){
                tvFinanceServiceButton.setBackgroundResource(R.drawable.wallet_blue_round_corner_btn_bg);
            }
            vFinanceServiceTitleIcon.setBackgroundResource(R.drawable.wallet_main_fragment_finance_service_title_experiment_blue_icon);
        }
        tvFinanceServiceTitle.setText(data.getName());
        String valueString = data.getValue();
        // Masking needs all four conditions: a non-empty value, a digit as its first character,
        // hideEye set, and a status other than 1. For example, 1200.00 with hideEye true and
        // status 0 shows ****, while the same value with status 1 stays visible.
        if(!TextUtils.isEmpty(valueString) && Character.isDigit(valueString.charAt(0)) && hideEye && data.getStatus() != 1){
            tvFinanceServiceValue.setText("****");
        } else {
            tvFinanceServiceValue.setText(valueString);
        }
        // Size follows the raw value, not the masked text. A value that starts with a digit is
        // drawn at 28sp even when shown as ****; any other text is drawn at 22sp.
        if(!TextUtils.isEmpty(valueString) && Character.isDigit(valueString.charAt(0))){
            tvFinanceServiceValue.setTextSize(28);
        } else {
            tvFinanceServiceValue.setTextSize(22);
        }
        tvFinanceServiceDesc.setText(data.getDesc());

        // cardStyle 1 paints value and description in the error color. Every other style sets the
        // normal colors back, so a recycled holder loses the error look.
        if(data.getCardStyle() == 1){
            tvFinanceServiceValue.setTextColor(getColor(R.color.wallet_main_fragment_permanent_error_color));
            tvFinanceServiceDesc.setTextColor(getColor(R.color.wallet_main_fragment_permanent_error_color));
        } else {
            tvFinanceServiceValue.setTextColor(getColor(R.color.pay_base_black));
            tvFinanceServiceDesc.setTextColor(getColor(R.color.wallet_item_value));
        }

        String markStr = data.getMark();
        // An empty or null mark removes the mark view from the layout.
        if(TextUtils.isEmpty(markStr)){
            tvFinanceServiceTitleMark.setVisibility(View.GONE);
        } else {
            tvFinanceServiceTitleMark.setVisibility(View.VISIBLE);
            tvFinanceServiceTitleMark.setText(markStr);
        }


        // The button shows only when groupNum is at most 1 and button text exists. For example,
        // groupNum 2 hides it even when text is present.
        if(data.getGroupNum() <= 1 && !TextUtils.isEmpty(data.getButton())){
            tvFinanceServiceButton.setText(data.getButton());
            tvFinanceServiceButton.setVisibility(View.VISIBLE);
        } else {
            tvFinanceServiceButton.setVisibility(View.GONE);
        }
    }
}
