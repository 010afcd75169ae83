/*
 * Shows a horizontally auto-looping banner of image URLs inside a card that has no shadow
 * background of its own. onCreateView fixes the banner at full width and 175dp tall.
 * initBannerConfig then sets a 5dp indicator, a 3-second loop and an adapter that starts empty,
 * and setData later swaps in the URL list. Each page is an ImageBannerCard whose image is loaded
 * in onBindView; when an image arrives, the banner is resized to the image's aspect height plus
 * the page's shadow height. onPause and onResume stop and restart the loop, and clicks and
 * visibility changes reach OnBannerCardListener tagged with this card's index.
 */
package com.didi.nav.driving.sdk.homeact.card;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.common.map.util.CollectionUtil;
import com.didi.nav.driving.glidewrapper.GlideWrapper;
import com.didi.nav.driving.glidewrapper.RequestWrapperListener;
import com.didi.nav.driving.glidewrapper.exception.GlideWrapperException;
import com.didi.nav.driving.sdk.R;
import com.didi.nav.driving.sdk.homeact.RoundImageView;
import com.didi.nav.driving.sdk.widget.SelfCircleIndicator;
import com.didi.sdk.map.web.utils.SelfDisplayUtils;
import com.youth.bannerpuhui.Banner;
import com.youth.bannerpuhui.adapter.BannerAdapter;
import com.youth.bannerpuhui.config.IndicatorConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 跑马灯广告卡片
 */
public class CarouselBannerCard extends BaseCard {

    /**
     * 默认轮播周期
     */
    private static final int DEFAULT_CAROUSEL_TIME = 3000;

    /**
     * Optional; while it is null, clicks and visibility changes are dropped.
     */
    private OnBannerCardListener mOnBannerListener;

    private Banner mBanner;

    /**
     * 是否自动轮询
     */
    private boolean isAutoPlay = true;

    public CarouselBannerCard(Context context) {
        super(context);
    }

    public CarouselBannerCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CarouselBannerCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected int getContentLayoutId(Context context) {
        return R.layout.selfdriving_carousel_banner;
    }

