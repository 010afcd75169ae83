/*
 * Image banner built on a ViewPager2 whose adapter renders mData as full-size image pages. Scripts
 * fill mData through setData and register callbacks through the on... methods, which only store
 * them. The pager and adapter read those fields when events happen, so a callback set after
 * construction still takes effect. Each callback fires only when set.
 */
package com.didi.hummerx.comp;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.HMBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Hummer "Banner": pages of images (an item is the image URL, or an object with "url"); the page
 * hears page changes, scrolls, scroll states, item clicks and items shown.
 */
public class HMXBanner extends HMBase<ViewPager2> {
    /**
     * Banner items in page order; an item is a URL or a Map with a "url" entry.
     */
    private final List<Object> mData = new ArrayList<>();
    private JSCallback mOnPageChange;
    private JSCallback mOnPageScroll;
    private JSCallback mOnPageScrollStateChange;
    private JSCallback mOnItemClick;
    private JSCallback mOnItemView;

    public HMXBanner(HummerContext context, JSValue jsValue) {
        super(context, jsValue, null);
        // The adapter is set here, before any setData call, so getAdapter() in setData is never
        // null.
        getView().setAdapter(new Adapter());
        getView().registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (mOnPageChange != null) {
                    mOnPageChange.call(position);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mOnPageScroll != null) {
                    mOnPageScroll.call(position, positionOffset);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mOnPageScrollStateChange != null) {
                    mOnPageScrollStateChange.call(state);
                }
            }
        });
    }

    @Override
    protected ViewPager2 createViewInstance(Context context) {
        return new ViewPager2(context);
    }

    /**
     * Copies the given list, so later changes to the caller's list do not show. A null list clears
     * the banner.
     */
    public void setData(List<Object> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        // Rebinds every page, which also fires onItemView again for pages shown.
        getView().getAdapter().notifyDataSetChanged();
    }

    public void setCurrentItem(int position) {
        getView().setCurrentItem(position);
    }

    public void onPageChange(JSCallback callback) {
        mOnPageChange = callback;
    }

    public void onPageScroll(JSCallback callback) {
        mOnPageScroll = callback;
    }

    public void onPageScrollStateChange(JSCallback callback) {
        mOnPageScrollStateChange = callback;
    }

    public void onItemClick(JSCallback callback) {
        mOnItemClick = callback;
    }

    public void onItemView(JSCallback callback) {
        mOnItemView = callback;
    }

    private class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each page is a single ImageView that fills the pager and crops to fill.
            ImageView image = new ImageView(parent.getContext());
            image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // An empty anonymous subclass, because RecyclerView.ViewHolder itself cannot be
            // instantiated.
            return new RecyclerView.ViewHolder(image) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Object item = mData.get(position);
            // For a Map item the "url" entry is used; for any other item the item itself is used.
            // For example, {url: "a.png"} and "a.png" both load "a.png", and a number 5 becomes
            // "5" through String.valueOf.
            Object url = item instanceof Map ? ((Map<?, ?>) item).get("url") : item;
            Glide.with(holder.itemView.getContext()).load(url == null ? null : String.valueOf(url)).into((ImageView) holder.itemView);
            holder.itemView.setOnClickListener(v -> {
                if (mOnItemClick != null) {
                    // Reads the position at click time, not the bound one, so it stays right after
                    // items shift; it is -1 (NO_POSITION) if the item has been removed.
                    mOnItemClick.call(holder.getBindingAdapterPosition());
                }
            });
            // Fires on every bind, so paging back to an item or calling setData reports it again.
            if (mOnItemView != null) {
                mOnItemView.call(position);
            }
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }
    }
}
