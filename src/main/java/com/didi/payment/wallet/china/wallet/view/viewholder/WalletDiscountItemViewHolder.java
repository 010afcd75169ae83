/*
 * Binds one discount entry of the wallet list into an icon, a name, a value and a red dot. The
 * constructor finds the child views once and sets the click listener. bindData then redraws each
 * part from the item every time the holder is reused. A remote icon URL takes precedence; only
 * when it is empty does the item type pick a bundled icon.
 */
package com.didi.payment.wallet.china.wallet.view.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.listener.WalletOnClickListenerDecorator;
import com.didi.payment.wallet.china.wallet.entity.BaseItem;

/**
 * 优惠类型
 */
public class WalletDiscountItemViewHolder extends WalletBaseViewHolder<BaseItem> {
    /**
     * Type keys are compared exactly, case included, against getItemType() in the switch below to
     * choose a bundled icon.
     */
    private static final String ITEM_TYPE_COUPON = "coupon";
    private static final String ITEM_TYPE_CARD = "card";
    private static final String ITEM_TYPE_DISCOUNT_MONEY = "discountMoney";
    private static final String ITEM_TYPE_SCORE = "score";

    private ImageView ivIcon;
    private TextView tvName, tvValue;
    private ImageView tvRedCircle;

    public WalletDiscountItemViewHolder(View itemView) {
        super(itemView);
        ivIcon = itemView.findViewById(R.id.ivIcon);
        tvName = itemView.findViewById(R.id.tvName);
        tvValue = itemView.findViewById(R.id.tvValue);
        tvRedCircle = itemView.findViewById(R.id.tvRedCircle);

        // The anonymous subclass only passes the click on to WalletOnClickListenerDecorator's own
        // onClick.
        itemView.setOnClickListener(new WalletOnClickListenerDecorator() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
            }
        });
    }

    @Override
    public void bindData(BaseItem itemOrder, boolean hideEye) {
        // The bound item is stored as the view's tag, so code holding only the clicked view can
        // reach its data; each bind replaces it.
        itemView.setTag(itemOrder);
        // A non-empty URL is loaded with Glide and the type switch is skipped. For example, a
        // coupon item that has a URL shows the remote image, not the bundled coupon icon.
        if (!TextUtils.isEmpty(itemOrder.getIconUrl())) {
            Glide.with(itemView.getContext()).load(itemOrder.getIconUrl()).into(ivIcon);
        } else {
            switch (itemOrder.getItemType()) {
                case ITEM_TYPE_COUPON:  //优惠券
                    ivIcon.setImageResource(R.drawable.wallet_main_fragment_icon_coupon);
                    break;

                case ITEM_TYPE_CARD:  //出行卡
                    ivIcon.setImageResource(R.drawable.wallet_main_fragment_icon_travel_card);
                    break;

                case ITEM_TYPE_DISCOUNT_MONEY:  //出行金
                    ivIcon.setImageResource(R.drawable.wallet_main_fragment_icon_taxi_money);
                    break;

                case ITEM_TYPE_SCORE:  //积分
                    ivIcon.setImageResource(R.drawable.wallet_main_fragment_icon_integral);
                    break;

                default:
                    break;
            }
        }
        // Name and value are written unchanged on every bind.
        tvName.setText(itemOrder.getName());
        tvValue.setText(itemOrder.getValue());

        /**
         * 是否需要显示红点
         */
        if(itemOrder.isShowPoint()){
            // The dot's visibility is set in both branches, so a holder recycled from a row that
            // showed the dot hides it again.
            tvRedCircle.setVisibility(View.VISIBLE);
        }else{
            tvRedCircle.setVisibility(View.GONE);
        }
    }
}
