/*
 * Binds activity label entries to rows that show either a styled text label or, for isJydc
 * entries, an image. The image's height comes from the measured height of a text view in the same
 * row. That height is measured once, stored in a static field shared by every adapter instance,
 * and reused by later binds. The isPop flag picks the row padding, and setActivityLabelList swaps
 * in a new list and rebinds every row.
 */
package com.garmetro.charge.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garmetro.charge.R;
import com.garmetro.charge.databinding.ModuleActivityLabelItemBinding;
import com.garmetro.charge.widget.DetailPopActivityLabelLayout.ActivityLabelEntity;

import java.util.List;

/**
 * @功能描述: 活动标签的adapter 模块化
 *
 */
public class ActivityLabelAdapter extends RecyclerView.Adapter<ActivityLabelAdapter.ActivityLabelViewHolder> {

    private List<ActivityLabelEntity> mActivityLabelList;

    private Context mContext;
    private boolean isPop;
    /**
     * Static, so one measurement serves all instances and rows; 0 means not yet measured.
     */
    private static int height;

    public ActivityLabelAdapter(Context context, List<ActivityLabelEntity> activityLabelList, boolean isPop) {
        this.isPop = isPop;
        this.mContext = context;
        this.mActivityLabelList = activityLabelList;
    }

    @NonNull
    @Override
    public ActivityLabelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ModuleActivityLabelItemBinding activityLabelItemBinding = ModuleActivityLabelItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ActivityLabelViewHolder(activityLabelItemBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull final ActivityLabelViewHolder holder, int position) {

        String labelName = mActivityLabelList.get(position).labelName;
        boolean isHighLight = mActivityLabelList.get(position).isHighLight;
        // The highlight flag is not used in this branch.
        if (mActivityLabelList.get(position).isJydc) {
            holder.mActivityLabelTv.setVisibility(View.GONE);
            holder.textView.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.VISIBLE);
            if (height == 0) {
                // Until the first measurement, each isJydc bind registers its own listener. Each
                // listener removes itself after its first callback, so it fires once.
                holder.textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        height = holder.textView.getHeight();
                        setimageview(holder);
                        holder.textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            } else {
                setimageview(holder);
            }
        } else {
            // Non-isJydc rows show the text label, highlighted with the orange background and text
            // colour when isHighLight is set.
            holder.imageView.setVisibility(View.GONE);
            holder.mActivityLabelTv.setText(labelName);
            holder.mActivityLabelTv.setVisibility(View.VISIBLE);
            if (isHighLight) {
                holder.mActivityLabelTv.setBackground(mContext.getDrawable(R.drawable.bg_activity_label_highlight));
                holder.mActivityLabelTv.setTextColor(mContext.getResources().getColor(R.color._FF6600));
            } else {
                holder.mActivityLabelTv.setBackground(mContext.getDrawable(R.drawable.bg_activity_label));
                holder.mActivityLabelTv.setTextColor(mContext.getResources().getColor(R.color._4D5D77));
            }
        }

        // Both cases give no left padding and dp_4 right padding; popup rows also get dp_4 top and
        // bottom.
        if (isPop) {
            holder.itemView.setPadding(0, mContext.getResources().getDimensionPixelSize(R.dimen.dp_4), mContext.getResources().getDimensionPixelSize(R.dimen.dp_4), mContext.getResources().getDimensionPixelSize(R.dimen.dp_4));
        } else {
            holder.itemView.setPadding(0, 0, mContext.getResources().getDimensionPixelSize(R.dimen.dp_4), 0);
        }
    }

    private void setimageview(ActivityLabelViewHolder holder) {
        ViewGroup.LayoutParams pdp = holder.imageView.getLayoutParams();
        // Keeps a 5.875:1 width to height ratio; for example, a measured height of 32 px gives a
        // width of 188 px.
        pdp.width = (int) (height * 5.875);
        pdp.height = height;
        holder.imageView.setLayoutParams(pdp);
        // The text view is hidden once its height has been used for the image.
        holder.textView.setVisibility(View.GONE);
    }

    public void setActivityLabelList(List<ActivityLabelEntity> activityLabelList) {
        // Stores the given list as is and rebinds every row; the list must not be null, because
        // getItemCount reads its size.
        this.mActivityLabelList = activityLabelList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mActivityLabelList.size();
    }

    static class ActivityLabelViewHolder extends RecyclerView.ViewHolder {

        private TextView mActivityLabelTv;
        private ImageView imageView;
        private TextView textView;

        public ActivityLabelViewHolder(@NonNull ModuleActivityLabelItemBinding activityLabelItemBinding) {
            super(activityLabelItemBinding.getRoot());
            mActivityLabelTv = activityLabelItemBinding.activityLabelTextTv;
            imageView = activityLabelItemBinding.imgJydc;
            textView = activityLabelItemBinding.textT;
        }

    }
}
