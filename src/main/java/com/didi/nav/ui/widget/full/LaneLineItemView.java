/*
 * Draws one lane cell: a lane bitmap, an optional divider and a highlight background that can
 * pulse. setLaneViewIcon and showDivideLine set the static parts, setShiningLaneView picks the
 * highlight shape, and startShiningAnim and stopShiningAnim drive a looping animation over the
 * background and the icon. The loop is controlled only through the isShining flag, which the end
 * listener reads after each cycle, so a stop takes effect when the current cycle finishes.
 */
package com.didi.nav.ui.widget.full;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.didi.map.setting.sdk.MapSettingViewUtils;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.UtilsFunction;
import com.didi.nav.sdk.common.widget.skin.SkinFrameLayout;
import com.didi.nav.ui.R;

public class LaneLineItemView extends SkinFrameLayout {
    private static final String TAG = "LaneLineItemView";
    // 不同位置下车道线背景不同，第几条车道需要高亮
    public static final int TYPE_SHINING_MIDDLE = 0;
    public static final int TYPE_SHINING_FIRST = 1;
    public static final int TYPE_SHINING_LAST = 2;
    public static final int TYPE_ONLY_ONE_SHINING_LANE = 3;
    private Context mContext;
    private View mItemLayout;
    private ImageView mItemBg;
    private ImageView mItemIcon;
    private View mDivideLineLayout;
    private AnimatorSet mAnimatorSet;
    /**
     * Read in the animation end callback to choose between another cycle and clean-up; it is set
     * true just before starting and false by stopShiningAnim.
     */
    private volatile boolean isShining;

    public LaneLineItemView(Context context) {
        this(context, null);
    }

    public LaneLineItemView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public LaneLineItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (context == null) {
            MR2Log.i(TAG, "context is null");
            return;
        }
        mContext = context;
        inflate(context, R.layout.didinavi_lane_line_item_view, this);
        mItemLayout = findViewById(R.id.lane_line_item_layout);
        mItemBg = (ImageView) findViewById(R.id.lane_line_item_bg);
        mItemIcon = (ImageView) findViewById(R.id.lane_line_item_icon);
        mDivideLineLayout = findViewById(R.id.lane_line_item_divide_line_layout);
    }

    /**
     * A null bitmap leaves the cell without an icon. Otherwise the bitmap's pixel width is passed
     * to MapSettingViewUtils.updateViewSize along with 44 dip when in front or 55 dip otherwise.
     */
    public void setLaneViewIcon(Bitmap bitmap, boolean isFront) {
        if (bitmap == null) {
            MR2Log.i(TAG, "setLaneViewIcon: bitmap is null");
            return;
        }
        mItemIcon.setImageBitmap(bitmap);
        int width = UtilsFunction.dip(mContext, isFront ? 44 : 55);
        MapSettingViewUtils.updateViewSize(mItemLayout, true, bitmap.getWidth(), width);
    }

    public void showDivideLine() {
        mDivideLineLayout.setVisibility(View.VISIBLE);
    }

    /**
     * isSmall picks the small or big variant for the first, last and only-lane shapes; the middle
     * shape has one drawable used for both.
     */
    public void setShiningLaneView(int type, boolean isSmall) {
        switch (type) {
            case TYPE_SHINING_MIDDLE:
                mItemBg.setBackgroundResource(R.drawable.didinavi_full_middle_lane_line_bg);
                break;
            case TYPE_SHINING_FIRST:
                mItemBg.setBackgroundResource(isSmall ?
                        R.drawable.didinavi_full_first_small_lane_line_bg :
                        R.drawable.didinavi_full_first_big_lane_line_bg);
                break;
            case TYPE_SHINING_LAST:
                mItemBg.setBackgroundResource(isSmall ?
                        R.drawable.didinavi_full_last_small_lane_line_bg :
                        R.drawable.didinavi_full_last_big_lane_line_bg);
                break;
            case TYPE_ONLY_ONE_SHINING_LANE:
                mItemBg.setBackgroundResource(isSmall ?
                        R.drawable.didinavi_full_one_small_lane_line_bg :
                        R.drawable.didinavi_full_one_big_lane_line_bg);
                break;
        }
    }

    /**
     * Builds a fresh set on every call instead of reusing the old one, playing the background and
     * icon animators together, so calling it while already shining restarts the cycle from the
     * beginning.
     */
    public void startShiningAnim() {
        if (mContext == null) {
            MR2Log.i(TAG, "startShiningAnim: context is null");
            return;
        }
        // Any running set loses its listeners before it is ended, so the old end callback cannot
        // restart or clear an animation that has been replaced.
        if (mAnimatorSet != null) {
            mAnimatorSet.removeAllListeners();
            mAnimatorSet.end();
            mAnimatorSet = null;
        }
        mAnimatorSet = new AnimatorSet();
        MR2Log.i(TAG, "startShiningAnim");
        AnimatorSet animator = (AnimatorSet) AnimatorInflater.loadAnimator(mContext,
                R.animator.didinav_lane_line_bg_anim);
        animator.setTarget(mItemBg);
        AnimatorSet animator2 = (AnimatorSet) AnimatorInflater.loadAnimator(mContext,
                R.animator.didinav_lane_line_icon_anim);
        animator2.setTarget(mItemIcon);

        mAnimatorSet.playTogether(animator2, animator);
        mAnimatorSet.addListener(new AnimatorListenerAdapter() {

            // After each cycle, restarts the same set while isShining is true; once it is false,
            // clears the highlight to a transparent background and drops the listener so no
            // further cycle starts.
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (isShining) {
                    if (mAnimatorSet != null) {
                        mAnimatorSet.start();
                    }
                } else {
                    mItemBg.setBackgroundResource(R.drawable.transparent);
                    if (mAnimatorSet != null) {
                        mAnimatorSet.removeAllListeners();
                    }
                }
            }
        });
        // Set before start, so the first end callback sees the loop as active.
        this.isShining = true;
        if (mAnimatorSet != null) {
            mAnimatorSet.start();
        }
    }

    /**
     * Only flips the flag; the running cycle plays to its end, and then the end callback clears
     * the highlight.
     */
    public void stopShiningAnim() {
        MR2Log.i(TAG, "stopShiningAnim");
        this.isShining = false;
    }
}
