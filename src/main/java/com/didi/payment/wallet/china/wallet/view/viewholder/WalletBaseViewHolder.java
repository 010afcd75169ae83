/*
 * Defines the contract shared by the wallet list holders: each is built from one item view and
 * redrawn through bindData with a hide-amount flag.
 */
package com.didi.payment.wallet.china.wallet.view.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class WalletBaseViewHolder<T> extends RecyclerView.ViewHolder {

    public WalletBaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * 绑定数据
     * @param hideEye 是否隐藏金额
     */
    public abstract void bindData(T t, boolean hideEye);

}
