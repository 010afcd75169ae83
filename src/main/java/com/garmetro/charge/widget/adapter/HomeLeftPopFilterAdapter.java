/*
 * Lists the sort types in the left sort popup with one entry shown as selected, using the selected
 * state and a bold typeface. Each tap selects the tapped entry, rebinds every row and reports the
 * index to the listener, even when that entry was already selected. It then logs the entry's sort
 * type as text in a tracking event. setSelectIndex changes the selection from outside without
 * notifying the listener.
 */
package com.garmetro.charge.widget.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garmetro.charge.R;
import com.garmetro.charge.databinding.ModuleLeftFilterDialogItemBinding;
import com.garmetro.charge.model.SortTypeBean;
import com.garmetro.charge.utils.OmegaUtils;

import java.util.HashMap;
import java.util.List;

public class HomeLeftPopFilterAdapter extends RecyclerView.Adapter<HomeLeftPopFilterAdapter.LeftPopFilterViewHolder> {
    private Context mContext;
    private List<SortTypeBean.SortTypesDTO> mLeftPopFilter;
    private OnSortLabelSelectedListener mOnSortLabelSelectedListener;
    //左侧排序 popwindow 列表 中默认选中数据
    private int mSelectIndex = 0;

    /**
     * index is used as given; an out-of-range value leaves no row selected until a tap or
     * setSelectIndex changes it.
     */
    public HomeLeftPopFilterAdapter(Context context, List<SortTypeBean.SortTypesDTO> list, int index) {
        mContext = context;
        mLeftPopFilter = list;
        mSelectIndex = index;
    }

    @NonNull
    @Override
    public LeftPopFilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ModuleLeftFilterDialogItemBinding binding = ModuleLeftFilterDialogItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new LeftPopFilterViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull LeftPopFilterViewHolder holder, int position) {
        String labelName = mLeftPopFilter.get(position).getName();
        holder.mLeftPopLabelText.setText(labelName);

        if (position == mSelectIndex) {
            holder.mLeftPopLabelText.setSelected(true);
            holder.mLeftPopLabelText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            holder.mLeftPopLabelText.setSelected(false);
            holder.mLeftPopLabelText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        // The click captures the position passed to this bind, and every tap rebinds all rows, so
        // each row's listener is refreshed with its current position. For example, tapping row 1
        // while row 0 is selected sets the index to 1, row 1 turns bold, row 0 turns normal and
        // the listener receives 1.
        holder.mLeftPopLabelText.setOnClickListener(v -> {
            mSelectIndex = position;
            notifyDataSetChanged();
            if (mOnSortLabelSelectedListener != null) {
                mOnSortLabelSelectedListener.onSortLabelSelected(position);
            }
            try {
                HashMap<String, Object> params = new HashMap<>();
                // The sort type is sent as a string by appending an empty string, and any failure
                // in tracking is caught so the selection change already made stands.
                params.put("sort_type", mLeftPopFilter.get(mSelectIndex).getType() + "");
                OmegaUtils.trackEvent("charge_chc_chargeapphome_blockscreen_filtering_sorttype_ck", params);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        });

        // As in the big filter list, positions 2, 5, 8 and so on get only the top padding, while
        // all other positions also get 18dp of right padding.
        if (position % 3 == 2) {
            holder.itemView.setPadding(0, mContext.getResources().getDimensionPixelSize(R.dimen.dp_12), 0, 0);
        } else {
            holder.itemView.setPadding(0, mContext.getResources().getDimensionPixelSize(R.dimen.dp_12), mContext.getResources().getDimensionPixelSize(R.dimen.dp_18), 0);
        }
    }

    @Override
    public int getItemCount() {
        return mLeftPopFilter.size();
    }

    public interface OnSortLabelSelectedListener {
        void onSortLabelSelected(int index);
    }

    static class LeftPopFilterViewHolder extends RecyclerView.ViewHolder {
        private TextView mLeftPopLabelText;

        public LeftPopFilterViewHolder(ModuleLeftFilterDialogItemBinding binding) {
            super(binding.getRoot());
            mLeftPopLabelText = binding.filterLabelText;
        }
    }

    public void setOnSortLabelSelectedListener(OnSortLabelSelectedListener onSortLabelSelectedListener) {
        mOnSortLabelSelectedListener = onSortLabelSelectedListener;
    }

    public void setSelectIndex(int selectIndex) {
        mSelectIndex = selectIndex;
        notifyDataSetChanged();
    }
}
