/*
 * Shows a row of quick filter labels and toggles a label's guide tag key in a selection set on
 * tap. Each label is drawn as text or, for type 2, as a remote image loaded with Glide. The set
 * comes from the caller and is changed in place here. After each change the whole list is rebound,
 * and OnSmallFilterLabelChangedListener receives the tapped position and its new state. Image
 * tiles are sized from a width embedded in the image value, parsed by getSmallFilterWidth.
 */
package com.garmetro.charge.widget.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garmetro.charge.R;
import com.garmetro.charge.databinding.ModuleSmallFilterItemBinding;
import com.garmetro.charge.model.StationFilterBean;
import com.garmetro.charge.utils.OmegaUtils;
import com.garmetro.charge.utils.StaticUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HomeSmallFilterAdapter extends RecyclerView.Adapter<HomeSmallFilterAdapter.SmallFilterViewHolder> {
    private List<StationFilterBean.FilterLabelDTO> mSmallFilter;
    private Context mContext;
    /**
     * The initial empty set is replaced by the constructor argument, and setSelectedLabels can
     * swap it again later.
     */
    private Set<String> mSelectedLabels = new HashSet<>();
    private OnSmallFilterLabelChangedListener mOnSmallFilterLabelChangedListener;


    public HomeSmallFilterAdapter(Context context, List<StationFilterBean.FilterLabelDTO> smallFilterString, Set<String> selectedLabels) {
        this.mContext = context;
        this.mSmallFilter = smallFilterString;
        this.mSelectedLabels = selectedLabels;

    }

    @NonNull
    @Override
    public SmallFilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ModuleSmallFilterItemBinding binding = ModuleSmallFilterItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new SmallFilterViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull SmallFilterViewHolder holder, int position) {
        int filterType = mSmallFilter.get(position).getType();

        String label = mSmallFilter.get(position).getGuideTagKey();
        // Type 2 is drawn as an image and every other type as text. Each branch sets both views'
        // visibility because holders are recycled across types.
        if (filterType != 2) {
            holder.mLabelTv.setVisibility(View.VISIBLE);
            holder.mLabelImage.setVisibility(View.GONE);
            String labelStr = mSmallFilter.get(position).getName();
            if (mSelectedLabels.contains(label)) {
                holder.mLabelTv.setSelected(true);
                holder.mLabelTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                holder.mLabelTv.setSelected(false);
                holder.mLabelTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            holder.mLabelTv.setText(labelStr);
        } else {
            holder.mLabelTv.setVisibility(View.GONE);
            holder.mLabelImage.setVisibility(View.VISIBLE);
            // The selected flag is set even when the content map is incomplete and no image gets
            // loaded below.
            holder.mLabelImage.setSelected(mSelectedLabels.contains(label));

            StationFilterBean.ContentMapDTO contentMapDTO = mSmallFilter.get(position).getContentMap();

            // Both image values must be present. Otherwise no load or resize happens, and the
            // image view keeps whatever drawable and width it already had.
            if (contentMapDTO != null && contentMapDTO.getBefore_img() != null && contentMapDTO.getAfter_img() != null) {
                String labelStrBefore = contentMapDTO.getBefore_img().getValue();
                String labelStrAfter = contentMapDTO.getAfter_img().getValue();
                if (mSelectedLabels.contains(label)) {
                    ViewGroup.LayoutParams lp = holder.mLabelImage.getLayoutParams();
                    int measureWidth = lp.width;
                    // Width is computed from the unselected image in both branches, so a tile
                    // keeps one width when toggled. A result of 0 signals a parse failure and
                    // leaves the current width unchanged.
                    int suitableWidth = getSmallFilterWidth(labelStrBefore);
                    if (suitableWidth != 0 && measureWidth != suitableWidth) {
                        lp.width = suitableWidth;
                        holder.mLabelImage.setLayoutParams(lp);
                    }
                    //load selected icon
                    if (!StaticUtils.isActivityDestroy(mContext)) {
                        // The Glide load is skipped when StaticUtils reports the context's
                        // activity as destroyed.
                        Glide.with(mContext).load(labelStrAfter).into(holder.mLabelImage);
                    }
                } else {
                    ViewGroup.LayoutParams lp = holder.mLabelImage.getLayoutParams();
                    int measureWidth = lp.width;
                    int suitableWidth = getSmallFilterWidth(labelStrBefore);
                    if (suitableWidth != 0 && measureWidth != suitableWidth) {
                        lp.width = suitableWidth;
                        holder.mLabelImage.setLayoutParams(lp);
                    }
                    //load deselected icon
                    if (!StaticUtils.isActivityDestroy(mContext)) {
                        Glide.with(mContext).load(labelStrBefore).into(holder.mLabelImage);
                    }
                }
            }
        }

        // The first tile gets dp_10 on the left, the last gets dp_6 left and dp_16 right, and the
        // rest get dp_6 left. With a single label, position 0 is also the last, but the first
        // branch wins, so that tile gets no right padding.
        if (position == 0) {
            holder.itemView.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.dp_10), 0, 0, 0);
        } else if (position == mSmallFilter.size() - 1) {
            holder.itemView.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.dp_6), 0, mContext.getResources().getDimensionPixelSize(R.dimen.dp_16), 0);
        } else {
            holder.itemView.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.dp_6), 0, 0, 0);
        }

        // The tracking event fires on every tap before the toggle. The label is then flipped in
        // the shared set, and all rows are rebound so text styles and images match the set. The
        // listener receives this bind's position and the new state.
        holder.itemView.setOnClickListener(v -> {
            OmegaUtils.trackEvent("charge_chc_chargeapphome_blockscreen_smallsearchtab_ck");
            boolean isSelected = false;
            if (mSelectedLabels.contains(label)) {
                mSelectedLabels.remove(label);
                isSelected = false;
            } else {
                mSelectedLabels.add(label);
                isSelected = true;
            }
            notifyDataSetChanged();
            if (mOnSmallFilterLabelChangedListener != null) {
                mOnSmallFilterLabelChangedListener.onSmallFilterLabelChanged(position, isSelected);
            }
        });
    }

    /**
     * Derives a tile width in pixels from the image value's file name. It falls back to dimens_83
     * and returns 0 when parsing throws.
     */
    private int getSmallFilterWidth(String labelStrBefore) {

        try {
            int suitableWidth = mContext.getResources().getDimensionPixelSize(R.dimen.dimens_83);
            if (!TextUtils.isEmpty(labelStrBefore)) {
                // Example: "img/tag_120x40.png" splits on dots into ["img/tag_120x40", "png"]. The
                // second-to-last part splits on underscores into ["img/tag", "120x40"], and its
                // last part splits on x into ["120", "40"]. Then 120 / 2 = 60 dp is passed to
                // dip2px.
                String[] iconUrlArray = labelStrBefore.split("\\.");
                if (iconUrlArray.length > 1) {
                    String iconName = iconUrlArray[iconUrlArray.length - 2];
                    String[] iconNameArray = iconName.split("_");
                    if (iconNameArray.length > 1) {
                        String iconSizeString = iconNameArray[iconNameArray.length - 1];
                        String[] iconSizeArray = iconSizeString.split("x");
                        // Integer division halves the first number, so an odd width such as 121
                        // also gives 60 dp.
                        int iconRealWidthDp = Integer.parseInt(iconSizeArray[0]) / 2;
                        return StaticUtils.dip2px(mContext, iconRealWidthDp);
                    }
                }
            }
            // Fallback used when the value is empty, has no dot, or its name part has no
            // underscore.
            return  suitableWidth;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a non-numeric width, returns 0, which both callers treat as
            // "keep the current width".
            return 0;
        }
    }

    public void setOnSmallFilterLabelChangedListener(OnSmallFilterLabelChangedListener onSmallFilterLabelChangedListener) {
        this.mOnSmallFilterLabelChangedListener = onSmallFilterLabelChangedListener;
    }

    /**
     * Replaces the set reference. Later taps mutate this new set rather than the one given to the
     * constructor.
     */
    public void setSelectedLabels(Set<String> selectedLabels) {
        this.mSelectedLabels = selectedLabels;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mSmallFilter.size();
    }

    static class SmallFilterViewHolder extends RecyclerView.ViewHolder {
        private TextView mLabelTv;
        private ImageView mLabelImage;

        public SmallFilterViewHolder(@NonNull ModuleSmallFilterItemBinding binding) {
            super(binding.getRoot());
            mLabelTv = binding.labelTextTv;
            mLabelImage = binding.labelImageIv;
        }
    }

    public interface OnSmallFilterLabelChangedListener {
        void onSmallFilterLabelChanged(int position, boolean selected);
    }
}
