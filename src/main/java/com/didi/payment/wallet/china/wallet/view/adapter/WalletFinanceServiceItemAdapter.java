/*
 * Supplies finance-service rows to a RecyclerView, choosing between two row layouts and masking
 * sensitive figures on request. isExperiment fixes the layout choice at construction. The masking
 * flag is read from WalletSPHelper at construction and again on notifyHideSensitiveInfo.
 * refreshData copies a non-empty list into mData, and every bind passes the item and the current
 * flag to the holder's bindData.
 */
package com.didi.payment.wallet.china.wallet.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.utils.WalletSPHelper;
import com.didi.payment.wallet.china.wallet.entity.BaseItem;
import com.didi.payment.wallet.china.wallet.view.viewholder.WalletBaseViewHolder;
import com.didi.payment.wallet.china.wallet.view.viewholder.WalletFinanceServiceExperimentItemViewHolder;
import com.didi.payment.wallet.china.wallet.view.viewholder.WalletFinanceServiceItemViewHolder;
import com.didi.sdk.fastframe.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class WalletFinanceServiceItemAdapter extends RecyclerView.Adapter<WalletBaseViewHolder<BaseItem>> {
    private List<BaseItem> mData;
    /**
     * Cached copy of the hide-sensitive-info preference, passed to each bind.
     */
    private boolean hideSensitiveInfo;
    private boolean isExperiment;
    private Context context;

    public WalletFinanceServiceItemAdapter(Context context, boolean isExperiment) {
        this.context = context;
        this.isExperiment = isExperiment;
        this.hideSensitiveInfo = WalletSPHelper.getInstance().isHideSensitiveInfo(context);
    }

    @Override
    public WalletBaseViewHolder<BaseItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every holder gets the same layout, since isExperiment never changes after construction
        // and viewType is ignored.
        if (isExperiment) {
            return new WalletFinanceServiceExperimentItemViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.wallet_main_fragment_finance_service_experiment_item, parent, false));
        }
        return new WalletFinanceServiceItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.wallet_main_fragment_finance_service_item, parent, false));
    }

    @Override
    public void onBindViewHolder(WalletBaseViewHolder<BaseItem> holder, int position) {
        holder.bindData(mData.get(position), hideSensitiveInfo);
    }

    @Override
    public int getItemCount() {
        return CollectionUtil.size(mData);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public void refreshData(List<BaseItem> list) {
        // A null or empty list is ignored, keeping the previous rows.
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

    /**
     * Re-reads the stored preference and rebinds all rows; call it after the setting changes,
     * since the adapter does not watch it.
     */
    public void notifyHideSensitiveInfo() {
        hideSensitiveInfo = WalletSPHelper.getInstance().isHideSensitiveInfo(context);
        notifyDataSetChanged();
    }
}
