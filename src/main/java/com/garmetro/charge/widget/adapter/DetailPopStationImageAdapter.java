/*
 * Shows a station's pictures as rounded thumbnails in a list and, when one is tapped, opens a
 * preview of the whole set starting at that picture.
 */
package com.garmetro.charge.widget.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garmetro.charge.R;
import com.garmetro.charge.databinding.ModuleStationImageItemBinding;
import com.garmetro.charge.hybrid.image.ImageModule;
import com.garmetro.charge.model.StationDataBean;
import com.garmetro.charge.utils.GlideRoundImage;

import java.util.List;

import org.json.JSONArray;

public class DetailPopStationImageAdapter extends RecyclerView.Adapter<DetailPopStationImageAdapter.StationImageViewHolder> {
    private Activity mActivity;
    private List<StationDataBean.StationPictures> mStationImageList;

    public DetailPopStationImageAdapter(Activity activity, List<StationDataBean.StationPictures> list) {
        mActivity = activity;
        mStationImageList = list;
    }

    @NonNull
    @Override
    public StationImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ModuleStationImageItemBinding binding = ModuleStationImageItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new StationImageViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull StationImageViewHolder holder, int position) {
        // Each row loads its URL with corners rounded by GlideRoundImage(4) and shows the station
        // placeholder drawable until the image is ready.
        String imageUrl = mStationImageList.get(position).getUrl();
        Glide.with(mActivity).load(imageUrl).transform(new GlideRoundImage(4))
                .placeholder(mActivity.getDrawable(R.drawable.icon_station_placeholder))
                .into(holder.stationImageIv);
        // Only rows after the first get the dp_6 left margin, so the first thumbnail keeps the
        // margin from its layout.
        if (position != 0) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setMargins(mActivity.getResources().getDimensionPixelSize(R.dimen.dp_6), 0, 0, 0);
            holder.itemView.setLayoutParams(layoutParams);
        }
        holder.stationImageIv.setOnClickListener(v -> {
            try {
                // The preview receives every URL as a JSON array string plus the tapped position;
                // for three pictures with the second one tapped it gets all three URLs and index
                // 1. Any exception while building the array or opening the preview is printed and
                // the tap does nothing more.
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < mStationImageList.size(); i++) {
                    jsonArray.put(mStationImageList.get(i).getUrl());
                }
                ImageModule.goToPicturePreview(mActivity, jsonArray.toString(), position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are created or bound.
        if (mStationImageList != null) {
            return mStationImageList.size();
        } else {
            return 0;
        }
    }

    static class StationImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView stationImageIv;

        public StationImageViewHolder(ModuleStationImageItemBinding binding) {
            super(binding.getRoot());
            stationImageIv = binding.stationImageIv;
        }
    }
}
