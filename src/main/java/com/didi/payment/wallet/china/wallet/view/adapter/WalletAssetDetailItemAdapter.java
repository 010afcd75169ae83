/*
 * Shows asset detail rows whose value and description can be masked. refreshData fills mData, and
 * onBindViewHolder hands each item plus the shared isHideData flag to
 * AssetDetailItemViewHolder.bindData. The holder keeps each raw string in its TextView's tag. That
 * lets setHideData flip masking and rebind, so each row either shows the stored text or replaces
 * it with the mask, with font size and colour changed to match.
 */
package com.didi.payment.wallet.china.wallet.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.listener.WalletOnClickListenerDecorator;
import com.didi.payment.wallet.china.wallet.entity.BaseItem;
import com.didi.sdk.fastframe.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class WalletAssetDetailItemAdapter extends RecyclerView.Adapter<WalletAssetDetailItemAdapter.AssetDetailItemViewHolder> {
    public boolean isHideData = false;
    private List<BaseItem> mData;
    private AssetDetailItemViewHolder mViewHolder;
    /**
     * Mask shown in place of a hidden value or description; getValueFontSize and getDescFontSize
     * compare against it to pick the larger size.
     */
    private static String HIDDEN_VALUE = "****";

    @Override
    public AssetDetailItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mViewHolder = new AssetDetailItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.wallet_main_fragment_asset_item, parent, false));
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(AssetDetailItemViewHolder holder, int position) {
        holder.bindData(mData.get(position), isHideData);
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
     * Every visible row is rebound so the new flag takes effect at once.
     */
    public void setHideData(boolean isHideData) {
        this.isHideData = isHideData;
        notifyDataSetChanged();
    }

    public void refreshData(List<BaseItem> list) {
        // A null or empty list is ignored, leaving the rows already shown.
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

    public static class AssetDetailItemViewHolder extends RecyclerView.ViewHolder {
        private TextView tvValue;
        private TextView tvName;
        private TextView tvDesc;


        private AssetDetailItemViewHolder(View itemView) {
            super(itemView);
            // The click listener is set once per holder, while bindData puts the bound item in the
            // item view's tag on each bind.
            itemView.setOnClickListener(new WalletOnClickListenerDecorator());
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvValue = (TextView) itemView.findViewById(R.id.tvValue);
            tvDesc = (TextView) itemView.findViewById(R.id.tvDesc);
        }

        public void bindData(BaseItem item, boolean isHideData) {
            this.itemView.setTag(item);
            tvName.setText(item.getName());
            // The raw value goes into the tag rather than the text; setHiddenValue reads it back
            // to decide what to display.
            tvValue.setTag(item.getValue());
            setHiddenValue(isHideData);
            if (TextUtils.isEmpty(item.getDesc())) {
                tvDesc.setVisibility(View.GONE);
            } else {
                tvDesc.setText(item.getDesc());
                tvDesc.setTag(item.getDesc());
                tvDesc.setVisibility(View.VISIBLE);
            }
            setHiddenDesc(isHideData);
        }

        private void setHiddenValue(boolean isHiddenData) {
            String afterHtml = (String) tvValue.getTag();
            if (!TextUtils.isEmpty(afterHtml)) {
                // Only values starting with a digit are masked: with hiding on, "12.50" becomes
                // "****" in grey at 14sp, while "Not opened" is still shown as it is at 12sp.
                if (isHiddenData && Character.isDigit(afterHtml.charAt(0))) {
                    tvValue.setText(HIDDEN_VALUE);
                    tvValue.setTextSize(getValueFontSize(itemView.getContext(), HIDDEN_VALUE));
                    tvValue.setTextColor(itemView.getContext().getResources().getColor(R.color.wallet_asset_detail_item_hidden_grey));
                } else {
                    tvValue.setText(afterHtml);
                    tvValue.setTextSize(getValueFontSize(itemView.getContext(), afterHtml));
                    tvValue.setTextColor(itemView.getContext().getResources().getColor(R.color.pay_base_black));
                }
            }
        }

        /**
         * Unlike the value, a description is masked whatever its first character, and its colour
         * is left unchanged.
         */
        private void setHiddenDesc(boolean isHiddenData) {
            String afterHtml = (String) tvDesc.getTag();
            if (!TextUtils.isEmpty(afterHtml)) {
                if (isHiddenData) {
                    tvDesc.setText(HIDDEN_VALUE);
                    tvDesc.setTextSize(getDescFontSize(itemView.getContext(), HIDDEN_VALUE));
                } else {
                    tvDesc.setText(afterHtml);
                    tvDesc.setTextSize(getDescFontSize(itemView.getContext(), afterHtml));
                }
            }
        }

        /**
         * Returns 14 for empty text, the mask or digit-leading text such as "3.20", and 12
         * otherwise; TextView.setTextSize reads these numbers as sp.
         */
        private float getValueFontSize(Context context, String text) {
            if (TextUtils.isEmpty(text)) {
                return 14;
            }
            if (text.equals(HIDDEN_VALUE) || Character.isDigit(text.charAt(0))) {
                return 14;
            }
            return 12;
        }

        /**
         * Same rule as getValueFontSize, two steps smaller: 12 for empty, masked or digit-leading
         * text, 10 otherwise.
         */
        private float getDescFontSize(Context context, String text) {
            if (TextUtils.isEmpty(text)) {
                return 12;
            }
            if (text.equals(HIDDEN_VALUE) || Character.isDigit(text.charAt(0))) {
                return 12;
            }
            return 10;
        }
    }
}
