/*
 * Shows a single clickable activity image. setData loads the URL into the RoundImageView found in
 * onCreateView. Once the drawable arrives, it sets the image height from the drawable's aspect
 * ratio and gives the card the same width and that height plus its shadow. Clicks and visibility
 * changes go to OnBannerCardListener with this card's index. The carousel instead uses this class
 * only as a page container, through getIvImage.
 */
package com.didi.nav.driving.sdk.homeact.card;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.didi.nav.driving.glidewrapper.GlideWrapper;
import com.didi.nav.driving.glidewrapper.RequestWrapperListener;
import com.didi.nav.driving.glidewrapper.exception.GlideWrapperException;
import com.didi.nav.driving.sdk.R;
import com.didi.nav.driving.sdk.homeact.RoundImageView;

/**
 * 普通活动图片卡片
 */
public class ImageBannerCard extends BaseCard {

    /**
     * Assigned in onCreateView during construction, so it carries no initializer.
     */
    private RoundImageView ivImage;

    private OnBannerCardListener mOnBannerListener;

    public ImageBannerCard(Context context) {
        super(context);
    }

    public ImageBannerCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageBannerCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getContentLayoutId(Context context) {
        return R.layout.selfdriving_image_banner;
    }

    @Override
    protected void onCreateView(Context context) {
        ivImage = findViewById(R.id.riv_image_view);
    }

    /**
     * Lets CarouselBannerCard load and resize each page's image itself.
     */
    public RoundImageView getIvImage() {
        return ivImage;
    }

    public void setData(String url) {
        GlideWrapper
                .with(getContext())
                .load(url)
                .placeholder(R.drawable.selfdriving_home_act_banner_default_bg)
                .error(R.drawable.selfdriving_home_act_banner_default_bg)
                .listener(new RequestWrapperListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object object, boolean isFirstResource) {
                        // Without the image view there is nothing to size, so the load result is
                        // left as is.
                        if (ivImage == null) {
                            return false;
                        }
                        if (ivImage.getScaleType() != ImageView.ScaleType.FIT_XY) {
                            ivImage.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                        ViewGroup.LayoutParams layoutParams = ivImage.getLayoutParams();
                        if (layoutParams == null) {
                            return false;
                        }

                        /* 按图片宽高比计算高度 */
                        float ratio = (ivImage.getWidth() - ivImage.getPaddingLeft() - ivImage.getPaddingRight()) / (float) resource.getIntrinsicWidth();
                        // Example: a 720px-wide view with 20px padding on each side and a 340x170
                        // drawable gives ratio 680/340 = 2, so the height is 340 plus the vertical
                        // padding.
                        layoutParams.height = Math.round(resource.getIntrinsicHeight() * ratio) + ivImage.getPaddingTop() + ivImage.getPaddingBottom();
                        ivImage.setLayoutParams(layoutParams);

                        // The card's own params are changed in place: the image width, and the
                        // image height plus getShadowHeight().
                        ViewGroup.LayoutParams bannerParams = getLayoutParams();
                        //需要加上阴影的高度
                        bannerParams.width = layoutParams.width;
                        bannerParams.height = layoutParams.height + getShadowHeight();
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideWrapperException e, Object model, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(ivImage);
        // Each setData call replaces the click listener on the whole card. The listener reads the
        // index at click time, so a later setIndex is reflected.
        setOnClickListener(v -> {
            if (mOnBannerListener != null) {
                mOnBannerListener.onCardClick(getIndex());
            }
        });
    }

    /**
     * Forwarded only when a listener is set.
     */
    @Override
    public void onVisibilityInScreen(boolean isVisibility) {
        super.onVisibilityInScreen(isVisibility);
        if(mOnBannerListener != null){
            mOnBannerListener.onVisibilityChange(getIndex(), isVisibility);
        }
    }

    public void setOnBannerCardListener(OnBannerCardListener listener) {
        this.mOnBannerListener = listener;
    }

    /**
     * onCardClick receives the card index from getIndex(), not a page position.
     */
    public abstract static class OnBannerCardListener {

        public abstract void onCardClick(int position);

        /**
         *
         * @param bannerCardIndex 表示卡片当前位置
         * @param isVisibility 表示卡片是否在屏幕上
         */
        public void onVisibilityChange(int bannerCardIndex, boolean isVisibility){
        }
    }
}
