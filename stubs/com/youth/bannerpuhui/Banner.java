/*
 * Stand-in for the banner library (package com.youth.bannerpuhui has no first-commit source): written from the app's callers.
 */
package com.youth.bannerpuhui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.youth.bannerpuhui.adapter.BannerAdapter;
import com.youth.bannerpuhui.config.IndicatorConfig;
import com.youth.bannerpuhui.indicator.BaseIndicator;
import com.youth.bannerpuhui.listener.OnBannerListener;

import java.util.List;

/**
 * Shows one page of its adapter at a time and, while looping, moves to the next page every loop
 * time; a tap on the page tells the listener the page's data and position. The indicator sits on
 * the bottom edge.
 */
public class Banner<T, BA extends BannerAdapter<T, ? extends RecyclerView.ViewHolder>> extends FrameLayout {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private BA mAdapter;
    private RecyclerView.ViewHolder mHolder;
    private int mCurrent;
    private boolean mAutoLoop = true;
    private long mLoopTime = 3000;
    private int mOrientation = HORIZONTAL;
    private boolean mUserInputEnabled = true;
    private BaseIndicator mIndicator;
    private int mIndicatorHeight = LayoutParams.WRAP_CONTENT;
    private OnBannerListener<T> mListener;

    private final Runnable mLoopTask = new Runnable() {
        @Override
        public void run() {
            int count = getRealCount();
            if (count > 1 && mAutoLoop) {
                mCurrent = (mCurrent + 1) % count;
                showCurrent();
                postDelayed(this, mLoopTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Banner setAdapter(BA adapter) {
        mAdapter = adapter;
        mCurrent = 0;
        showCurrent();
        return this;
    }

    public Banner setDatas(List<T> datas) {
        if (mAdapter != null) {
            mAdapter.setDatas(datas);
            mCurrent = 0;
            showCurrent();
        }
        return this;
    }

    public int getRealCount() {
        return mAdapter == null ? 0 : mAdapter.getRealCount();
    }

    public Banner isAutoLoop(boolean autoLoop) {
        mAutoLoop = autoLoop;
        return this;
    }

    public Banner setLoopTime(long loopTime) {
        mLoopTime = loopTime;
        return this;
    }

    /**
     * Only stored here, since this stub shows one page at a time with no pager; the banner library
     * passes it to its ViewPager2, so pages can scroll vertically.
     */
    public Banner setOrientation(int orientation) {
        mOrientation = orientation;
        return this;
    }

    /**
     * Only stored here, and this stub has no swiping at all; the banner library passes it to its
     * ViewPager2 to turn swiping on or off.
     */
    public Banner setUserInputEnabled(boolean enabled) {
        mUserInputEnabled = enabled;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener<T> listener) {
        mListener = listener;
        return this;
    }

    /** Starts looping (when auto loop is on and there is more than one page). */
    public Banner start() {
        stop();
        if (mAutoLoop && getRealCount() > 1) {
            postDelayed(mLoopTask, mLoopTime);
        }
        return this;
    }

    public Banner stop() {
        removeCallbacks(mLoopTask);
        return this;
    }

    public Banner setIndicator(BaseIndicator indicator) {
        if (mIndicator != null) {
            removeView(mIndicator);
        }
        mIndicator = indicator;
        if (indicator != null) {
            addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, mIndicatorHeight,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
            indicator.onPageChanged(getRealCount(), mCurrent);
        }
        return this;
    }

    /** The colour of the other pages' marks. */
    public Banner setIndicatorNormalColorRes(int colorRes) {
        if (mIndicator != null) {
            mIndicator.getIndicatorConfig().setNormalColor(getResources().getColor(colorRes));
            mIndicator.invalidate();
        }
        return this;
    }

    /** The colour of the current page's mark. */
    public Banner setIndicatorSelectedColorRes(int colorRes) {
        if (mIndicator != null) {
            mIndicator.getIndicatorConfig().setSelectedColor(getResources().getColor(colorRes));
            mIndicator.invalidate();
        }
        return this;
    }

    public Banner setIndicatorHeight(int height) {
        mIndicatorHeight = height;
        if (mIndicator != null) {
            LayoutParams lp = (LayoutParams) mIndicator.getLayoutParams();
            lp.height = height;
            mIndicator.setLayoutParams(lp);
        }
        return this;
    }

    public Banner setIndicatorMargins(IndicatorConfig.Margins margins) {
        if (mIndicator != null) {
            mIndicator.getIndicatorConfig().setMargins(margins);
            IndicatorConfig.Margins m = mIndicator.getIndicatorConfig().getMargins();
            LayoutParams lp = (LayoutParams) mIndicator.getLayoutParams();
            lp.setMargins(m.leftMargin, m.topMargin, m.rightMargin, m.bottomMargin);
            mIndicator.setLayoutParams(lp);
        }
        return this;
    }

    public Banner setIndicatorGravity(int gravity) {
        if (mIndicator != null) {
            LayoutParams lp = (LayoutParams) mIndicator.getLayoutParams();
            int horizontal = gravity == IndicatorConfig.Direction.LEFT ? Gravity.START
                    : gravity == IndicatorConfig.Direction.RIGHT ? Gravity.END : Gravity.CENTER_HORIZONTAL;
            lp.gravity = Gravity.BOTTOM | horizontal;
            mIndicator.setLayoutParams(lp);
        }
        return this;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void showCurrent() {
        int count = getRealCount();
        if (count == 0) {
            if (mHolder != null) {
                removeView(mHolder.itemView);
                mHolder = null;
            }
        } else {
            if (mCurrent >= count) {
                mCurrent = 0;
            }
            BannerAdapter adapter = mAdapter;
            if (mHolder == null) {
                mHolder = adapter.onCreateHolder(this, 0);
                addView(mHolder.itemView, 0);
                mHolder.itemView.setOnClickListener(v -> {
                    if (mListener != null && mCurrent < getRealCount()) {
                        mListener.OnBannerClick(mAdapter.getData(mCurrent), mCurrent);
                    }
                });
            }
            adapter.onBindView(mHolder, adapter.getData(mCurrent), mCurrent, count);
        }
        if (mIndicator != null) {
            mIndicator.onPageChanged(count, mCurrent);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