    @Override
    protected void onCreateView(Context context) {
        mBanner = findViewById(R.id.banner_viewpager);
        // Both branches give the banner a full-width, 175dp-tall size, reusing the layout file's
        // own params when present.
        ViewGroup.LayoutParams layoutParams = mBanner.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, SelfDisplayUtils.dip2px(context, 175));
            mBanner.setLayoutParams(layoutParams);
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = SelfDisplayUtils.dip2px(getContext(), 175);
            mBanner.setLayoutParams(layoutParams);
        }
        initBannerConfig();
    }

    /**
     * Stores the flag that onResume checks before starting the loop, and applies it to the banner
     * right away.
     */
    public void isAutoPlay(boolean isAutoPlay) {
        this.isAutoPlay = isAutoPlay;
        if (mBanner != null) {
            mBanner.isAutoLoop(isAutoPlay);
        }
    }

    /**
     * 设置轮播周期，小于1000时使用默认周期
     */
    public void setCarouselTime(int time) {
        // Periods under 1000 ms fall back to the default: 800 becomes 3000, while 1500 is used as
        // is.
        if (mBanner != null) {
            mBanner.setLoopTime(time >= 1000 ? time : DEFAULT_CAROUSEL_TIME);
        }
    }

    /**
     * 设置Banner数据
     */
    public void setData(List<String> banners) {
        // A null or empty list is ignored, so the banner keeps showing whatever it had before.
        if (CollectionUtil.isEmpty(banners)) {
            return;
        }
        mBanner.stop();
        mBanner.setDatas(banners);
    }

    private void initBannerConfig() {
        // Empty starting list; the adapter receives real URLs only through setData.
        List<String> list = new ArrayList<>();
        //禁用手势滑动
        mBanner.setUserInputEnabled(false);
        //自定义指示器
        mBanner.setIndicator(new SelfCircleIndicator(getContext()));
        // Swiping is disabled above, so pages change only through the loop.
        mBanner.setIndicatorHeight(SelfDisplayUtils.dip2px(getContext(), 5));
        IndicatorConfig.Margins margins = new IndicatorConfig.Margins();
        margins.bottomMargin = SelfDisplayUtils.dip2px(getContext(), 15);
        mBanner.setIndicatorMargins(margins);
        mBanner.setIndicatorGravity(IndicatorConfig.Direction.CENTER);
        mBanner.setLoopTime(DEFAULT_CAROUSEL_TIME);
        mBanner.setOrientation(Banner.HORIZONTAL);
        mBanner.setAdapter(new SelfBannerAdapter(list));
        // pos is the page position reported by the banner; the listener also gets getIndex(), this
        // card's own slot.
        mBanner.setOnBannerListener((data, pos) -> {
            if (mOnBannerListener != null) {
                mOnBannerListener.onBannerClick(getIndex(), pos);
            }
        });
    }

    @Override
    public void onPause() {
        if (mBanner != null) {
            mBanner.stop();
        }
    }

    /**
     * Starts the loop only if auto-play is on, so a card switched off with isAutoPlay(false) stays
     * still after a pause/resume cycle.
     */
    @Override
    public void onResume() {
        if (mBanner != null && isAutoPlay) {
            mBanner.start();
        }
    }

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
     * Returning false makes BaseCard skip the shadow background for the outer card; the pages are
     * ImageBannerCards and keep theirs.
     */
    @Override
    protected boolean isNeedShadowBg() {
        //该卡不需要阴影
        return false;
    }

    /**
     * onBannerClick must be implemented; onVisibilityChange is optional and does nothing by
     * default.
     */
    public abstract static class OnBannerCardListener {

        /**
         * 卡片点击
         */
        public abstract void onBannerClick(int bannerCardIndex, int pos);

        /**
         *
         * @param bannerCardIndex 表示卡片当前位置
         * @param isVisibility 表示卡片是否在屏幕上
         */
        public void onVisibilityChange(int bannerCardIndex, boolean isVisibility){
        }
    }

    public class SelfBannerAdapter extends BannerAdapter<String, SelfBannerAdapter.BannerViewHolder> {

        public SelfBannerAdapter(List<String> data) {
            super(data);
        }

        @Override
        public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            // Each page is a full ImageBannerCard, so it carries the shadow background and
            // shadowHeight from BaseCard.
            ImageBannerCard imageBannerCard = new ImageBannerCard(getContext());
            imageBannerCard.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new BannerViewHolder(imageBannerCard);
        }

        @Override
        public void onBindView(BannerViewHolder holder, String data, int position, int size) {
            // Loads the URL straight into the page's RoundImageView, with a default image while
            // loading and on error; the page's own setData and click listener are not used here.
            GlideWrapper
                    .with(getContext())
                    .load(data)
                    .placeholder(R.drawable.selfdriving_home_act_banner_default_bg)
                    .error(R.drawable.selfdriving_home_act_banner_default_bg)
                    .listener(new RequestWrapperListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object object, boolean isFirstResource) {
                            // If the page has no image view, sizing is skipped.
                            if (holder.imageView.getIvImage() == null) {
                                return false;
                            }
                            RoundImageView imageView = holder.imageView.getIvImage();
                            // FIT_XY stretches the drawable to the view bounds, so the height set
                            // below keeps the picture's aspect ratio.
                            if (imageView.getScaleType() != ImageView.ScaleType.FIT_XY) {
                                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            }
                            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                            if (layoutParams == null) {
                                return false;
                            }

                            /* 按图片宽高比计算高度 */
                            float ratio = (imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight()) / (float) resource.getIntrinsicWidth();
                            // Height follows the image aspect ratio over the view's inner width: a
                            // 1000px-wide view with no padding and a 500x200 drawable gives ratio
                            // 2 and height 400.
                            layoutParams.height = Math.round(resource.getIntrinsicHeight() * ratio) + imageView.getPaddingTop() + imageView.getPaddingBottom();
                            imageView.setLayoutParams(layoutParams);

                            ViewGroup.LayoutParams bannerParams = mBanner.getLayoutParams();
                            //需要加上阴影的高度
                            bannerParams.height = layoutParams.height + holder.imageView.getShadowHeight();
                            // The banner takes the image's width params and a height equal to the
                            // image height plus the page's shadow height, for example 400 plus
                            // 13dp in pixels.
                            bannerParams.width = layoutParams.width;
                            mBanner.setLayoutParams(bannerParams);
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(GlideWrapperException e, Object model, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(holder.imageView.getIvImage());
        }

        class BannerViewHolder extends RecyclerView.ViewHolder {
            ImageBannerCard imageView;

            public BannerViewHolder(ImageBannerCard imageView) {
                super(imageView);
                this.imageView = imageView;
            }
        }
    }

}
