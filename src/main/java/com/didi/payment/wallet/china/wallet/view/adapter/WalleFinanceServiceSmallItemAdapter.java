/*
 * Feeds a RecyclerView with small finance-service rows. refreshData copies the given items into
 * mData and triggers a full rebind. Each row is inflated from one layout and bound through
 * WalletFinanceServiceSmallItemViewHolder with the hide flag fixed to false, so amounts are never
 * masked here.
 */
package com.didi.payment.wallet.china.wallet.view.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.wallet.entity.BaseItem;
import com.didi.payment.wallet.china.wallet.view.viewholder.WalletFinanceServiceSmallItemViewHolder;
import com.didi.sdk.fastframe.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class WalleFinanceServiceSmallItemAdapter extends RecyclerView.Adapter<WalletFinanceServiceSmallItemViewHolder> {
    private List<BaseItem> mData;

    @Override
    public WalletFinanceServiceSmallItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WalletFinanceServiceSmallItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.wallet_main_fragment_finance_service_small_item, parent, false));

    }

    @Override
    public void onBindViewHolder(WalletFinanceServiceSmallItemViewHolder holder, int position) {
        holder.bindData(mData.get(position), false);
    }

    @Override
    public int getItemCount() {
        return CollectionUtil.size(mData);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * A null or empty list becomes an empty one, so this call clears every row instead of keeping
     * the rows already shown.
     */
    public void refreshData(List<BaseItem> list) {
        if (list == null || list.isEmpty()) {
            list = new ArrayList<>();
        }
        if (mData == null) {
            mData = new ArrayList<>(list.size());
        }
        // mData is the adapter's own list, so clearing it never touches the caller's list.
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }
}
