/*
 * Shows a station's label strings as a row of text items, each one after the first preceded by a
 * divider. The isPop flag switches the text to a smaller size.
 */
package com.garmetro.charge.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garmetro.charge.R;
import com.garmetro.charge.databinding.ModuleStationLabelItemBinding;

import java.util.List;

public class StationLabelAdapter extends RecyclerView.Adapter<StationLabelAdapter.StationLabelViewHolder> {
    private Context mContext;
    private List<String> mStationLabelList;
    /**
     * When true, every label is bound at 11sp.
     */
    private boolean isPop;

    public StationLabelAdapter(Context context, List<String> stationLabelList, boolean isPop) {
        this.isPop = isPop;
        this.mContext = context;
        this.mStationLabelList = stationLabelList;
    }

    @NonNull
    @Override
    public StationLabelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ModuleStationLabelItemBinding binding = ModuleStationLabelItemBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
        return new StationLabelViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull StationLabelAdapter.StationLabelViewHolder holder, int position) {
        String stationLabel = mStationLabelList.get(position);
        holder.mStationLabelTv.setText(stationLabel);
        if(isPop) {
            holder.mStationLabelTv.setTextSize(11);
        }
        // The first label gets no divider and zero padding on its item view. Later labels show the
        // divider and get 6dp start padding on the text. Both branches set their views, so a
        // recycled holder does not keep the other case's state.
        if (position == 0) {
            holder.mStationLabelDividerIv.setVisibility(View.GONE);
            holder.itemView.setPadding(0, 0, 0, 0);
        } else {
            holder.mStationLabelDividerIv.setVisibility(View.VISIBLE);
            holder.mStationLabelTv.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.dp_6), 0, 0, 0);
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the list given to the constructor.
        return mStationLabelList.size();
    }

    /**
     * Holds the label text and the divider image shown before it.
     */
    static class StationLabelViewHolder extends RecyclerView.ViewHolder {
        private TextView mStationLabelTv;
        private ImageView mStationLabelDividerIv;

        public StationLabelViewHolder(@NonNull ModuleStationLabelItemBinding binding) {
            super(binding.getRoot());
            mStationLabelTv = binding.stationLabelTv;
            mStationLabelDividerIv = binding.labelDividerIv;
        }
    }
}
