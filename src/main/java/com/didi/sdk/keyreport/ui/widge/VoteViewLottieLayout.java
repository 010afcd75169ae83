/*
 * Inflates three feedback marks and fades one at a time. Each start method hands its view to play,
 * which cancels any running fade, makes the view visible and animates its alpha from opaque to
 * transparent. One animator field is shared, so a new press cuts the previous fade short.
 */
package com.didi.sdk.keyreport.ui.widge;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.didi.sdk.keyreport.R;

/** Feedback over the vote row: a short pop of the thumbs-up, thumbs-down or report mark when pressed. */
public class VoteViewLottieLayout extends FrameLayout {
    private final View mThumbsUp;
    private final View mThumbsDown;
    private final View mReportOpen;
    private ObjectAnimator mAnimator;

    public VoteViewLottieLayout(Context context) {
        this(context, null);
    }

    public VoteViewLottieLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.report_vote_anim_layout, this, true);
        mThumbsUp = findViewById(R.id.report_vote_anim_up);
        mThumbsDown = findViewById(R.id.report_vote_anim_down);
        mReportOpen = findViewById(R.id.report_vote_anim_report_open);
    }

    public void startThumbsUpAnim() {
        play(mThumbsUp);
    }

    public void startThumbsDownAnim() {
        play(mThumbsDown);
    }

    public void startReportOpenAnim() {
        play(mReportOpen);
    }

    public void setReportOpenAnimVisibility(int visibility) {
        mReportOpen.setVisibility(visibility);
    }

    public void cancelAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    private void play(View view) {
        // Cancelling leaves the earlier view at whatever alpha it had reached, still visible.
        cancelAnimation();
        view.setVisibility(View.VISIBLE);
        mAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f);
        // The fade lasts 600 ms. At its end the view stays VISIBLE but at alpha 0, and the next
        // play of it starts again from 1.
        mAnimator.setDuration(600);
        mAnimator.start();
    }
}
