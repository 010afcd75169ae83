/*
 * Feeds a RecyclerView with one card per balance account taken from a BalancePageResponse.
 * refreshData replaces the list and redraws every card. Each holder inflates the card layout and
 * caches its three text views. Binding fills in the name and amount and wires the transactions
 * link to the optional click listener. That listener is read at tap time, so it may be set or
 * replaced at any moment.
 */
package com.didi.sdk.global.balance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.sdk.global.balance.model.bean.BalanceDetail;
import com.didi.sdk.global.balance.model.bean.BalancePageResponse;
import com.didi.sdk.payment.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The balance accounts as cards (name, amount, a link to the transactions), one a page.
 */
@Deprecated
public class GlobalBalanceCardAdapter extends RecyclerView.Adapter<GlobalBalanceCardAdapter.CardHolder> {

    private final Context mContext;
    private final List<BalanceDetail> mAccounts = new ArrayList<>();
    private OnItemClickListener mListener;

    public GlobalBalanceCardAdapter(Context context) {
        mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void refreshData(BalancePageResponse data) {
        mAccounts.clear();
        // If any level of the response is missing (the response, its data or the entry list), the
        // list is left empty rather than keeping the old accounts.
        if (data != null && data.data != null && data.data.allEntries != null) {
            mAccounts.addAll(data.data.allEntries);
        }
        // A full refresh, because the whole list is swapped and no per-item change is known.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CardHolder(LayoutInflater.from(mContext).inflate(R.layout.one_payment_global_balance_card, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CardHolder holder, final int position) {
        final BalanceDetail account = mAccounts.get(position);
        holder.name.setText(account.name);
        holder.amount.setText(account.amount);
        // Each bind installs a new click listener that replaces the one from the holder's previous
        // use, so a recycled card reports its current account and position.
        holder.detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onDetailClick(account, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mAccounts.size();
    }

    static class CardHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView amount;
        final TextView detail;

        CardHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_balance_name);
            amount = itemView.findViewById(R.id.tv_balance_amount);
            detail = itemView.findViewById(R.id.tv_balance_detail);
        }
    }

    /** A card's transactions link was tapped. */
    public interface OnItemClickListener {
        void onDetailClick(BalanceDetail data, int position);
    }
}
