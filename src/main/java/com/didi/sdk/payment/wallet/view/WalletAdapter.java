/*
 * ListView adapter over the flat row list built by WalletInfo.buildItemInfo, in which TYPE_EMPTY
 * spacer rows separate groups of content rows. The row's data type doubles as its view type, so
 * spacers and entries inflate different layouts, and only content rows are enabled for clicks.
 * refreshView swaps in a new list and redraws in place.
 */
package com.didi.sdk.payment.wallet.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.sdk.fastframe.util.CollectionUtil;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.wallet.entity.WalletItemInfo;
import com.didi.payment.wallet.china.wallet.widget.HtmlTextView;

import java.util.ArrayList;

/**
 * 钱包的适配器
 */
@Deprecated
public class WalletAdapter extends BaseAdapter {

    /**
     * May be null; getCount then reports zero rows through CollectionUtil.size.
     */
    private ArrayList<WalletItemInfo> infos;
    private Context mContext;

    public WalletAdapter(Context mContext, ArrayList<WalletItemInfo> infos) {
        this.mContext = mContext;
        this.infos = infos;
    }

    /**
     * Replaces the list reference rather than copying it, then asks the ListView to redraw.
     */
    public void refreshView(ArrayList<WalletItemInfo> infos) {
        this.infos = infos;
        notifyDataSetChanged();
    }

    /**
     * Returning false tells ListView to consult isEnabled per row, which is what makes spacers
     * unclickable.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Converts a list position into an index among content rows by subtracting the spacers before
     * it; e.g. for [E, A, B, E, C], position 4 has spacers at 0 and 3 before it, giving 4 - 2 = 2,
     * which is C. Positions at or past the end return 0.
     */
    public int getRealPosition(int position) {
        if (position >= getCount()) {
            return 0;
        } else {
            int delete = 0;
            for (int i = 0; i < position; i++) {
                if (getItem(i).getDataType() == WalletItemInfo.TYPE_EMPTY) {
                    delete += 1;
                }
            }

            return (position - delete);
        }
    }

    @Override
    public int getCount() {
        return CollectionUtil.size(infos);
    }

    @Override
    public WalletItemInfo getItem(int position) {
        if (infos == null) {
            return null;
        }
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the entry's server id as the row id, or 0 for a null row.
        return getItem(position) == null ? 0 : getItem(position).id;
    }

    @Override
    public int getItemViewType(int position) {
        // Null rows are treated as spacers, so they get the empty layout and are disabled.
        return getItem(position) == null ? WalletItemInfo.TYPE_EMPTY : getItem(position).getDataType();
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two data types, 0 and 1, that getItemViewType returns.
        return 2;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only content rows take clicks; spacer and null rows are inert.
        return getItem(position) == null ? false : getItem(position).getDataType() == WalletItemInfo.TYPE_CONTENT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (null == convertView) {
            // Spacer rows get a bare layout with no holder or tag; only content rows get a
            // ViewHolder.
            if (getItemViewType(position) == 0) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.one_payment_wallet_item_empty, parent, false);
            } else {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.one_payment_wallet_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.icon = (ImageView) convertView.findViewById(R.id.wallet_icon);
                viewHolder.hotPoint = (ImageView) convertView.findViewById(R.id.wallet_hotpoint);
                viewHolder.name = (TextView) convertView.findViewById(R.id.wallet_name);
                viewHolder.value = (HtmlTextView) convertView.findViewById(R.id.wallet_value);
                viewHolder.valueIcon = (ImageView) convertView.findViewById(R.id.wallet_value_icon);
                viewHolder.divider = convertView.findViewById(R.id.wallet_divider);
                convertView.setTag(viewHolder);
            }
        } else {
            // ListView recycles views by view type, so a recycled view for a content row was
            // inflated as one and carries a holder; for a spacer row the tag is null but never
            // used.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Spacer rows need no binding; content rows reload both icons with Glide and set the hot
        // point, texts and divider on every bind, since recycled views keep old state.
        if (getItemViewType(position) == 1) {
            WalletItemInfo info = getItem(position);
            if (null != info) {
                Glide.with(mContext).load(info.valueIcon).into(viewHolder.valueIcon);
                Glide.with(mContext).load(info.icon).into(viewHolder.icon);
                viewHolder.hotPoint.setVisibility(info.hotPoint ? View.VISIBLE : View.GONE);
                viewHolder.name.setText(info.name);
                viewHolder.value.setText(info.value);
                viewHolder.divider.setVisibility(info.isShowDivider() ? View.VISIBLE : View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Caches the content row's child views so recycling skips findViewById.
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
