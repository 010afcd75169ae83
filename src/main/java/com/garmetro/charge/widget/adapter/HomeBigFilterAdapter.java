/*
 * Lists big filter labels with one of them shown as selected, marked with the selected state and a
 * bold typeface. Tapping a different label moves the selection, rebinds every row and reports the
 * new index to the listener. Every tap, including one on the label already selected, logs a
 * tracking event with the selected label's guide tag key. setSelectIndex moves the selection from
 * outside without calling the listener.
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
import com.garmetro.charge.databinding.ModuleCategoryItemBinding;
import com.garmetro.charge.model.StationFilterBean;
import com.garmetro.charge.utils.OmegaUtils;

import java.util.HashMap;
import java.util.List;

public class HomeBigFilterAdapter extends RecyclerView.Adapter<HomeBigFilterAdapter.BigFilterViewHolder> {
    private Context mContext;
    private List<StationFilterBean.FilterLabelDTO> mBigFilter;
    private OnBigFilterLabelSelectedListener mOnBigFilterLabelSelectedListener;
    //首页筛选处默认选中数据
    private int mSelectIndex = 0;


    /**
     * index is used as given; a value outside the list leaves every row unselected until a tap or
     * setSelectIndex changes it.
     */
    public HomeBigFilterAdapter(Context context, List<StationFilterBean.FilterLabelDTO> list, int index) {
        mContext = context;
        mBigFilter = list;
        mSelectIndex = index;
    }

    @NonNull
    @Override
    public BigFilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ModuleCategoryItemBinding binding = ModuleCategoryItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new BigFilterViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull BigFilterViewHolder holder, int position) {
        String labelName = mBigFilter.get(holder.getAdapterPosition()).getName();
        holder.mLabelTv.setText(labelName);

        // Both branches set the selected state and the typeface, so a recycled row never keeps the
        // style of the row it showed before.
        if (mSelectIndex == holder.getAdapterPosition()) {
            holder.mLabelTv.setSelected(true);
            holder.mLabelTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            holder.mLabelTv.setSelected(false);
            holder.mLabelTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        // Positions 2, 5, 8 and so on get only the 12dp top padding, while all other positions
        // also get 18dp of right padding.
        if (position % 3 == 2) {
            holder.itemView.setPadding(0, mContext.getResources().getDimensionPixelSize(R.dimen.dp_12), 0, 0);
        } else {
            holder.itemView.setPadding(0, mContext.getResources().getDimensionPixelSize(R.dimen.dp_12), mContext.getResources().getDimensionPixelSize(R.dimen.dp_18), 0);
        }

        holder.mLabelTv.setOnClickListener(v -> {
            // Tapping the label that is already selected skips the redraw and the listener, but
            // the tracking below still runs.
            if (mSelectIndex != holder.getAdapterPosition()) {
                mSelectIndex = holder.getAdapterPosition();
                notifyDataSetChanged();
                if (mOnBigFilterLabelSelectedListener != null) {
                    mOnBigFilterLabelSelectedListener.onBigFilterLabelSelected(mSelectIndex);
                }
            }
            // Tracking is wrapped in a Throwable catch, so a failure there cannot disturb the
            // click after the selection has already changed.
            try {
                HashMap<String, Object> params = new HashMap<>();
                params.put("tag_key", mBigFilter.get(mSelectIndex).getGuideTagKey());
                OmegaUtils.trackEvent("charge_chc_chargeapphome_blockscreen_filtering_stationclassify_ck", params);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        });

    }

    @Override
    public int getItemCount() {
        return mBigFilter.size();
    }

    public interface OnBigFilterLabelSelectedListener {
        void onBigFilterLabelSelected(int index);
    }

    static class BigFilterViewHolder extends RecyclerView.ViewHolder {
        private TextView mLabelTv;

        public BigFilterViewHolder(ModuleCategoryItemBinding binding) {
            super(binding.getRoot());
            mLabelTv = binding.categoryLabelText;
        }
    }

    public void setOnBigFilterLabelSelectedListener(OnBigFilterLabelSelectedListener onBigFilterLabelSelectedListener) {
        mOnBigFilterLabelSelectedListener = onBigFilterLabelSelectedListener;
    }

    public void setSelectIndex(int selectIndex) {
        mSelectIndex = selectIndex;
        notifyDataSetChanged();
    }
}
