package com.didi.sdk.view.tips;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

/**
 * Tip bubble: a dark box with an arrow above or below it that points at a spot on screen (nothing
 * in the tree gives it content). A tap takes the tips off their container.
 */
public class TipsView extends LinearLayout {

    private final View mArrow;
    private final View mArrowBelow;
    /**
     * -1 means no spot, and onLayout leaves the arrows alone.
     */
    private int mPosX = -1;
    private int mPosY;
    private TipsContainer mContainer;

    public TipsView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // 8 dp in pixels; the box is at least four arrows wide and tall.
        int size = (int) (8 * context.getResources().getDisplayMetrics().density);
        mArrow = arrow(size);
        View box = new View(context);
        box.setBackgroundColor(Color.DKGRAY);
        box.setMinimumWidth(size * 4);
        box.setMinimumHeight(size * 4);
        addView(box);
        mArrowBelow = arrow(size);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContainer != null) {
                    // Clears the whole container, not only this bubble.
                    mContainer.clear();
                }
            }
        });
    }

    private View arrow(int size) {
        View arrow = new View(getContext());
        arrow.setBackgroundColor(Color.DKGRAY);
        arrow.setRotation(45);
        // INVISIBLE rather than GONE, so both arrows keep their room and the box does not shift
        // when one is shown.
        arrow.setVisibility(INVISIBLE);
        addView(arrow, new LayoutParams(size, size));
        return arrow;
    }

    /** Gaps kept around the bubble in its container: nothing in the tree sets any. */
    public int getLeftMargin() {
        return 0;
    }

    public int getTopMargin() {
        return 0;
    }

    public int getRightMargin() {
        return 0;
    }

    public int getBottomMargin() {
        return 0;
    }

    /** The arrow points at this screen spot once the bubble is laid out. */
    public void setPos(int x, int y) {
        mPosX = x;
        mPosY = y;
        // onLayout must run again to move the arrow to the new spot.
        requestLayout();
    }

    /**
     * Hides both arrows directly, since onLayout skips them while mPosX is -1.
     */
    public void setPosGone() {
        mPosX = -1;
        mArrow.setVisibility(INVISIBLE);
        mArrowBelow.setVisibility(INVISIBLE);
    }

    public void attachContainer(TipsContainer container) {
        mContainer = container;
    }

    public void showEnterAnim() {
        AlphaAnimation fade = new AlphaAnimation(0f, 1f);
        fade.setDuration(200);
        startAnimation(fade);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mPosX >= 0) {
            int[] location = new int[2];
            getLocationOnScreen(location);
            // Uses the arrow under the box when the spot lies lower than the bubble's top on
            // screen.
            boolean below = mPosY > location[1];
            mArrow.setVisibility(below ? INVISIBLE : VISIBLE);
            mArrowBelow.setVisibility(below ? VISIBLE : INVISIBLE);
            View arrow = below ? mArrowBelow : mArrow;
            // Keeps the arrow inside the bubble: with width 200 and arrow 16, the offset stays in
            // 0..184. A spot 10 px in from the left edge gives 10 - 8 = 2.
            arrow.setTranslationX(Math.max(0, Math.min(mPosX - location[0] - arrow.getWidth() / 2,
                    getWidth() - arrow.getWidth())));
        }
    }
}
