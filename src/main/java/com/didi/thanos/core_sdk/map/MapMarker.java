/*
 * Builds the view for a map marker from a BeanMarker: a rounded container holding an optional
 * thumbnail image and a title. update sizes and styles these views in place, then loads images
 * through Glide in a fixed order. The background icon is loaded first, when there is one, then the
 * thumbnail. The thumbnail request is built in a task scheduled on ScheduleHelper and attached on
 * the UI thread. The OnImageRenderedListener is the signal that the view is complete and can be
 * captured or shown.
 */
package com.didi.thanos.core_sdk.map;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.didi.sdk.log.util.UiThreadHandler;
import com.didi.thanos.core_sdk.map.bean.BeanMarker;
import com.taobao.weex.utils.WXViewUtils;

public class MapMarker {
    /**
     * Every call to update restyles this one view, and getContentView hands it out.
     */
    private final View mContentView;

    private ImageView mIvImage;
    private TextView mTvTitle;
    private RoundLinearLayout mLlContainer;

    public MapMarker(Context context) {
        mContentView = LayoutInflater.from(context).inflate(R.layout.map_info_contents, null);
        mLlContainer = mContentView.findViewById(R.id.container);
        mIvImage = mContentView.findViewById(R.id.image);
        mTvTitle = mContentView.findViewById(R.id.title);
    }

    /**
     * The layout is expected to contain a RoundLinearLayout with id container, an ImageView with
     * id image and a TextView with id title.
     */
    public MapMarker(Context context, int layoutId) {
        mContentView = LayoutInflater.from(context).inflate(layoutId, null);
        mLlContainer = mContentView.findViewById(R.id.container);
        mIvImage = mContentView.findViewById(R.id.image);
        mTvTitle = mContentView.findViewById(R.id.title);
    }

