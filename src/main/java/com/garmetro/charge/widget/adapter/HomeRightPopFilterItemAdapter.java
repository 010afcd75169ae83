/*
 * Binds one group's filter labels as tiles inside a nested grid. Each tile shows a subtitle and
 * main text taken from the label's content map. Tiles are styled by whether their guide tag key is
 * in a selection set received from the outer adapter. This adapter only reads that set: a tap
 * reports the tile position and the requested state through OnPopFilterItemLabelSelectedListener,
 * and the outer adapter changes the set and rebinds. With notOptional true, tiles get a fixed text
 * color and no click handler.
 */
package com.garmetro.charge.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.sdk.util.TextUtil;
import com.garmetro.charge.R;
import com.garmetro.charge.databinding.ModuleRightFilterItemItemBinding;
import com.garmetro.charge.model.StationFilterBean;

import java.util.List;
import java.util.Set;

public class HomeRightPopFilterItemAdapter extends RecyclerView.Adapter<HomeRightPopFilterItemAdapter.RightPopFilterItemViewHolder> {
    /**
     * When true the whole group is display-only. It is fixed by the constructor for the adapter's
     * lifetime.
     */
    private boolean notOptional = false;
    private Context mContext;
    private List<StationFilterBean.FilterLabelDTO> mRightPopFilterItem;
    private Set<String> mSelectedLabels;
    private OnPopFilterItemLabelSelectedListener mOnPopFilterItemLabelSelectedListener;

    public HomeRightPopFilterItemAdapter(Context mContext, List<StationFilterBean.FilterLabelDTO> rightFilterItemString, Set<String> selectedLabels, boolean notOptional) {
        this.mContext = mContext;
        this.mRightPopFilterItem = rightFilterItemString;
        this.mSelectedLabels = selectedLabels;
        this.notOptional = notOptional;
    }

    @NonNull
    @Override
    public RightPopFilterItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ModuleRightFilterItemItemBinding binding = ModuleRightFilterItemItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new RightPopFilterItemViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull RightPopFilterItemViewHolder holder, int position) {

        // A null content map, or a null subtitle or text inside it, leaves the matching string
        // empty, which hides that view below.
        StationFilterBean.ContentMapDTO contentMap = mRightPopFilterItem.get(position).getContentMap();

        String labelSubText = "";
        String labelText = "";
        if (contentMap != null) {
            if (contentMap.getSubtitle() != null) {
                labelSubText = contentMap.getSubtitle().getValue();
            }
            if (contentMap.getText() != null) {
                labelText = contentMap.getText().getValue();
            }
        }


        String label = mRightPopFilterItem.get(position).getGuideTagKey();
        // Both text views are set to VISIBLE or GONE on every bind because holders are recycled
        // between labels with different content.
        if (!TextUtil.isEmpty(labelSubText)) {
            holder.mFilterLabelSubTitleTv.setVisibility(View.VISIBLE);
            holder.mFilterLabelSubTitleTv.setText(labelSubText);
        } else {
            holder.mFilterLabelSubTitleTv.setVisibility(View.GONE);
        }
        if (!TextUtil.isEmpty(labelText)) {
            holder.mFilterLabelTextTv.setVisibility(View.VISIBLE);
            holder.mFilterLabelTextTv.setText(labelText);
        } else {
            holder.mFilterLabelTextTv.setVisibility(View.GONE);
        }

        if (!notOptional) {
            // setSelected is applied to the layout and both text views together so they switch
            // state as one. Bold type additionally marks selected tiles.
            if (mSelectedLabels.contains(label)) {
                holder.mFilterLabelLayout.setSelected(true);
                holder.mFilterLabelSubTitleTv.setSelected(true);
                holder.mFilterLabelTextTv.setSelected(true);
                holder.mFilterLabelTextTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                holder.mFilterLabelLayout.setSelected(false);
                holder.mFilterLabelSubTitleTv.setSelected(false);
                holder.mFilterLabelTextTv.setSelected(false);
                holder.mFilterLabelTextTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }

            // Reports the opposite of the label's current membership as the requested state
            // without touching the set. Nothing changes until the listener updates the set and
            // triggers a rebind. With no listener set, taps do nothing.
            holder.mFilterLabelLayout.setOnClickListener(v -> {
                if (mOnPopFilterItemLabelSelectedListener != null) {
                    mOnPopFilterItemLabelSelectedListener.onPopFilterItemLabelSelected(position, !mSelectedLabels.contains(label));
                }
            });
        } else {
            // Display-only tiles get one fixed color on both texts. No selected state, typeface or
            // click listener is set in this branch.
            holder.mFilterLabelSubTitleTv.setTextColor(Color.parseColor("#C2C2C7"));
            holder.mFilterLabelTextTv.setTextColor(Color.parseColor("#C2C2C7"));
        }


        // Positions 2, 5, 8 and so on fall in the last column of the three-column grid set by the
        // outer adapter, so they get only top padding. The other columns also get dp_18 on the
        // right.
        if (position % 3 == 2) {
            holder.itemView.setPadding(0, mContext.getResources().getDimensionPixelSize(R.dimen.dp_12), 0, 0);
        } else {
            holder.itemView.setPadding(0, mContext.getResources().getDimensionPixelSize(R.dimen.dp_12), mContext.getResources().getDimensionPixelSize(R.dimen.dp_18), 0);
        }
    }

    public void setOnPopFilterItemLabelSelectedListener(OnPopFilterItemLabelSelectedListener onPopFilterItemLabelSelectedListener) {
        this.mOnPopFilterItemLabelSelectedListener = onPopFilterItemLabelSelectedListener;
    }

    @Override
    public int getItemCount() {
        // Exactly one tile per label, with no extra trailing slot unlike the outer adapter.
        return mRightPopFilterItem.size();
    }

    static class RightPopFilterItemViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mFilterLabelLayout;
        private TextView mFilterLabelSubTitleTv;
        private TextView mFilterLabelTextTv;

        public RightPopFilterItemViewHolder(@NonNull ModuleRightFilterItemItemBinding binding) {
            super(binding.getRoot());
            mFilterLabelLayout = binding.filterLabelLayout;
            mFilterLabelSubTitleTv = binding.filterLabelSubTitle;
            mFilterLabelTextTv = binding.filterLabelText;
        }
    }

    public interface OnPopFilterItemLabelSelectedListener {
        void onPopFilterItemLabelSelected(int position, boolean selected);
    }
}
