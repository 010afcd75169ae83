/*
 * Backs a ListView of wallet entries that mixes two row kinds, chosen per item by getDataType().
 * Type 1 rows inflate the full wallet layout, cache their child views in a ViewHolder tag, and are
 * filled from the item with Glide-loaded icons. Type 0 rows inflate a separate empty layout, get
 * no holder and are not clickable. refreshView replaces the whole list and triggers a redraw.
 * getRealPosition maps a list position to an index that skips type-0 rows.
 */
package com.didi.payment.wallet.china.wallet_old.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.wallet_old.entity.WalletItemInfo;
import com.didi.payment.wallet.china.wallet.widget.HtmlTextView;
import com.didi.sdk.fastframe.util.CollectionUtil;

import java.util.ArrayList;

public class WalletAdapter extends BaseAdapter {
    private Context mContext;

    private ArrayList<WalletItemInfo> infos;

    public WalletAdapter(Context mContext, ArrayList<WalletItemInfo> list_wallets) {
        this.mContext = mContext;
        infos = list_wallets;
    }

    /**
     * The passed list is kept as-is, so later changes to it show up after the next notify.
     */
    public void refreshView(ArrayList<WalletItemInfo> list_wallets) {
        infos = list_wallets;
        notifyDataSetChanged();
    }

    /**
     * Subtracts the number of type-0 rows before the position. With types [1,0,1,0,1], position 4
     * has two type-0 rows before it and maps to 2. Out-of-range positions map to 0.
     */
    public int getRealPosition(int position) {
        if (position >= getCount()) {
            return 0;
        }

        int noEmptyPositionCount = 0;
        for (int i = 0; i < position; i++) {
            if (getItem(i).getDataType() == 0) {
                noEmptyPositionCount++;
            }
        }
        return position - noEmptyPositionCount;
    }

    @Override
    public int getCount() {
        return CollectionUtil.size(infos);
    }

    @Override
    public WalletItemInfo getItem(int position) {
        // A null list yields null, but an index past the end of a non-null list throws from
        // ArrayList.get.
        return infos == null ? null : infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position) == null ? 0 : getItem(position).id;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position) == null ? 0 : getItem(position).getDataType();
    }

    @Override
    public int getViewTypeCount() {
        // Must match the set of values getItemViewType returns, which is 0 for null items and
        // otherwise getDataType().
        return 2;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only type-1 rows respond to clicks. This is why areAllItemsEnabled returns false.
        return getItem(position) != null && getItem(position).getDataType() == 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Holder stays null for type-0 rows, both when freshly inflated and when recycled, because
        // their views never get a tag.
        ViewHolder holder = null;
        if (convertView == null) {
            if (getItemViewType(position) == 0) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.wallet_list_item_wallet_empty,
                        parent,
                        false);
            } else {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.wallet_list_item_wallet, parent,
                        false);
                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.wallet_icon);
                holder.hotPoint = (ImageView) convertView.findViewById(R.id.wallet_hotpoint);
                holder.name = (TextView) convertView.findViewById(R.id.wallet_name);
                holder.value = (HtmlTextView) convertView.findViewById(R.id.wallet_value);
                holder.valueIcon = (ImageView) convertView.findViewById(R.id.wallet_value_icon);
                holder.divider = convertView.findViewById(R.id.wallet_divider);
                convertView.setTag(holder);
            }

        } else {
            // A recycled view has the same view type as this position, so a type-1 row always
            // finds its holder here.
            holder = (ViewHolder) convertView.getTag();
        }
        // Only type-1 rows are bound. Empty rows show their layout unchanged.
        if (getItemViewType(position) == 1) {
            WalletItemInfo info = getItem(position);
            if (info != null) {
                Glide.with(mContext).load(info.valueIcon).into(holder.valueIcon);
                Glide.with(mContext).load(info.icon).into(holder.icon);
                // Visibility is set in both directions because recycled rows keep whatever state
                // the previous item left.
                holder.hotPoint.setVisibility(info.hotPoint ? View.VISIBLE : View.GONE);
                holder.name.setText(info.name);
                holder.value.setText(info.value);
                holder.divider.setVisibility(info.isShowDivider() ? View.VISIBLE : View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Caches the row's child views so a recycled type-1 row skips the findViewById lookups.
     */
    private class ViewHolder {
        ImageView icon;
        ImageView hotPoint;
        TextView name;
        HtmlTextView value;
        ImageView valueIcon;
        View divider;
    }
}