    /**
     * Sizes and insets are Weex width units converted to pixels. The listener fires once the thumb
     * is shown or has failed to load, or at once when there is no thumb. With a bgIcon it waits
     * for the background first.
     */
    public void update(final BeanMarker beanMarker, final OnImageRenderedListener listener) {
        SpannableString spannableString = new SpannableString(beanMarker.title);
        final String bgIcon = beanMarker.bgIcon;
        String bgColor = beanMarker.bgColor;
        int borderRadius = beanMarker.borderRadius;
        final String thumbUrl = beanMarker.thumbIcon;
        // The int cast truncates the converted size; for example, 20.7 px becomes 20.
        int containerWidth = (int) WXViewUtils.getRealPxByWidth(beanMarker.width);
        int containerHeight = (int) WXViewUtils.getRealPxByWidth(beanMarker.height);
        int thumbWidth = (int) WXViewUtils.getRealPxByWidth(beanMarker.thumbWidth);
        int thumbHeight = (int) WXViewUtils.getRealPxByWidth(beanMarker.thumbHeight);
        String titleColor = beanMarker.textColor;
        String textAlign = beanMarker.textAlign;
        BeanMarker.BeanInset titleInset = beanMarker.titleInset;
        BeanMarker.BeanInset thumbIconInset = beanMarker.thumbIconInset;
        String textEllipsize = beanMarker.textEllipsize;


        if (!TextUtils.isEmpty(thumbUrl)) {
            // The image must sit in a LinearLayout for this cast to hold. thumbIconInset is read
            // only when a thumb URL is set.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mIvImage.getLayoutParams();
            lp.width = thumbWidth;
            lp.height = thumbHeight;
            lp.leftMargin = (int) (WXViewUtils.getRealPxByWidth(thumbIconInset.left));
            lp.topMargin = (int) (WXViewUtils.getRealPxByWidth(thumbIconInset.top));
            lp.rightMargin = (int) (WXViewUtils.getRealPxByWidth(thumbIconInset.right));
            lp.bottomMargin = (int) (WXViewUtils.getRealPxByWidth(thumbIconInset.bottom));

            mIvImage.setLayoutParams(lp);
            mIvImage.setVisibility(View.VISIBLE);
        } else {
            // GONE frees the thumbnail's space, so the title takes the whole row.
            mIvImage.setVisibility(View.GONE);
        }

        // Title insets are applied on every update, so titleInset is expected to be non-null.
        LinearLayout.LayoutParams lpTitle = (LinearLayout.LayoutParams) mTvTitle.getLayoutParams();
        lpTitle.leftMargin = (int) (WXViewUtils.getRealPxByWidth(titleInset.left));
        lpTitle.topMargin = (int) (WXViewUtils.getRealPxByWidth(titleInset.top));
        lpTitle.rightMargin = (int) (WXViewUtils.getRealPxByWidth(titleInset.right));
        lpTitle.bottomMargin = (int) (WXViewUtils.getRealPxByWidth(titleInset.bottom));

        // Because the view is reused, any other value keeps the gravity from the previous update.
        if ("left".equals(textAlign)) {
            mTvTitle.setGravity(Gravity.START);
        } else if ("right".equals(textAlign)) {
            mTvTitle.setGravity(Gravity.END);
        } else if ("center".equals(textAlign)) {
            mTvTitle.setGravity(Gravity.CENTER);
        }
        mTvTitle.setLayoutParams(lpTitle);
        // An unparsable color is ignored, and the previous text color stays.
        if (!TextUtils.isEmpty(titleColor)) {
            try {
                mTvTitle.setTextColor(Color.parseColor(titleColor));
            } catch (Exception e) {

            }
        }

        // An empty title clears the text, so old text does not stay on a reused view.
        if (!TextUtils.isEmpty(spannableString.toString())) {
            mTvTitle.setText(spannableString.toString());
        } else {
            mTvTitle.setText("");
        }

        if (!TextUtils.isEmpty(bgIcon)) {
            // Ellipsizing is only switched on here, in the background-icon branch, and never
            // switched off.
            if ("end".equals(textEllipsize)) {
                mTvTitle.setEllipsize(TextUtils.TruncateAt.END);
            }
            // With a background icon the container always gets the given size, even a zero one.
            // The cast target shows its parent is a FrameLayout.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(containerWidth, containerHeight);
            mLlContainer.setLayoutParams(layoutParams);
            RequestBuilder requestBuilder = Glide.with(mContentView.getContext())
                    .load(bgIcon)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            // Success and failure both go on to the thumbnail, so the listener is still reached
            // when the background fails to load.
            requestBuilder.into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    try {
                        mLlContainer.setBackgroundDrawable(resource);
                    } catch (Exception e) {

                    }
                    loadThumb(thumbUrl, mIvImage, listener);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    loadThumb(thumbUrl, mIvImage, listener);
                }
            });
        } else {
            try {
                // Here the size is set only when both sides are non-zero; otherwise the container
                // keeps its current layout.
                if (containerWidth != 0 && containerHeight != 0) {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(containerWidth, containerHeight);
                    mLlContainer.setLayoutParams(layoutParams);
                }
                // A zero radius turns clipping off, because RoundLinearLayout only clips when the
                // radius is positive.
                mLlContainer.setRoundLayoutRadius(WXViewUtils.getRealPxByWidth(borderRadius));
                if (!TextUtils.isEmpty(bgColor)) {
                    try {
                        mLlContainer.setBackgroundColor(Color.parseColor(bgColor));
                    } catch (Exception e) {

                    }
                } else {
                    // An empty bgColor gives a transparent background. An unparsable one keeps the
                    // previous color.
                    mLlContainer.setBackgroundColor(Color.TRANSPARENT);
                }
                loadThumb(thumbUrl, mIvImage, listener);
            } catch (Exception e) {

            }
        }
    }

    public void onDestroy() {
    }

    /**
     * The listener fires after the image is set, or when loading fails. Glide requires into to be
     * called on the main thread, which is why that step is posted through UiThreadHandler.
     */
    private void loadThumb(final String thumbUrl, final ImageView imageView, final OnImageRenderedListener listener) {
        if (!TextUtils.isEmpty(thumbUrl)) {
            ScheduleHelper.getInstance().schedule(new Runnable() {
                @Override
                public void run() {
                    final RequestBuilder builder = Glide.with(mContentView.getContext())
                            .load(thumbUrl)
                            .diskCacheStrategy(DiskCacheStrategy.ALL);
                    UiThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            builder.into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    try {
                                        imageView.setImageDrawable(resource);
                                    } catch (Exception e) {

                                    }
                                    if (listener != null) {
                                        listener.onRendered();
                                    }
                                }

                                @Override
                                public void onLoadFailed(Drawable errorDrawable) {
                                    if (listener != null) {
                                        listener.onRendered();
                                    }
                                }
                            });
                        }
                    });
                }
            });
        } else {
            // With no thumbnail the listener fires right away, on the calling thread.
            if (listener != null) {
                listener.onRendered();
            }
        }
    }

    public View getContentView() {
        return mContentView;
    }

    public interface OnImageRenderedListener {
        void onRendered();
    }
}
