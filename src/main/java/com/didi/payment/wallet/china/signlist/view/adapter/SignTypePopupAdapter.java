/*
 * Shows sign-type options in a popup list with single selection and a text size chosen by locale.
 * updata replaces the options and redraws; a tap reports the position to OnSignTypeClickListener,
 * then marks that option "1" and all others "0" and redraws.
 */
package com.didi.payment.wallet.china.signlist.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.listener.OnSignTypeClickListener;
import com.didi.payment.wallet.china.signlist.server.bean.TypeList;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.List;

/**
 * 签约类型选择弹窗列表
 */

public class SignTypePopupAdapter extends RecyclerView.Adapter<SignTypePopupAdapter.ViewHolder> {

    private Activity mActivity;
    private OnSignTypeClickListener mListener;
    /**
     * Set only by updata and null until then, which getItemCount treats as empty. Options are held
     * by reference, so selection changes write into the caller's TypeList objects.
     */
    private List<TypeList> typeList;

    public SignTypePopupAdapter(Activity activity) {
        mActivity = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View layout = inflater.inflate(R.layout.wallet_sign_type_pop_list, parent, false);
        return new ViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        holder.mName.setText(typeList.get(position).options);
        // selected is compared with the string "1"; any other value shows as unselected.
        holder.mCheckbox.setSelected(typeList.get(position).selected.equals("1"));
        // Accessibility text is the option name plus a selected or not-selected suffix, taken from
        // the checkbox state just set.
        holder.mName.setContentDescription(holder.mName.getText().toString() + (holder.mCheckbox.isSelected() ? "已选择" : "未选择"));

        holder.mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the flags change, so it sees the previous selection in
                // the list; the selection still updates when no listener is set.
                if (mListener != null) {
                    mListener.onSignTypeClick(position);
                }
                for (int i = 0; i < typeList.size(); i++) {
                    typeList.get(i).selected = i == position ? "1" : "0";
                }
                notifyDataSetChanged();
            }
        });
    }

    public void setClickListener(OnSignTypeClickListener clickListener) {
        this.mListener = clickListener;
    }

    public void updata(List<TypeList> list) {
        typeList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (typeList != null && typeList.size() > 0) {
            return typeList.size();
        } else {

            return 0;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mName;
        private ImageView mCheckbox;
        private RelativeLayout mRoot;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.item_name);
            mCheckbox = itemView.findViewById(R.id.item_checkbox);
            mRoot = itemView.findViewById(R.id.item_root);
            // Text is 18 when the locale starts with "zh" and 14 otherwise; the size is fixed once
            // per holder at creation, not on each bind.
            if (!isZh(mActivity)) {
                mName.setTextSize(14);
            } else {
                mName.setTextSize(18);
            }
        }
    }

    /**
     * Only the prefix is checked, so any locale string beginning with zh counts as Chinese
     * whatever follows it.
     */
    public boolean isZh(Context context) {
        String language = WsgSecInfo.locale(context);
        if (language.startsWith("zh")) {
            return true;
        } else {
            return false;
        }
    }
}
