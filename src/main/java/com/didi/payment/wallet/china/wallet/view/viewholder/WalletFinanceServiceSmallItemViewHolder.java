/*
 * Binds a compact finance service entry as an icon, a name and a description. The constructor
 * finds the views and sets the click listener once, and bindData fills them from the item on every
 * reuse.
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

public class WalletFinanceServiceSmallItemViewHolder extends WalletBaseViewHolder<BaseItem> {

    private ImageView ivIcon;
    private TextView tvName;
    private TextView tvDesc;

    public WalletFinanceServiceSmallItemViewHolder(View itemView) {
        super(itemView);
        ivIcon = itemView.findViewById(R.id.ivIcon);
        tvName = itemView.findViewById(R.id.tvName);
        tvDesc = itemView.findViewById(R.id.tvDesc);
        itemView.setOnClickListener(new WalletOnClickListenerDecorator());
    }


    @Override
    public void bindData(BaseItem data, boolean hideEye) {

        // The item is kept as the view's tag so that code holding the clicked view can reach the
        // bound data.
        itemView.setTag(data);
        // Glide loads the icon asynchronously into ivIcon, and only when the URL is non-empty.
        if(!TextUtils.isEmpty(data.getIconUrl())){
            Glide.with(itemView.getContext()).load(data.getIconUrl()).into(ivIcon);
        }
        // Name and description are set as given, with no masking.
        tvName.setText(data.getName());
        tvDesc.setText(data.getDesc());
    }

}
