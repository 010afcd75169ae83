/*
 * Hosts the body of the trip-finish screen: a start/end block, a summary block, a loading
 * indicator, and an error message with a retry control, all inflated from one layout.
 * updateTripInfo pushes response data into the two child blocks without changing what is visible.
 * resetViewState chooses which of four states is shown, so callers fill the data first and then
 * switch to NormalView. The listener given to setOnContentClickListener can only fire in
 * ErrorView, because every other state makes the retry view gone and unclickable.
 */
package com.didi.nav.driving.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.didi.nav.driving.sdk.R;
import com.didi.nav.driving.sdk.tripfinish.TripFinishResponse;
import com.didi.nav.driving.sdk.util.Animations;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.sdk.map.web.base.IBaseBizView;

public class TripFinishContentView extends ConstraintLayout implements IBaseBizView {
    private static final String TAG = "TripFinishContentView";

    /**
     * InitedView hides everything, LoadingView shows only the loading icon and text, ErrorView
     * shows only the error text and retry view, and NormalView shows only the two data blocks.
     */
    public enum ContentViewState {
        InitedView, LoadingView, ErrorView, NormalView
    }

    /**
     * The animation attached to the loading icon, kept so hideLoadingView can cancel it; it is
     * null whenever loading is hidden.
     */
    private Animation mLoadingAnim;
    private ImageView mLoadingIv;
    private TextView mLoadingTv;
    private TextView mErrorTv;
    private TextView mErrorClickTv;
    private TripFinishStartEndView mStartEndView;
    private TripFinishSummaryView mSummaryView;

    public TripFinishContentView(Context context) {
        this(context, null);
    }

    public TripFinishContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TripFinishContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Binds the child views from the inflated layout; resetViewState and updateTripInfo use these
     * fields without null checks.
     */
    private void initViews() {
        View rootView = inflate(getContext(), R.layout.selfdriving_widget_tripfinish_content, this);
        mStartEndView = (TripFinishStartEndView) rootView.findViewById(
                R.id.selfdriving_tripfinish_content_start_end_layout);
        mSummaryView = (TripFinishSummaryView) rootView.findViewById(
                R.id.selfdriving_tripfinish_content_summary_layout);
        mLoadingIv = (ImageView) rootView.findViewById(
                R.id.selfdriving_tripfinish_content_loading_icon);
        mLoadingTv = (TextView) rootView.findViewById(
                R.id.selfdriving_tripfinish_content_loading_tv);
        mErrorTv = (TextView) rootView.findViewById(
                R.id.selfdriving_tripfinish_content_error_tv);
        mErrorClickTv = (TextView) rootView.findViewById(
                R.id.selfdriving_tripfinish_content_error_click_tv);
    }

    public void setOnContentClickListener(OnClickListener onClickListener) {
        if (mErrorClickTv != null) {
            mErrorClickTv.setOnClickListener(onClickListener);
        }
    }

    /**
     * The response itself must be non-null. A missing summary leaves badgeType at 0, which
     * TripFinishStartEndView shows as no stamp. The summary block is filled only when both
     * tripDatas and summary are present; otherwise it keeps its earlier content.
     */
    public void updateTripInfo(TripFinishResponse response) {
        // 设置行程的起点和终点
        int badgeType = 0;
        if (response.summary != null) {
            badgeType = response.summary.badgeType;
        }
        mStartEndView.setStartEndContent(badgeType, response.startName, response.endName);

        if (response.tripDatas != null && response.summary != null) {
            // 设置行程的数据信息
            mSummaryView.setSummaryContent(response.tripDatas, response.summary.text);
        }
    }

    /**
     * Each state sets every managed view explicitly, so the result does not depend on the previous
     * state. The retry view's clickability is switched together with its visibility.
     */
    public void resetViewState(ContentViewState state) {
        MR2Log.i(TAG, "resetViewState state=" + state);
        switch (state) {
            case InitedView:
                // 起终点不可见
                mStartEndView.setStartEndVisibility(false);
                // 行程信息不可见
                mSummaryView.setSummaryVisibility(false);
                // 加载view不可见
                hideLoadingView();
                // errorView不可见
                mErrorTv.setVisibility(GONE);
                // 重试按钮不可见
                mErrorClickTv.setVisibility(GONE);
                // 重试按钮不可点击
                mErrorClickTv.setClickable(false);
                break;
            case LoadingView:
                // 起终点不可见
                mStartEndView.setStartEndVisibility(false);
                // 行程信息不可见
                mSummaryView.setSummaryVisibility(false);
                // 加载view可见
                showLoadingView();
                // errorView不可见
                mErrorTv.setVisibility(GONE);
                // 重试按钮不可见
                mErrorClickTv.setVisibility(GONE);
                // 重试按钮不可点击
                mErrorClickTv.setClickable(false);
                break;
            case ErrorView:
                // 起终点不可见
                mStartEndView.setStartEndVisibility(false);
                // 行程信息不可见
                mSummaryView.setSummaryVisibility(false);
                // 加载view不可见
                hideLoadingView();
                // errorView可见
                mErrorTv.setVisibility(VISIBLE);
                // 重试按钮可见
                mErrorClickTv.setVisibility(VISIBLE);
                // 重试按钮可点击
                mErrorClickTv.setClickable(true);
                break;
            case NormalView:
                // 起终点可见
                mStartEndView.setStartEndVisibility(true);
                // 行程信息可见
                mSummaryView.setSummaryVisibility(true);
                // 加载view不可见
                hideLoadingView();
                // errorView不可见
                mErrorTv.setVisibility(GONE);
                // 重试按钮不可见
                mErrorClickTv.setVisibility(GONE);
                // 重试按钮不可点击
                mErrorClickTv.setClickable(false);
                break;
            default:
                break;
        }
    }

    private void showLoadingView() {
        if (mLoadingIv != null && mLoadingTv != null) {
            mLoadingIv.setVisibility(VISIBLE);
            mLoadingTv.setVisibility(VISIBLE);
            // A new animation is fetched from Animations on every call and stored so that
            // hideLoadingView can cancel it.
            mLoadingAnim = Animations.getPoiloadingAnim();
            mLoadingIv.setAnimation(mLoadingAnim);
        }
    }

    private void hideLoadingView() {
        // Cancelling and nulling the stored animation before clearing the icon stops it and makes
        // a repeated hide harmless. The null checks let this run even if a view id did not
        // resolve.
        if (mLoadingAnim != null) {
            mLoadingAnim.cancel();
            mLoadingAnim = null;
        }
        if (mLoadingIv != null) {
            mLoadingIv.clearAnimation();
            mLoadingIv.setVisibility(GONE);
        }
        if (mLoadingTv != null) {
            mLoadingTv.setVisibility(GONE);
        }
    }
}
