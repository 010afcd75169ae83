/*
 * Supplies discount rows to a RecyclerView. refreshData copies a non-empty list into mData and
 * triggers a full rebind, and each row is inflated from one layout and bound through
 * WalletDiscountItemViewHolder with the hide flag fixed to false.
 */
package com.didi.payment.wallet.china.wallet.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.wallet.entity.BaseItem;
import com.didi.payment.wallet.china.wallet.view.viewholder.WalletDiscountItemViewHolder;
import com.didi.sdk.fastframe.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class WalletDiscountAdapter extends RecyclerView.Adapter<WalletDiscountItemViewHolder> {
    private List<BaseItem> mData;

    @Override
    public WalletDiscountItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wallet_main_fragment_discount_item, parent, false);
        return new WalletDiscountItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(WalletDiscountItemViewHolder holder, int position) {
        holder.bindData(mData.get(position), false);
    }

    @Override
    public int getItemCount() {
        return CollectionUtil.size(mData);
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share the default view type, since one layout is used.
        return super.getItemViewType(position);
    }

    public void refreshData(List<BaseItem> list) {
        // A null or empty list is ignored, so the rows from the previous call stay on screen.
        if (list == null || list.isEmpty()) {
            return;
        }
        if (mData == null) {
            mData = new ArrayList<>(list.size());
        }
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }
}
